// Stand-in for Google Play services: only the members this app calls.
package com.google.android.gms.maps.model;

/** Names the drawable resource a marker icon comes from. */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
