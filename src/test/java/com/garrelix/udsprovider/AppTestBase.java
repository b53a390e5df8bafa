/*
 * Base for the Robolectric tests. Before each test it points the app's server URLs at a new stub
 * server, and after each test it stops that server. The helpers drive screens: start builds an
 * activity through setup, click and idle drain the main looper so posted work runs, and signIn
 * writes the preference keys a logged-in provider has.
 */
package com.garrelix.udsprovider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garrelix.udsprovider.Utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

/** Runs each test against a fresh stub server, with AsyncTasks run in line. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		// Set before any screen starts, since the app builds its request URLs from these static
		// fields, as in SERVER_URL + "/Provider/updateLongitudeLatitude.htm".
		Constants.SERVER_URL = server.url();
		Constants.SERVER_IMAGEURL_PATH = server.url() + "/images/";
		// AsyncTask work runs on the calling thread, so the idle() after a start or click is
		// enough for a reply to reach the screen.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void idle() {
		// Runs only the tasks already due on the main looper. Delayed posts, such as the service's
		// minute timer, need idleFor instead.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts a screen as the system would, and lets its requests finish. */
	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		// A null intent means a plain launch with no extras.
		T activity = Robolectric.buildActivity(screen, intent == null ? new Intent(app, screen) : intent).setup().get();
		idle();
		return activity;
	}

	/** The next screen the app asked to start, or null. */
	protected Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	protected static void click(Activity a, int id) {
		// A missing id makes findViewById return null, and the click then throws
		// NullPointerException.
		a.findViewById(id).performClick();
		idle();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Stores a session for a provider as a successful login does. */
	protected void signIn(String providerId) throws Exception {
		String token = server.newSession(providerId);
		// commit writes synchronously, so the next screen started sees these keys. The name and
		// mobile are copied from the stub's record, and optString gives "" for a missing field.
		app.getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE).edit()
				.putString("userId", providerId)
				.putString("userName", server.provider(providerId).optString("userName"))
				.putString("userMobile", server.provider(providerId).optString("userMobile"))
				.putString("loginToken", token).putString("loginId", providerId)
				.putString("loginKey", StubServer.LOGIN_KEY).commit();
	}
}
