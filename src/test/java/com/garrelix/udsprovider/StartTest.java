/*
 * Checks the first launch with no stored session: the splash screen asks the server for the app
 * version, then leads to the sign-in page with its sign-in and create-account options. It also
 * checks that the image folders exist.
 */
package com.garrelix.udsprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.garrelix.udsprovider.Utils.UILApplication;

import java.io.File;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void withNoStoredSessionTheAppReachesTheSignInPage() {
		start(SpashActivity.class, null);
		assertTrue(server.requests.contains("/api/Common/getAppVersion.htm"));
		// next() yields the intent the splash screen started, and that intent is used to launch
		// the sign-in page.
		Intent page = next();
		assertEquals(LoginPage.class.getName(), page.getComponent().getClassName());
		LoginPage login = start(LoginPage.class, page);
		assertEquals(View.VISIBLE, login.findViewById(R.id.ll_sign_in).getVisibility());
		assertEquals("Create an account", text(login.getWindow().getDecorView(), R.id.tv_create_an_account));
	}

	@Test
	public void theFirstStartMakesTheUploadAndInvoiceImageFolders() {
		start(SpashActivity.class, null);
		// Both folders named by the application's path fields must exist after the splash screen
		// runs.
		assertTrue(new File(UILApplication.path_UserUploadImage).isDirectory());
		assertTrue(new File(UILApplication.path_InvoiceImages).isDirectory());
	}
}
