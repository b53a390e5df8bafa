package com.garrelix.udsprovider;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.GraphRequest;
import com.garrelix.udsprovider.Utils.Constants;
import com.google.android.gms.plus.Plus;

import org.junit.After;

/** Shared by the sign-in, sign-up and password tests. */
public abstract class AuthTestBase extends AppTestBase {

	@After
	public void signOutOfStandIns() {
		GraphRequest.stubAccount = null;
		Plus.stubAccount = null;
	}

	/** The next screen the app opened, passing over permission requests. */
	protected Intent opened() {
		for (Intent i; (i = next()) != null;)
			if (i.getComponent() != null)
				return i;
		return null;
	}

	protected String openedName() {
		Intent i = opened();
		return i == null ? null : i.getComponent().getClassName();
	}

	protected SharedPreferences prefs() {
		return app.getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE);
	}
}
