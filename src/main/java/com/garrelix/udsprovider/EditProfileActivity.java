package com.garrelix.udsprovider;

import android.app.Activity;
import android.graphics.Bitmap;

public class EditProfileActivity extends Activity {

	static Bitmap saveBitmap1;

	public void Responseofproviderdetail(String response) {
	}

	public void ResponseofproviderdetailAfterUpdateProfile(String response) {
	}

	public void ResponseofProviderUpdateProfile(String response) {
	}
}
