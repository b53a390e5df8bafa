// Stand-in for Google Play services: only the members this app calls.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean compassEnabled;
    private boolean rotateGesturesEnabled;
    private boolean zoomControlsEnabled;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
