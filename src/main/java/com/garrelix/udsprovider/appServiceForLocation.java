package com.garrelix.udsprovider;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class appServiceForLocation extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void responseofupdateLongitudeLatitude(String response) {
	}
}
