// Stand-in for Google Play services: only the members this app calls.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/** A failed connection that nothing can resolve (there is no account picker here). */
public final class ConnectionResult {
    public ConnectionResult() {
    }

    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("No resolution available");
    }

    @Override
    public String toString() {
        return "ConnectionResult{no resolution}";
    }
}
