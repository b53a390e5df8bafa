/*
 * Simulates a GCM push. push sets which package's task is on top, broadcasts RECEIVE, checks that
 * the receiver started GCMIntentService and runs that service's onHandleIntent on the same intent,
 * then checks that the message was saved under PushMsgkey. With this app on top the message opens
 * its own screen. Otherwise a notification is posted whose tap goes through IncomingMessageView to
 * the dashboard. The last two tests start the splash screen with a booking_id extra, known or
 * unknown.
 */
package com.garrelix.udsprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.garrelix.udsprovider.Utils.Constants;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PushMessageTest extends AppTestBase {

	/** Delivers a GCM message as the system would and runs the service the receiver starts. */
	private void push(String message, String topPackage) {
		// Only the top task's package is set; the two tests pass this app's package or the
		// launcher's to choose the path.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(topPackage, topPackage + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
		idle();
		Intent handed = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), handed.getComponent().getClassName());
		// The service is created and then handed the receiver's intent directly, so its work runs
		// at once on the test thread.
		Robolectric.buildService(GCMIntentService.class, handed).create().get().onHandleIntent(handed);
		assertEquals(message, app.getSharedPreferences(Constants.PREF, 0).getString("PushMsgkey", ""));
	}

	@Test
	public void withTheAppInFrontAMessageIsShownOnItsOwnScreen() {
		push("New job UDS5001 near you", app.getPackageName());
		Intent shown = next();
		assertEquals(NotificationMsgDisplayActivity.class.getName(), shown.getComponent().getClassName());
		NotificationMsgDisplayActivity screen = start(NotificationMsgDisplayActivity.class, shown);
		assertEquals("New job UDS5001 near you", text(screen.getWindow().getDecorView(), R.id.tv_page));
	}

	@Test
	public void withTheAppBehindANotificationOpensTheDashboard() {
		push("Job UDS5003 was rescheduled", "com.android.launcher");
		// With the app behind, no activity is started; the message reaches the user only through
		// the notification.
		assertNull(next());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("Job UDS5003 was rescheduled", shadowOf(n).getContentText());
		// What API 26 and 31 need to show it and to build its tap action.
		assertNotNull(nm.getNotificationChannel(n.getChannelId()));
		assertTrue(shadowOf(n.contentIntent).isImmutable());
		Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
		// Starting the screen the tap would open leads to the dashboard, stores "incoming" under
		// "activity" and removes the notification.
		start(IncomingMessageView.class, tapped);
		assertEquals(DashBoardActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("incoming", app.getSharedPreferences(Constants.PREF, 0).getString("activity", ""));
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void aLaunchThatNamesABookingOpensItsJob() throws Exception {
		signIn("101");
		// The booking_id makes the splash screen fetch booking 5003 by id and open its job under
		// serial UDS5003.
		start(SpashActivity.class, new Intent(app, SpashActivity.class).putExtra("booking_id", "5003"));
		assertTrue(server.requests.contains("/Provider/getBookingDetailsByBookingId.htm"));
		Intent job = next();
		assertEquals(JobDetailsNewActivity.class.getName(), job.getComponent().getClassName());
		assertEquals("UDS5003", job.getStringExtra("jobSerialNo"));
	}

	@Test
	public void aLaunchNamingAnUnknownBookingSaysSoAndOpensTheDashboard() throws Exception {
		signIn("101");
		// 4242 matches no booking, so the splash screen shows the server's message and falls back
		// to the dashboard.
		start(SpashActivity.class, new Intent(app, SpashActivity.class).putExtra("booking_id", "4242"));
		assertEquals("No record Found", ShadowToast.getTextOfLatestToast());
		assertEquals(DashBoardActivity.class.getName(), next().getComponent().getClassName());
	}
}
