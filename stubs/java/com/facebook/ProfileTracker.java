// Stand-in for the Facebook Android SDK: only the members this app calls.
package com.facebook;

/** The app only declares a field of this type. */
public abstract class ProfileTracker {
}
