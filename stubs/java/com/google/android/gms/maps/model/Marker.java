// Stand-in for Google Play services: only the members this app calls.
package com.google.android.gms.maps.model;

/** A placed marker; it keeps the values its options had when it was added. */
public final class Marker {
    private final LatLng position;
    private final String title;
    private final boolean draggable;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position set");
        }
        position = options.getPosition();
        title = options.getTitle();
        draggable = options.isDraggable();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
