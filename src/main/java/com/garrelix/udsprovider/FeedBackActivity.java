/*
 * Feedback screen inside a sliding drawer. It checks the name, email, mobile and comment fields,
 * then posts them as a one-element JSON array to the server's sendFeedback endpoint through
 * post_async. ResponseGetInvoiceeManual reads the server reply, shows its message and clears the
 * form on success; Constants.apicall is set before the request and cleared when the reply is
 * handled. The two header back controls toggle the drawer and reload the shared drawer name and
 * profile image from SharedPreferences, and the call control dials the stored call-centre number.
 */
package com.garrelix.udsprovider;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.MyEditText;
import com.garrelix.udsprovider.Utils.MyTextView;
import com.garrelix.udsprovider.Utils.SlideHolder;
import com.garrelix.udsprovider.Utils.commanClass;
import com.garrelix.udsprovider.Utils.post_async;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends Activity implements View.OnClickListener {

	MyEditText ed_name_feedback, ed_emailid_feedback, ed_contact_feedback, ed_comment_feedback;
	SlideHolder sh_feedback;
	ImageView iv_back_header;
	LinearLayout ll_header_bg, ll_call_header, ll_feedback, ll_back_header;
	MyTextView tv_title_header, tv_submit_feedback;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	/**
	 * Reloaded from preferences each time a back control toggles the drawer.
	 */
	public String username = "";
	public String userProfileImage = "";
	private DisplayImageOptions options;
	public ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);

		// Preferences are opened before init, because the click branches read userName,
		// userProfileImage, callCenterNumber and userId from them.
		preferences = getSharedPreferences(Constants.PREF, MODE_PRIVATE);
		editor = preferences.edit();

		init();
	}

	/**
	 * init view
	 */
	private void init() {
		sh_feedback = (SlideHolder) findViewById(R.id.sh_feedback);
		iv_back_header = (ImageView) findViewById(R.id.iv_back_header);
		ll_call_header = (LinearLayout) findViewById(R.id.ll_call_header);
		// The call control is hidden here, but its click listener is still registered below.
		ll_call_header.setVisibility(View.INVISIBLE);
		tv_title_header = (MyTextView) findViewById(R.id.tv_title_header);
		tv_title_header.setText("Feedback");
		ll_header_bg = (LinearLayout) findViewById(R.id.ll_header_bg);

		ed_comment_feedback = (MyEditText) findViewById(R.id.ed_comment_feedback);
		ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);

		ll_back_header = (LinearLayout) findViewById(R.id.ll_back_header);
		ll_back_header.setOnClickListener(this);

		ed_name_feedback = (MyEditText) findViewById(R.id.ed_name_feedback);
		ed_emailid_feedback = (MyEditText) findViewById(R.id.ed_emailid_feedback);
		ed_contact_feedback = (MyEditText) findViewById(R.id.ed_contact_feedback);
		tv_submit_feedback = (MyTextView) findViewById(R.id.tv_submit_feedback);

		iv_back_header.setOnClickListener(this);
		ll_call_header.setOnClickListener(this);
		tv_submit_feedback.setOnClickListener(this);

	}

	/**
	 * onclick
	 */
	public void onClick(final View v) {

		if (v == ll_call_header) {
			// Hides the soft keyboard before the dialer opens.
			InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			// The stored number is trimmed and given the +91 prefix; if no number is stored, the
			// URI is just "tel:+91".
			String uri = "tel:+91" + preferences.getString("callCenterNumber", "").trim();
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse(uri));
			// If CALL_PHONE has not been granted, nothing happens: no call is placed and no
			// permission is requested.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
				startActivity(intent);

		} else if (v == ll_back_header) {
			sh_feedback.toggle();
			InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			username = preferences.getString("userName", "");
			userProfileImage = preferences.getString("userProfileImage", "");
			// The drawer's name view and profile view are static fields in Constants, so they are
			// refreshed here even though they belong to the drawer.
			Constants.tv_name_drawermenu.setText(preferences.getString("userName", ""));

			if (!TextUtils.isEmpty(userProfileImage)) {

				// Every occurrence of the literal "user8_Profile_Image" is removed. For example,
				// "user8_Profile_Image" becomes "", fails the length check below, and leaves
				// iv_profile showing its previous image, because the default image is only set
				// when the stored value was empty to begin with.
				if (userProfileImage.contains("Profile_Image")) {
					userProfileImage = userProfileImage.replace("user8_Profile_Image", "");
				}

				if (userProfileImage.length() > 0) {
					try {
						// The stored value is a relative path that is appended to the server's
						// image base path.
						final String locationurl = Constants.SERVER_IMAGEURL_PATH + userProfileImage;

						Log.d("System out", "locationurl url" + locationurl);

						imageLoader.displayImage(locationurl, Constants.iv_profile, options);

					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// With no stored image path, the bundled default profile drawable is shown.
				Bitmap bmLarge = BitmapFactory.decodeResource(getResources(), R.drawable.profile_img_defult);
				Constants.iv_profile.setImageBitmap(bmLarge);
			}
		} else if (v == iv_back_header) {

			// Does the same as the ll_back_header branch, except that it hides the keyboard before
			// toggling the drawer.
			InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			sh_feedback.toggle();
			username = preferences.getString("userName", "");
			userProfileImage = preferences.getString("userProfileImage", "");
			Constants.tv_name_drawermenu.setText(preferences.getString("userName", ""));

			if (!TextUtils.isEmpty(userProfileImage)) {

				if (userProfileImage.contains("Profile_Image")) {
					userProfileImage = userProfileImage.replace("user8_Profile_Image", "");
				}

				if (userProfileImage.length() > 0) {
					try {
						final String locationurl = Constants.SERVER_IMAGEURL_PATH + userProfileImage;

						Log.d("System out", "locationurl url" + locationurl);

						imageLoader.displayImage(locationurl, Constants.iv_profile, options);

					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				Bitmap bmLarge = BitmapFactory.decodeResource(getResources(), R.drawable.profile_img_defult);
				Constants.iv_profile.setImageBitmap(bmLarge);
			}
		}

		else if (v == tv_submit_feedback) {

			// The checks run in order and only the first failure is reported; each failure hides
			// the keyboard and shows its message on ll_feedback.
			if (ed_name_feedback.getText().toString().length() == 0) {
				InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				Constants.showToastFull(this, "Please enter name.", ll_feedback);

			} else if (!checkEmail(ed_emailid_feedback.getText().toString())) {
				InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				Constants.showToastFull(this, "Please enter valid email id.", ll_feedback);

			} else if (ed_contact_feedback.getText().toString().length() == 0) {
				InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				Constants.showToastFull(this, "Please enter mobile no.", ll_feedback);

			} else if (ed_emailid_feedback.getText().toString().length() == 0) {
				InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				Constants.showToastFull(this, "Please enter email id.", ll_feedback);

			} else if (ed_comment_feedback.getText().toString().length() == 0) {
				InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				Constants.showToastFull(this, "Please enter comment", ll_feedback);

			} else {

				InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				String comment_feedback = "";
				// Newlines are sent as <br> tags; for example, "a\nb" is sent as "a<br>b".
				if (ed_comment_feedback.getText().toString().contains("\n")) {
					comment_feedback = ed_comment_feedback.getText().toString().replace("\n", "<br>");

				} else {
					comment_feedback = ed_comment_feedback.getText().toString();
				}
				// The arguments are passed in the order name, contact, email, comment, which
				// matches the GenerateFeedBack parameter order.
				GenerateFeedBack(ed_name_feedback.getText().toString(), ed_contact_feedback.getText().toString(), ed_emailid_feedback.getText().toString(),
						comment_feedback);

			}
		}
	}

	/**
	 * send feedback to the server
	 * @param userName
	 * @param contactNo
	 * @param userEmail
	 * @param feedback
	 */
	private void GenerateFeedBack(String userName, String contactNo, String userEmail, String feedback) {
		// When offline, no request is made, a toast is shown, and apicall is left unchanged.
		if (commanClass.hasInternetConnection(FeedBackActivity.this)) {

			// Set before sending; ResponseGetInvoiceeManual sets it back to false.
			Constants.apicall = true;
			String send_feedback_url = Constants.SERVER_URL + "/Common/sendFeedback.htm?";
			// The body is built by hand. JSONObject.quote escapes and quotes each user value, and
			// userType is always "Provider". For example:
			// [{"userName":"A","contactNo":"9","comments":"c","userEmail":"e","userType":"Provider","userId":"7"}];
			// userId is "" if it was never stored.
			String jsoninput = "[{" + "\"userName\"" + ":" + JSONObject.quote(userName) + "," + "\"contactNo\"" + ":" + JSONObject.quote(contactNo) + "," + "\"comments\"" + ":" + JSONObject.quote(feedback) + "," + "\"userEmail\"" + ":"
					+ JSONObject.quote(userEmail) + "," + "\"userType\"" + ":" + "\"Provider\"," + "\"userId\"" + ":" + JSONObject.quote(preferences.getString("userId", "")) + "}]";
			// The URL and the JSON body are the two execute arguments, and "sendFeedback" is the
			// tag passed to post_async.
			new post_async(FeedBackActivity.this, "sendFeedback").execute(send_feedback_url, jsoninput);
		} else {
			Constants.showToastFull(FeedBackActivity.this, "No Internet connection!", ll_feedback);
		}
	}

	/**
	 * response of send feedback
	 * @param result
	 */
	public void ResponseGetInvoiceeManual(String result) {
		// Cleared first, so the flag resets even when the reply is too short to parse.
		Constants.apicall = false;
		// A reply of two characters or fewer, such as "[]", is ignored and no message is shown.
		if (result.length() > 2) {
			JSONArray mainarry = null;
			String msg = "", stats = "";
			try {
				mainarry = new JSONArray(result);
				if (mainarry.length() > 0) {
					// Only the first object in the array is read.
					JSONObject json = mainarry.optJSONObject(0);
					if (json.has("status")) {
						stats = json.optString("status");
						msg = json.optString("msg");

						// On success the server message is shown in green and all four fields are
						// cleared; any other status shows msg and keeps the input.
						if (stats.equalsIgnoreCase("success")) {
							Constants.showToastFullGreen(this, "" + msg, ll_feedback);
							ed_name_feedback.setText("");
							ed_emailid_feedback.setText("");
							ed_contact_feedback.setText("");
							ed_comment_feedback.setText("");

						} else {
							Constants.showToastFull(this, "" + msg, ll_feedback);

						}
					} else {
						Constants.showToastFull(this, "No Record found", ll_feedback);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply that is not a valid JSON array ends up here and shows a generic error
				// message.
				Constants.showToastFull(this, "Sorry, the server's reply could not be read.", ll_feedback);
			}
		}
	}

	// Email address validation
	private boolean checkEmail(String email) {
		// matches() requires the whole string to fit the pattern, not just part of it.
		return Constants.EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	@Override
	public void onBackPressed() {

		// Back finishes this screen and also moves the whole task to the background.
		finish();
		moveTaskToBack(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
		moveTaskToBack(false);

	}

}
