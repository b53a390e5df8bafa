// Stand-in for the Facebook Android SDK: only the members this app calls.
package com.facebook;

import android.content.Intent;

/**
 * Routes activity results to sign-in callbacks. The stand-in sign-in never starts an activity
 * (results reach the callbacks directly), so no activity result belongs to it.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
