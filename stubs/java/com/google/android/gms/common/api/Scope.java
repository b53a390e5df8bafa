// Stand-in for Google Play services: only the members this app calls.
package com.google.android.gms.common.api;

/** An OAuth scope a client asks for. */
public final class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}
