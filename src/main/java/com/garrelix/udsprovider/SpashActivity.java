package com.garrelix.udsprovider;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.post_async;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Start screen: checks the app version with the server, then the stored session. With a live
 * session it opens the dashboard, with none the sign-in page.
 */
public class SpashActivity extends Activity {

	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView logo = new ImageView(this);
		logo.setImageResource(R.drawable.appicon15);
		setContentView(logo);
		preferences = getSharedPreferences(Constants.PREF, MODE_PRIVATE);
		new post_async(this, "versionCodeCallBack").execute(Constants.SERVER_URL
				+ "/api/Common/getAppVersion.htm");
	}

	public void responseOfVersionCodeCallBack(String response) {
		try {
			JSONObject json = new JSONArray(response).getJSONObject(0);
			if (json.optInt("versionCode") > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
				Toast.makeText(this, "A new version " + json.optString("versionName")
						+ " of the app is available", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (preferences.getString("loginToken", "").length() > 0) {
			new post_async(this, "Login1").execute(Constants.SERVER_URL
					+ "/api/Provider/providerCheckToken.htm");
		} else {
			open(LoginPage.class);
		}
	}

	public void Responseoflogin(String response) {
		try {
			if (new JSONArray(response).getJSONObject(0).optBoolean("status")) {
				openBookingOrDashBoard();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		open(LoginActivity.class);
	}

	/**
	 * A launch that names a booking by its id (the "booking_id" extra, as JobDetailsViewActivity
	 * takes it) asks the server for that booking; any other opens the dashboard.
	 */
	private void openBookingOrDashBoard() {
		String bookingId = getIntent().getStringExtra("booking_id");
		if (bookingId == null) {
			open(DashBoardActivity.class);
		} else {
			new post_async(this, "GetServiceBookingIdDetails").execute(Constants.SERVER_URL
					+ "/Provider/getBookingDetailsByBookingId.htm", "[{\"bookingId\":" + JSONObject.quote(bookingId) + "}]");
		}
	}

	/**
	 * Opens the named booking's job screen by its serial number; a "status" reply, such as
	 * "No record Found", is shown and the dashboard opens instead.
	 */
	public void ResponseServiceBookingDetails(String response) {
		try {
			JSONObject booking = new JSONArray(response).getJSONObject(0);
			if (!booking.has("status")) {
				startActivity(new Intent(this, JobDetailsNewActivity.class)
						.putExtra("jobSerialNo", booking.optString("jobSerialNo")).putExtra("toolbarTitle", "Job Details"));
				finish();
				return;
			}
			Toast.makeText(this, booking.optString("status"), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		open(DashBoardActivity.class);
	}

	private void open(Class<?> screen) {
		startActivity(new Intent(this, screen));
		finish();
	}
}
