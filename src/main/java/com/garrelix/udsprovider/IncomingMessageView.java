/*
 * Records that the app was opened from an incoming message, clears the notification with id 0, and
 * forwards to DashBoardActivity, finishing itself so it does not stay in the back stack.
 */
package com.garrelix.udsprovider;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.garrelix.udsprovider.Utils.Constants;

public class IncomingMessageView extends Activity {

	/**
	 * Instance of Shared Preference
	 */
	SharedPreferences preferences;

	/**
	 * Instance of Shared Editor
	 */
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferences = getSharedPreferences(Constants.PREF, MODE_PRIVATE);
		editor = preferences.edit();
		// commit writes synchronously, so the "incoming" value is stored before DashBoardActivity
		// is started below.
		editor.putString("activity", "incoming");
		editor.commit();
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(0);

		Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
		startActivity(intent);
		finish();

	}

}
