package com.garrelix.udsprovider;

import android.app.Activity;
import android.graphics.Bitmap;

public class SignUpActivity extends Activity {

	static Bitmap saveBitmapSignUp;

	public void responseofsignup(String response) {
	}
}
