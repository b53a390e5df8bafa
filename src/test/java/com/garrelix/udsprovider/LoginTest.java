/*
 * Checks that tapping sign-in with both fields empty shows the mandatory-fields toast and sends no
 * request to the stub server.
 */
package com.garrelix.udsprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	@Test
	public void signInWithEmptyFieldsAsksForThemAndSendsNothing() {
		LoginActivity login = start(LoginActivity.class, null);
		// This clears the requests made while the screen started, so the later check sees only
		// what the tap sent.
		server.requests.clear();
		click(login, R.id.tv_sign_in);
		assertEquals("Please enter your all fields are mandatory", ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests.isEmpty());
	}
}
