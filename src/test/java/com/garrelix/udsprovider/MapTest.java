/*
 * Checks that the job map for booking UDS5003 shows two markers: first the customer's place, then
 * the provider's own position taken from a simulated GPS fix. The test opens the job details, taps
 * the map icon, starts the map from the intent that tap produced, and reads the markers off the
 * map fragment.
 */
package com.garrelix.udsprovider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.junit.Test;

public class MapTest extends AppTestBase {

	@Test
	public void theMapShowsTheCustomersPlaceAndTheProviders() throws Exception {
		// Permission is granted and the fix is simulated before any screen opens, so the map can
		// place "My Location" at 12.97, 77.59.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(12.97);
		here.setLongitude(77.59);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

		signIn("101");
		click(start(JobDetailsNewActivity.class, new Intent(app, JobDetailsNewActivity.class).putExtra("jobSerialNo", "UDS5003")
				.putExtra("toolbarTitle", "Current Job")), R.id.iv_job_map);
		MapActivity map = start(MapActivity.class, next());
		List<Marker> markers = ((MapFragment) map.getFragmentManager().findFragmentById(R.id.ind_job_map_jobdetail)).getMap()
				.getMarkers();
		assertEquals(2, markers.size());
		assertEquals("Customer Location", markers.get(0).getTitle());
		// These coordinates differ from the simulated fix, so the first marker is placed from the
		// job's data and not from the device.
		assertEquals(12.9279, markers.get(0).getPosition().latitude, 1e-9);
		assertEquals(77.6271, markers.get(0).getPosition().longitude, 1e-9);
		assertEquals("My Location", markers.get(1).getTitle());
		// Only the latitude of the provider marker is compared.
		assertEquals(12.97, markers.get(1).getPosition().latitude, 1e-9);
	}
}
