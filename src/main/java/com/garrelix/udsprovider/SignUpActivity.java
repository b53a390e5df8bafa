/*
 * Collects nine text fields, a gender choice and an optional photo, builds a one-element JSON
 * array by hand and posts it through post_async with the tag "Signup". The photo takes two
 * activity results: the gallery pick starts CropImageActivity, and when the crop request returns
 * the code reads the static saveBitmapSignUp, not the result Intent. responseofsignup stores the
 * returned user details in preferences and moves on to OTPActivity.
 */
package com.garrelix.udsprovider;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.MyEditText;
import com.garrelix.udsprovider.Utils.MyTextView;
import com.garrelix.udsprovider.Utils.commanClass;
import com.garrelix.udsprovider.Utils.post_async;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The form sign-up: the provider's details, password and a photo picked and cropped through
 * CropImageActivity go to /Provider/signUp.htm, then OTPActivity.
 */
public class SignUpActivity extends Activity implements View.OnClickListener {

	static Bitmap saveBitmapSignUp;
	/**
	 * Request codes that let onActivityResult tell the gallery pick from the crop step.
	 */
	private static final int PICK_IMAGE = 1, CROP_IMAGE = 2;
	/** The request names of the form's fields, in the order of the fields and their messages. */
	private static final String[] KEYS = { "umFirstName", "umEmail", "umMobile", "umPassword", "umCompany",
			"umAddress1", "umAddress2", "umCity", "umZipCode" };
	/**
	 * KEYS, MESSAGES and FIELDS are matched by index, so reordering one without the others sends a
	 * value under the wrong key or shows the wrong message.
	 */
	private static final String[] MESSAGES = { "Please enter your name", "Please enter your email address",
			"Please enter valid mobile number", "Please enter your password", "Please enter company name",
			"Please enter flat/block no.", "Please enter street address.", "Please enter city.",
			"Please enter zipcode." };
	private static final int[] FIELDS = { R.id.ed_name, R.id.ed_email, R.id.addcontact_mobileno, R.id.ed_password,
			R.id.add_company, R.id.add_flat_block, R.id.add_street_no, R.id.add_city_edit, R.id.add_zipcode };
	ImageView iv_back_header, iv_signup_photo;
	MyTextView tv_title_header, tv_sign_up;
	LinearLayout ll_signup, ll_call_header;
	RadioButton rb_female;
	MyEditText[] fields = new MyEditText[FIELDS.length];
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_activity);
		preferences = getSharedPreferences(Constants.PREF, MODE_PRIVATE);
		editor = preferences.edit();
		// Cleared on each creation so a photo left from an earlier sign-up is not shown or sent.
		saveBitmapSignUp = null;
		iv_back_header = (ImageView) findViewById(R.id.iv_back_header);
		iv_signup_photo = (ImageView) findViewById(R.id.iv_signup_photo);
		tv_title_header = (MyTextView) findViewById(R.id.tv_title_header);
		tv_sign_up = (MyTextView) findViewById(R.id.tv_sign_up);
		ll_signup = (LinearLayout) findViewById(R.id.ll_signup);
		ll_call_header = (LinearLayout) findViewById(R.id.ll_call_header);
		rb_female = (RadioButton) findViewById(R.id.rb_female);
		for (int i = 0; i < FIELDS.length; i++)
			fields[i] = (MyEditText) findViewById(FIELDS[i]);
		tv_title_header.setText("Create an account");
		ll_call_header.setVisibility(View.INVISIBLE);
		iv_back_header.setOnClickListener(this);
		iv_signup_photo.setOnClickListener(this);
		tv_sign_up.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == iv_back_header) {
			finish();
		} else if (v == iv_signup_photo) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					PICK_IMAGE);
		} else if (v == tv_sign_up) {
			Signup();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick gives no data or no Uri, and then the crop step is skipped.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Intent crop = new Intent(this, CropImageActivity.class);
			crop.putExtra("ImageUri", data.getData().toString());
			crop.putExtra("whichactivity", "Signup");
			startActivityForResult(crop, CROP_IMAGE);
		} else if (requestCode == CROP_IMAGE && saveBitmapSignUp != null) {
			iv_signup_photo.setImageBitmap(saveBitmapSignUp);
		}
	}

	void Signup() {
		// The general message appears only when every field is empty; otherwise the loop below
		// reports the first short field.
		String all = "";
		for (MyEditText f : fields)
			all += f.getText().toString();
		if (all.equals("")) {
			Constants.showToastFull(this, "Please enter your all fields are mandatory", ll_signup);
			return;
		}
		String json = "[{";
		for (int i = 0; i < fields.length; i++) {
			String value = fields[i].getText().toString();
			// The mobile field needs at least 10 characters and every other field at least 1, so a
			// mobile of "98765" (length 5) stops with "Please enter valid mobile number".
			if (value.length() < (fields[i].getId() == R.id.addcontact_mobileno ? 10 : 1)) {
				Constants.showToastFull(this, MESSAGES[i], ll_signup);
				return;
			}
			json += "\"" + KEYS[i] + "\":" + JSONObject.quote(value) + ",";
		}
		String image = "";
		if (saveBitmapSignUp != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// PNG is lossless, so Android ignores the quality value of 75.
			saveBitmapSignUp.compress(Bitmap.CompressFormat.PNG, 75, bos);
			// NO_WRAP leaves out line breaks, which would otherwise be raw newlines inside the
			// JSON string.
			image = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
		}
		json += "\"umDeviceType\":\"Android\",\"umGender\":\"" + (rb_female.isChecked() ? "Female" : "Male")
				+ "\",\"umProfileImage\":\"" + image + "\",\"umDeviceToken\":"
				+ JSONObject.quote(preferences.getString("umDeviceToken", "")) + ",\"umApp\":\"\"}]";
		// With no connection only a toast appears and nothing is posted.
		if (commanClass.hasInternetConnection(this)) {
			new post_async(SignUpActivity.this, "Signup").execute(Constants.SERVER_URL + "/Provider/signUp.htm", json);
		} else {
			Constants.showToastFull(this, "No Internet connection!", ll_signup);
		}
	}

	/**
	 * Expects a JSON array whose first object holds status; only "User Register Successful"
	 * (ignoring case) counts as success. Any other status is shown as an error, and an unparseable
	 * reply is only printed.
	 */
	public void responseofsignup(String response) {
		try {
			JSONObject json = new JSONArray(response).getJSONObject(0);
			if (json.optString("status").equalsIgnoreCase("User Register Successful")) {
				String userId = json.optString("userId");
				Constants.userId = userId;
				editor.putString("userId", userId);
				// The same id is stored under both userId and umId.
				editor.putString("umId", userId);
				editor.putString("userMobile", json.optString("userMobile"));
				editor.putString("userType", json.optString("userType"));
				editor.putString("userName", json.optString("userName"));
				editor.putString("status", json.optString("status"));
				// The email comes from the form's umEmail field, not from the reply.
				editor.putString("userEmail", fields[1].getText().toString());
				// commit() writes synchronously, so the values are saved before OTPActivity
				// starts.
				editor.commit();
				startActivity(new Intent(this, OTPActivity.class));
				finish();
			} else {
				Constants.showToastFull(this, json.optString("status"), ll_signup);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
