// Stand-in for the Facebook Android SDK: only the members this app calls.
package com.facebook.share.model;

/** The app only uses this class as a token for ShareDialog.canShow. */
public final class SharePhotoContent {
    private SharePhotoContent() {
    }
}
