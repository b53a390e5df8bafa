// Stand-in for the Facebook Android SDK: only the members this app calls.
package com.facebook.appevents;

import android.content.Context;

/** No analytics are sent anywhere: activation is accepted and dropped. */
public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
    }
}
