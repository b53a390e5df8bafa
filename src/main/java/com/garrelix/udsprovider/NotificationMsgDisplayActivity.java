package com.garrelix.udsprovider;

import android.app.Activity;

public class NotificationMsgDisplayActivity extends Activity {
}
