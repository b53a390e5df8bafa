// Stand-in for the Facebook Android SDK: only the members this app calls.
package com.facebook;

import android.content.Context;

/** Holds the application context; there is no Facebook service behind it. */
public final class FacebookSdk {
    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context == null ? null : context.getApplicationContext();
    }
}
