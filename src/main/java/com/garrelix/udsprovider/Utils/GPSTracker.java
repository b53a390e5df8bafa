package com.garrelix.udsprovider.Utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * Reads the device location from the GPS and network providers. It is created with new, never
 * started as a service.
 */
public class GPSTracker extends Service implements LocationListener {

	private final Context mContext;
	public boolean isGPSEnabled;
	boolean canGetLocation;
	Location location;

	public GPSTracker(Context context) {
		this.mContext = context;
		getLocation();
	}

	/**
	 * Takes the last known location of each enabled provider, GPS over network, and asks each of
	 * them for updates. Without the location permission it returns the location held so far.
	 */
	public Location getLocation() {
		LocationManager locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
		isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		canGetLocation = isGPSEnabled || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		try {
			for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
				if (locationManager.isProviderEnabled(provider)) {
					locationManager.requestLocationUpdates(provider, 60000, 10, this);
					Location last = locationManager.getLastKnownLocation(provider);
					if (last != null) {
						location = last;
					}
				}
			}
		} catch (SecurityException e) {
			Log.d("GPSTracker", "no location permission", e);
		}
		return location;
	}

	public double getLatitude() {
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
