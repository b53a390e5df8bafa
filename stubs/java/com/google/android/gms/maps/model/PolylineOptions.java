// Stand-in for Google Play services: only the members this app calls.
package com.google.android.gms.maps.model;

/** The app only declares a field of this type. */
public final class PolylineOptions {
}
