package com.garrelix.udsprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void withNoStoredSessionTheAppReachesTheSignInPage() {
		start(SpashActivity.class, null);
		assertTrue(server.requests.contains("/api/Common/getAppVersion.htm"));
		Intent page = next();
		assertEquals(LoginPage.class.getName(), page.getComponent().getClassName());
		LoginPage login = start(LoginPage.class, page);
		assertEquals(View.VISIBLE, login.findViewById(R.id.ll_sign_in).getVisibility());
		assertEquals("Create an account", text(login.getWindow().getDecorView(), R.id.tv_create_an_account));
	}
}
