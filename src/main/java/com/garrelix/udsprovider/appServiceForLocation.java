package com.garrelix.udsprovider;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.GPSTracker;
import com.garrelix.udsprovider.Utils.commanClass;
import com.garrelix.udsprovider.Utils.post_async;

/**
 * Started by the dashboard. While it runs it reads the position from GPSTracker once a minute,
 * keeps it in Constants.latitude and longitude, and sends it with the saved availability.
 */
public class appServiceForLocation extends Service {

	Handler handler = new Handler();
	GPSTracker gps;

	Runnable sendLocation = new Runnable() {
		public void run() {
			// getLocation asks again for updates, so a permission granted later takes effect.
			if (gps.getLocation() != null && commanClass.hasInternetConnection(appServiceForLocation.this)) {
				Constants.latitude = gps.getLatitude();
				Constants.longitude = gps.getLongitude();
				SharedPreferences preferences = getSharedPreferences(Constants.PREF, MODE_PRIVATE);
				String json = "[{\"umId\":\"" + preferences.getString("userId", "") + "\",\"longitude\":\"" + Constants.longitude
						+ "\",\"latitude\":\"" + Constants.latitude + "\",\"status\":\"" + preferences.getString("typeofjob", "Not Available") + "\"}]";
				new post_async(appServiceForLocation.this, "updateLongitudeLatitude", true)
						.execute(Constants.SERVER_URL + "/Provider/updateLongitudeLatitude.htm", json);
			}
			handler.postDelayed(this, 60000);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		gps = new GPSTracker(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.removeCallbacks(sendLocation);
		handler.post(sendLocation);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(sendLocation);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void responseofupdateLongitudeLatitude(String response) {
		Log.v("ResponseLatLong", response);
	}
}
