/*
 * Loads the signed-in provider's profile into an edit form and posts the edited values, plus an
 * optional cropped photo, as one JSON object. Each reply comes back through a response method
 * picked by the action string given to post_async. The order is load → fill form, then update →
 * reload with the after-update action → save four values to SharedPreferences → open
 * MyProfileActivity. A reply whose userId differs from the stored one is ignored. A photo picked
 * in the gallery goes through CropImageActivity and returns in the shared static croppedBitmap.
 */
package com.garrelix.udsprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrelix.udsprovider.Utils.CircleImageView;
import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.commanClass;
import com.garrelix.udsprovider.Utils.post_async;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the provider change what MyProfileActivity shows and the photo (cropped by CropImageActivity
 * into croppedBitmap), sends the change, reloads the profile and goes back to MyProfileActivity.
 */
public class EditProfileActivity extends Activity implements OnClickListener {

	/**
	 * Static so CropImageActivity can hand its result over. A value of null means no new photo:
	 * the form keeps its old image and no umProfileImage key is sent.
	 */
	static Bitmap croppedBitmap;

	/** The fields, the profile keys they show and the keys they are sent under, in the same order. */
	static final int[] FIELDS = { R.id.et_name_edit, R.id.et_mobile_edit, R.id.et_email_edit, R.id.et_pass_edit,
			R.id.et_company_edit, R.id.et_flat_edit, R.id.et_street_edit, R.id.et_city_edit, R.id.et_zipcode_edit };
	/**
	 * One index ties FIELDS, KEYS and SENT together. For example, index 3 is the password field,
	 * filled from userPassword and sent as umPassword. A new field needs an entry at the same
	 * position in all three arrays, or the loops pair the wrong keys or run past an array end.
	 */
	static final String[] KEYS = { "userName", "userMobile", "userEmail", "userPassword", "companyName",
			"userAddress1", "userAddress2", "userCity", "userZipCode" };
	static final String[] SENT = { "umFirstName", "umMobile", "umEmail", "umPassword", "umCompany", "umAddress1",
			"umAddress2", "umCity", "umZipCode" };

	ImageView iv_back_header;
	TextView tv_title_header, tv_update_profile;
	LinearLayout ll_call_header, ll_header_bg, ll_editprofile;
	CircleImageView cv_editprofile;
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editprofile_activity);
		// The stored userId is used both to request the profile and to check that a reply belongs
		// to this provider.
		preferences = getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE);
		// A photo cropped for an earlier edit is not sent again.
		croppedBitmap = null;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		iv_back_header = (ImageView) findViewById(R.id.iv_back_header);
		tv_title_header = (TextView) findViewById(R.id.tv_title_header);
		tv_title_header.setText("Edit Profile");
		ll_call_header = (LinearLayout) findViewById(R.id.ll_call_header);
		ll_call_header.setVisibility(View.INVISIBLE);
		ll_header_bg = (LinearLayout) findViewById(R.id.ll_header_bg);
		ll_editprofile = (LinearLayout) findViewById(R.id.ll_editprofile);
		cv_editprofile = (CircleImageView) findViewById(R.id.cv_editprofile);
		tv_update_profile = (TextView) findViewById(R.id.tv_update_profile);

		iv_back_header.setOnClickListener(this);
		cv_editprofile.setOnClickListener(this);
		tv_update_profile.setOnClickListener(this);
		// This action's reply only fills the form. The after-update action sent from
		// ResponseofProviderUpdateProfile also saves the values and leaves.
		getprofiledata("getDataForUpdateProviderProfile1");
	}

	private void getprofiledata(String action) {
		if (commanClass.hasInternetConnection(EditProfileActivity.this)) {
			// The userId is put straight into the query text without URL encoding.
			String url = Constants.SERVER_URL + "/Provider/getDataForUpdateProviderProfile.htm?json=[{\"umId\":\""
					+ preferences.getString("userId", "") + "\"}]";
			new post_async(EditProfileActivity.this, action).execute(url);
		} else {
			Constants.showToastFull(EditProfileActivity.this, "No Internet connection!", ll_editprofile);
		}
	}

	/** Element 0 of a profile reply when it is the signed-in provider's, otherwise null. */
	private JSONObject profile(String response) {
		try {
			// optJSONObject gives null for an empty array or a non-object first element, so those
			// replies fall through to null.
			JSONObject json = new JSONArray(response).optJSONObject(0);
			String userId = preferences.getString("userId", "");
			// The comparison ignores case. If no userId is stored, every reply is refused, so a
			// signed-out screen is never filled.
			if (json != null && !userId.equals("") && json.optString("userId").equalsIgnoreCase(userId))
				return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void Responseofproviderdetail(String response) {
		JSONObject json = profile(response);
		if (json != null) {
			for (int i = 0; i < FIELDS.length; i++)
				((EditText) findViewById(FIELDS[i])).setText(json.optString(KEYS[i]));
			// The image is loaded only when a file name is present; it is appended to the image
			// base path.
			if (!TextUtils.isEmpty(json.optString("userProfileImage")))
				ImageLoader.getInstance().displayImage(Constants.SERVER_IMAGEURL_PATH + json.optString("userProfileImage"),
						cv_editprofile);
		}
	}

	public void ResponseofProviderUpdateProfile(String response) {
		try {
			JSONObject json = new JSONArray(response).getJSONObject(0);
			// Success is recognised only by this exact status text, ignoring case. Any other
			// status, such as an error message, is shown as a red toast and the form stays as it
			// is.
			if (json.optString("status").equalsIgnoreCase("Profile Updated Successfully")) {
				Constants.showToastFullGreen(EditProfileActivity.this, json.optString("status"), ll_editprofile);
				getprofiledata("getDataForUpdateProviderProfile1AfterUpdateProfile");
			} else {
				Constants.showToastFull(EditProfileActivity.this, json.optString("status"), ll_editprofile);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void ResponseofproviderdetailAfterUpdateProfile(String response) {
		JSONObject json = profile(response);
		if (json != null) {
			SharedPreferences.Editor editor = preferences.edit();
			// Only these four values are cached. A key missing from the reply is stored as "",
			// replacing the old value.
			for (String key : new String[] { "userName", "userMobile", "userEmail", "userProfileImage" })
				editor.putString(key, json.optString(key));
			// commit writes synchronously, so MyProfileActivity, started next, reads the new
			// values.
			editor.commit();
			startActivity(new Intent(EditProfileActivity.this, MyProfileActivity.class));
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == iv_back_header) {
			startActivity(new Intent(EditProfileActivity.this, MyProfileActivity.class));
			finish();
		} else if (v == cv_editprofile) {
			// Request code 1 marks the gallery pick; onActivityResult turns it into a crop request
			// with code 2.
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
		} else if (v == tv_update_profile) {
			updateprofile();
		}
	}

	private void updateprofile() {
		if (commanClass.hasInternetConnection(EditProfileActivity.this)) {
			try {
				// Values are trimmed before sending. An empty field is sent as "", not left out.
				JSONObject json = new JSONObject().put("umId", preferences.getString("userId", ""));
				for (int i = 0; i < FIELDS.length; i++)
					json.put(SENT[i], ((EditText) findViewById(FIELDS[i])).getText().toString().trim());
				if (croppedBitmap != null) {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// PNG is lossless, so the quality argument has no effect. NO_WRAP keeps the
					// Base64 text on one line inside the JSON string.
					croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					json.put("umProfileImage", Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
				}
				// The second parameter carries the JSON body, so this is sent as a POST, not with
				// json in the URL.
				new post_async(EditProfileActivity.this, "Updateprofile").execute(
						Constants.SERVER_URL + "/Provider/updateProviderProfile.htm", new JSONArray().put(json).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Constants.showToastFull(EditProfileActivity.this, "No Internet connection!", ll_editprofile);
		}
	}

	/** A picked image goes to CropImageActivity; its crop comes back in croppedBitmap. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picked image's URI is passed on as a string; the "whichactivity" value is passed as
		// it stands.
		if (resultCode == RESULT_OK && requestCode == 1 && data != null && data.getData() != null) {
			Intent intent = new Intent(EditProfileActivity.this, CropImageActivity.class);
			intent.putExtra("ImageUri", data.getData().toString());
			intent.putExtra("whichactivity", "Ediprofile");
			startActivityForResult(intent, 2);
		} else if (resultCode == RESULT_OK && requestCode == 2 && croppedBitmap != null) {
			cv_editprofile.setImageBitmap(croppedBitmap);
		}
	}
}
