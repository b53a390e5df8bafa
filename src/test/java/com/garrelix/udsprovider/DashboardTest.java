/*
 * Tests the dashboard against provider 101, whose bookings 5001 to 5005 cover offered, current and
 * completed jobs, and against provider 102, who has no ongoing job. The tests change bookings or
 * the provider record in the stub's store, before or during a screen's life. They check the
 * counters, which screen each counter opens, the availability buttons and what they send, the GPS
 * dialog, the four-minute refresh and the location service's reports each minute. Position comes
 * either from the Constants fields set directly or from fixes fed to the ShadowLocationManager.
 */
package com.garrelix.udsprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.garrelix.udsprovider.Utils.Constants;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

public class DashboardTest extends AppTestBase {

	/**
	 * Signs in as 101 first, so the screen starts with that provider's stored session.
	 */
	private DashBoardActivity dashboard() throws Exception {
		signIn("101");
		return start(DashBoardActivity.class, null);
	}

	/**
	 * The shadow of the app's LocationManager, through which tests turn location on or off and
	 * feed fixes.
	 */
	private ShadowLocationManager location() {
		return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
	}

	/**
	 * Asserts that the next started intent names the given screen and returns it for its extras.
	 * With nothing started, getComponent fails with NullPointerException.
	 */
	private Intent opened(Class<?> screen) {
		Intent intent = next();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Searches the whole window from the decor view rather than only the activity's content.
	 */
	static String shown(android.app.Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Provider 101's live record in the stub; the app's updates change it, so tests read it after
	 * each action.
	 */
	private JSONObject ravi() throws Exception {
		return server.provider("101");
	}

	@Test
	public void countersAndTheOngoingPanelShowTheProvidersJobs() throws Exception {
		DashBoardActivity d = dashboard();
		// 5001 and 5002 are offered to 101, 5003 is theirs to start, 5004 started, 5005 completed.
		assertEquals("3", shown(d, R.id.assigned_job_count));
		assertEquals("1", shown(d, R.id.current_job_count));
		assertEquals("1", shown(d, R.id.completed_job_count));
		assertEquals("UDS5004", shown(d, R.id.db_job_id));
		assertEquals("Kiran Rao", shown(d, R.id.db_job_customer_name));

		// Tapping the panel opens details with a toolbar title that differs from the one a counter
		// gives.
		click(d, R.id.ongoing_job_container);
		Intent job = opened(JobDetailsNewActivity.class);
		assertEquals("UDS5004", job.getStringExtra("jobSerialNo"));
		assertEquals("On Going Job", job.getStringExtra("toolbarTitle"));
	}

	@Test
	public void aCounterWithOneJobOpensThatJob() throws Exception {
		DashBoardActivity d = dashboard();
		click(d, R.id.current_job_count);
		Intent job = opened(JobDetailsNewActivity.class);
		assertEquals("UDS5004", job.getStringExtra("jobSerialNo"));
		assertEquals("Current Job", job.getStringExtra("toolbarTitle"));

		click(d, R.id.completed_job_count);
		job = opened(JobDetailsNewActivity.class);
		assertEquals("UDS5005", job.getStringExtra("jobSerialNo"));
		assertEquals("Completed Job", job.getStringExtra("toolbarTitle"));
		// The tapped job is also stored in the static Constants.Jobdetails, not only in the
		// intent.
		assertEquals("UDS5005", Constants.Jobdetails.getJobSerialNo());
	}

	@Test
	public void severalOfferedJobsOpenTheirListWhereATapOpensOne() throws Exception {
		click(dashboard(), R.id.assigned_job_count);
		// Robolectric records started activities without launching them, so the list screen is
		// started by hand from the dashboard's intent.
		MultipleNewJobListingActivity list = start(MultipleNewJobListingActivity.class,
				opened(MultipleNewJobListingActivity.class));
		ListView rows = (ListView) list.findViewById(R.id.lv_listnewjoblater);
		assertEquals(3, rows.getAdapter().getCount());
		View second = rows.getAdapter().getView(1, null, rows);
		assertEquals("UDS5002", text(second, R.id.tv_jobid1));
		assertEquals("Manoj Das", text(second, R.id.tv_jobprovider1));
		// Row two is 5002, with its customer and its date as day/month/year and a 12-hour time.
		assertEquals("20/12/2026 at 03:30 PM", text(second, R.id.tv_jobdate1));

		second.performClick();
		Intent job = opened(JobDetailsNewActivity.class);
		assertEquals("UDS5002", job.getStringExtra("jobSerialNo"));
		assertEquals("UDS5002", Constants.Jobdetails.getJobSerialNo());
	}

	@Test
	public void anOfferAtNoonShowsItsTimeAfterNoon() throws Exception {
		// At noon a 12-hour clock must show 12 with PM, not 00 and not AM.
		server.find("bookings", "serviceBookingId", "5002").put("serviceDateTime", "2026-12-20 12:30:00");
		click(dashboard(), R.id.assigned_job_count);
		MultipleNewJobListingActivity list = start(MultipleNewJobListingActivity.class,
				opened(MultipleNewJobListingActivity.class));
		ListView rows = (ListView) list.findViewById(R.id.lv_listnewjoblater);
		assertEquals("20/12/2026 at 12:30 PM", text(rows.getAdapter().getView(1, null, rows), R.id.tv_jobdate1));
	}

	@Test
	public void withoutAnOngoingJobTheNoticeShowsInsteadOfThePanel() throws Exception {
		signIn("102");
		DashBoardActivity d = start(DashBoardActivity.class, null);
		// 102 has no started job, so the panel is gone and the notice shows.
		assertEquals(View.GONE, d.findViewById(R.id.ongingJob).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.notAvailable).getVisibility());
	}

	@Test
	public void aJobWhoseStatusChangedMovesWhenTheDashboardComesBack() throws Exception {
		signIn("101");
		// Built here rather than with start() so that the same controller can be paused and
		// resumed.
		ActivityController<DashBoardActivity> screen = Robolectric.buildActivity(DashBoardActivity.class).setup();
		idle();
		// Changed only after the first load, so the counters below can come only from a reload on
		// the way back.
		server.find("bookings", "serviceBookingId", "5004").put("bookingStatus", "Completed");
		// Leaves the screen and comes back through restart, start and resume, which must fetch the
		// jobs again.
		screen.pause().stop().restart().start().resume();
		idle();
		DashBoardActivity d = screen.get();
		// 5004 moved to Completed: current goes from 1 to 0 and completed from 1 to 2. With no
		// started job left, the panel hides.
		assertEquals("0", shown(d, R.id.current_job_count));
		assertEquals("2", shown(d, R.id.completed_job_count));
		assertEquals(View.GONE, d.findViewById(R.id.ongingJob).getVisibility());
	}

	@Test
	public void severalCurrentOrCompletedJobsOpenTheJobsListOnThatTab() throws Exception {
		// Current now holds 5003 and 5004, and completed holds 5005 and 5006. Two jobs each means
		// both counters open the list, not a single job.
		server.find("bookings", "serviceBookingId", "5003").put("bookingStatus", "Reached");
		server.find("bookings", "serviceBookingId", "5006").put("bookingStatus", "Completed");
		DashBoardActivity d = dashboard();

		click(d, R.id.completed_job_count);
		Intent jobs = opened(BookingActivity.class);
		// Cleared so the check sees only the requests of the jobs screen just started, not the
		// dashboard's.
		server.requests.clear();
		start(BookingActivity.class, jobs);
		// The tab shown is judged by which list the screen fetches, and the request log is printed
		// if the check fails.
		assertTrue(server.requests.toString(), server.requests.contains("/Provider/getCompleteBookingByProviderId.htm"));

		click(d, R.id.current_job_count);
		jobs = opened(BookingActivity.class);
		server.requests.clear();
		start(BookingActivity.class, jobs);
		assertTrue(server.requests.toString(), server.requests.contains("/Provider/getCurrentBookingByProviderId.htm"));
	}

	@Test
	public void availabilityIsSentWithThePositionAndKept() throws Exception {
		// Location must be on, or Available shows the GPS dialog instead of sending.
		location().setLocationEnabled(true);
		// Set directly, since the dashboard sends these static fields along with the status.
		Constants.latitude = 12.93;
		Constants.longitude = 77.62;
		DashBoardActivity d = dashboard();
		assertEquals("Not Available", ravi().getString("providerStatus"));

		click(d, R.id.tv_availble);
		assertEquals("Available", ravi().getString("providerStatus"));
		assertEquals("12.93", ravi().getString("latitude"));
		assertEquals("77.62", ravi().getString("longitude"));
		// While Available is chosen, its button takes no taps until Not Available is picked.
		assertFalse(d.findViewById(R.id.tv_availble).isClickable());

		// The choice is kept: a new dashboard restores and sends it.
		ravi().put("providerStatus", "Not Available");
		// The record was reset just above, so Available here can only come from the new dashboard
		// sending the kept choice.
		d = start(DashBoardActivity.class, null);
		assertEquals("Available", ravi().getString("providerStatus"));
		assertFalse(d.findViewById(R.id.tv_availble).isClickable());

		click(d, R.id.tv_not_availble);
		assertEquals("Not Available", ravi().getString("providerStatus"));
		// Choosing Not Available makes Available tappable again.
		assertTrue(d.findViewById(R.id.tv_availble).isClickable());
	}

	@Test
	public void withLocationOffAvailableShowsTheGpsDialog() throws Exception {
		// With location off, Available opens the GPS dialog. Its allow button closes it and opens
		// the system location settings.
		location().setLocationEnabled(false);
		DashBoardActivity d = dashboard();
		click(d, R.id.tv_availble);
		Dialog gps = ShadowDialog.getLatestDialog();
		assertTrue(gps.isShowing());
		gps.findViewById(R.id.bt_allow).performClick();
		assertFalse(gps.isShowing());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next().getAction());
	}

	@Test
	public void theServersAvailabilityIsAppliedEveryFourMinutes() throws Exception {
		location().setLocationEnabled(true);
		DashBoardActivity d = dashboard();
		click(d, R.id.tv_availble);
		// The choice stays Available locally but changes only on the server, so the refresh must
		// carry Not Available back into preferences and the buttons.
		ravi().put("providerStatus", "Not Available");
		// idleFor moves the looper clock forward four minutes, running the delayed refresh that
		// plain idle() would leave queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		assertTrue(server.requests.contains("/Provider/getProviderDetails.htm"));
		// typeofjob is the key the location service also reads as the status it sends.
		assertEquals("Not Available", app.getSharedPreferences(Constants.PREF, 0).getString("typeofjob", ""));
		assertTrue(d.findViewById(R.id.tv_availble).isClickable());
	}

	@Test
	public void theLocationServiceSendsThePositionWhileItRuns() throws Exception {
		dashboard();
		// The dashboard asked for the location service, and Robolectric only recorded it, so the
		// test builds the service from that intent.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(appServiceForLocation.class.getName(), service.getComponent().getClassName());

		// The permission, the GPS provider and the fix are all set before create, because
		// GPSTracker's constructor reads the last known fix and asks for updates at that point.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		location().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		location().simulateLocation(at(12.95, 77.58));
		// startCommand posts the send at once, and idle() runs it. It sends 12.95 with the stored
		// status, which is Not Available when nothing was saved.
		Robolectric.buildService(appServiceForLocation.class, service).create().startCommand(0, 1);
		idle();
		assertEquals("12.95", ravi().getString("latitude"));
		assertEquals("Not Available", ravi().getString("providerStatus"));

		location().simulateLocation(at(12.99, 77.51));
		// A minute later the repeated post runs again and takes the new fix, from the update
		// listener or the last known location, then sends it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals("12.99", ravi().getString("latitude"));
		assertEquals("77.51", ravi().getString("longitude"));
		// The service also writes the fix into Constants.longitude, where the dashboard reads the
		// position it sends.
		assertEquals(77.51, Constants.longitude, 0);
	}

	private static Location at(double latitude, double longitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setTime(System.currentTimeMillis());
		return l;
	}
}
