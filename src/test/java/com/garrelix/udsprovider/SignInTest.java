/*
 * Drives the sign-in screens end to end against the test server from AuthTestBase, then checks
 * what each path leaves behind: the next activity opened, the session values in shared
 * preferences, and the requests the server logged. The tests cover email or mobile sign-in,
 * Facebook and Google sign-in, and the splash screen's token check. The splash screen can refresh
 * a token, or it can fall back to the sign-in screen. Each test builds its activities fresh with
 * start or Robolectric and reads results straight after a click.
 */
package com.garrelix.udsprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.facebook.GraphRequest;
import com.garrelix.udsprovider.Utils.Constants;
import com.google.android.gms.plus.Plus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AuthTestBase {

	@Test
	public void signInStoresTheSessionWithTheDeviceTokenAndOpensTheDashboard() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.ed_email, "ravi@example.com");
		type(login, R.id.ed_password, "secret123");
		click(login, R.id.tv_sign_in);
		assertEquals(DashBoardActivity.class.getName(), openedName());
		assertEquals("101", prefs().getString("loginId", ""));
		assertEquals("101", prefs().getString("userId", ""));
		assertFalse(prefs().getString("loginToken", "").isEmpty());
		String device = prefs().getString("umDeviceToken", "");
		assertFalse(device.isEmpty());
		// The device token kept locally must equal the one the server stored for provider 101,
		// which shows the token was sent during sign-in.
		assertEquals(device, server.provider("101").getString("deviceToken"));
	}

	@Test
	public void signInKeepsNoPasswordOnTheDevice() {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.ed_email, "ravi@example.com");
		type(login, R.id.ed_password, "secret123");
		click(login, R.id.tv_sign_in);
		assertEquals(DashBoardActivity.class.getName(), openedName());
		// containsValue scans every stored preference value, so the password must not appear under
		// any key.
		assertFalse(prefs().getAll().containsValue("secret123"));
	}

	@Test
	public void missingFieldsAndAWrongPasswordEachShowTheirMessage() {
		LoginActivity login = start(LoginActivity.class, null);
		// A mobile number is accepted in the email field, and the password field is still empty,
		// so only the password message is expected.
		type(login, R.id.ed_email, "9876543210");
		click(login, R.id.tv_sign_in);
		assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
		// The email field is cleared so that the email check is reached with a password present.
		type(login, R.id.ed_email, "");
		type(login, R.id.ed_password, "secret123");
		click(login, R.id.tv_sign_in);
		assertEquals("Please enter your email address / Mobile No", ShadowToast.getTextOfLatestToast());
		type(login, R.id.ed_email, "9876543210");
		type(login, R.id.ed_password, "wrong");
		click(login, R.id.tv_sign_in);
		assertEquals("Invalid email / mobile number or password", ShadowToast.getTextOfLatestToast());
		// None of the three attempts may open another screen.
		assertNull(openedName());
	}

	@Test
	public void theSignInPageOpensSignInAndSignUp() {
		LoginPage page = start(LoginPage.class, null);
		click(page, R.id.ll_sign_in);
		assertEquals(LoginActivity.class.getName(), openedName());
		click(page, R.id.tv_create_an_account);
		assertEquals(SignUpActivity.class.getName(), openedName());
	}

	@Test
	public void theSignInPageStillWorksAfterItIsRecreated() {
		// recreate() destroys the activity and builds a new instance, so the click handlers must
		// be bound again in that instance.
		LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().recreate().get();
		click(page, R.id.ll_sign_in);
		assertEquals(LoginActivity.class.getName(), openedName());
	}

	@Test
	public void facebookWithAKnownEmailKeepsASessionAndOpensTheDashboard() throws Exception {
		LoginPage page = start(LoginPage.class, null);
		// These keys are the profile fields the Facebook sign-in hands back. The name here differs
		// from the one checked below.
		GraphRequest.stubAccount = new JSONObject().put("id", "77").put("name", "Ravi K")
				.put("email", "ravi@example.com").put("gender", "male");
		click(page, R.id.tv_fb);
		assertTrue(server.requests.contains("/Customer/loginWithFbAndGPlus.htm"));
		assertEquals(DashBoardActivity.class.getName(), openedName());
		assertEquals("101", prefs().getString("userId", ""));
		// The stored name comes from the server's record, not from the Facebook profile.
		assertEquals("Ravi Kumar", prefs().getString("userName", ""));
		assertFalse(prefs().getString("loginToken", "").isEmpty());
		MyReviewsActivity reviews = start(MyReviewsActivity.class, null);
		// The reviews screen loads two reviews with the stored session, and the null below shows
		// it did not send the user back to sign-in.
		assertEquals(2, ((ListView) reviews.findViewById(R.id.review_list)).getCount());
		assertNull(openedName());
	}

	@Test
	public void facebookWithoutAGenderSignsInAndWithoutAnEmailSaysSo() throws Exception {
		LoginPage page = start(LoginPage.class, null);
		GraphRequest.stubAccount = new JSONObject().put("id", "77").put("name", "Ravi K").put("email", "ravi@example.com");
		click(page, R.id.tv_fb);
		assertEquals(DashBoardActivity.class.getName(), openedName());

		page = start(LoginPage.class, null);
		// This account has no email key, so sign-in has to stop with a message instead of opening
		// a screen.
		GraphRequest.stubAccount = new JSONObject().put("id", "78").put("name", "No Mail").put("gender", "male");
		click(page, R.id.tv_fb);
		assertEquals("Could not get your email address from Facebook", ShadowToast.getTextOfLatestToast());
		assertNull(openedName());
	}

	@Test
	public void googleSignInFetchesThePhotoOffTheMainThread() throws Exception {
		LoginPage page = start(LoginPage.class, null);
		List<Runnable> background = new ArrayList<>();
		// Background tasks are collected into the list instead of run, so nothing queued by the
		// click has run yet.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		Plus.stubAccount = new Plus.StubAccount("ravi@example.com", "g-1", "Ravi K", "male",
				Constants.SERVER_IMAGEURL_PATH + "ravi.png");
		click(page, R.id.tv_google);
		// The photo is not fetched during the click itself, so it must be loaded on a queued
		// background task.
		assertFalse(server.requests.contains("/images/ravi.png"));
		// The queued tasks run in order until the list is empty, which also covers tasks queued by
		// earlier ones.
		while (!background.isEmpty())
			background.remove(0).run();
		// Work posted back to the main thread runs next, and that work leads to the dashboard.
		idle();
		assertTrue(server.requests.contains("/images/ravi.png"));
		assertEquals(DashBoardActivity.class.getName(), openedName());
	}

	@Test
	public void theSplashChecksAStoredSessionAndOpensTheDashboard() throws Exception {
		signIn("101");
		start(SpashActivity.class, null);
		assertTrue(server.requests.contains("/api/Provider/providerCheckToken.htm"));
		assertEquals(DashBoardActivity.class.getName(), openedName());
	}

	@Test
	public void theSplashRefreshesAnExpiredTokenAndChecksAgain() throws Exception {
		signIn("101");
		String old = prefs().getString("loginToken", "");
		server.expireTokens();
		start(SpashActivity.class, null);
		int refresh = server.requests.indexOf("/api/tokenRefresh.htm");
		assertTrue(refresh > 0);
		// refresh > 0 means the refresh was not the first request, and the token check must come
		// straight after it, retried with the new token.
		assertEquals("/api/Provider/providerCheckToken.htm", server.requests.get(refresh + 1));
		assertFalse(old.equals(prefs().getString("loginToken", "")));
		assertEquals(DashBoardActivity.class.getName(), openedName());
	}

	@Test
	public void theSplashOpensSignInWhenTheSessionIsRevokedOrItsRefreshRefused() throws Exception {
		signIn("101");
		server.revokeTokens();
		start(SpashActivity.class, null);
		// A revoked session goes straight to sign-in without trying a refresh.
		assertFalse(server.requests.contains("/api/tokenRefresh.htm"));
		assertEquals(LoginActivity.class.getName(), openedName());

		signIn("102");
		// This deletes the second stored provider, which the test counts on to make the refresh
		// for 102 fail.
		server.list("providers").remove(1);
		start(SpashActivity.class, null);
		assertTrue(server.requests.contains("/api/tokenRefresh.htm"));
		assertEquals(LoginActivity.class.getName(), openedName());
	}
}
