/*
 * Exercises provider sign-up from the form and from Google sign-in, checking the record the test
 * server stores, the session values, and the OTP it creates. The form test also walks the photo
 * path: gallery pick, then crop, then the cropped bitmap the sign-up screen keeps. Validation
 * tests check which message each incomplete input shows and that no sign-up request is made. The
 * Google test then uses the OTP to set the new provider's password.
 */
package com.garrelix.udsprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.gms.plus.Plus;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends AuthTestBase {

	/**
	 * fill types its values into these fields by position, so this order must match the order of
	 * the values passed.
	 */
	static final int[] FORM = { R.id.ed_name, R.id.ed_email, R.id.addcontact_mobileno, R.id.ed_password, R.id.add_company,
			R.id.add_flat_block, R.id.add_street_no, R.id.add_city_edit, R.id.add_zipcode };

	/**
	 * Only as many fields as values given are typed. For example, fill(a, "Asha Rao") sets the
	 * name and leaves every other field as it was.
	 */
	static void fill(Activity a, String... values) {
		for (int i = 0; i < values.length; i++)
			type(a, FORM[i], values[i]);
	}

	@Test
	public void theFormWithACroppedPhotoSignsUpAndOpensTheOtpScreen() throws Exception {
		// The sign-up link on the forgot-password screen is clicked, and the intent it opened is
		// used to start the sign-up screen.
		start(ForgotPassword.class, null).findViewById(R.id.forgot_signup_text).performClick();
		SignUpActivity signUp = start(SignUpActivity.class, opened());
		click(signUp, R.id.iv_signup_photo);
		Intent pick = next();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The source is a 40 by 20 image, and the crop is expected to come back 20 by 20, the
		// shorter side.
		BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		Uri uri = Uri.parse("content://media/external/images/media/5");
		// The content resolver now returns these PNG bytes for the uri, as if the gallery held the
		// image.
		shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(signUp).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		Intent cropIntent = next();
		assertEquals("Signup", cropIntent.getStringExtra("whichactivity"));
		CropImageActivity crop = start(CropImageActivity.class, cropIntent);
		click(crop, R.id.btn_cropimage);
		assertTrue(crop.isFinishing());
		// The crop screen's result code is passed back to sign-up, which then holds the cropped
		// bitmap.
		shadowOf(signUp).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);
		assertEquals(20, SignUpActivity.saveBitmapSignUp.getWidth());
		assertEquals(20, SignUpActivity.saveBitmapSignUp.getHeight());

		fill(signUp, "Asha Rao", "asha@example.com", "9000011111", "asha12345", "Asha Fixes", "7", "Hill Road",
				"Pune", "411001");
		click(signUp, R.id.rb_female);
		click(signUp, R.id.tv_sign_up);
		assertEquals(OTPActivity.class.getName(), openedName());
		JSONObject p = server.find("providers", "userEmail", "asha@example.com");
		String id = p.getString("userId");
		// The server assigns the new provider an id made only of digits.
		assertTrue(id.matches("\\d+"));
		assertEquals("asha12345", p.getString("userPassword"));
		assertEquals("9000011111", p.getString("userMobile"));
		assertEquals("Female", p.getString("gender"));
		assertEquals("411001", p.getString("userZipCode"));
		// Reading the stored image name from the server's images path proves the photo was
		// uploaded.
		try (InputStream in = new URL(server.url() + "/images/" + p.getString("userProfileImage")).openStream()) {
			assertTrue(in.read() >= 0);
		}
		assertEquals(id, prefs().getString("userId", ""));
		assertEquals(id, prefs().getString("umId", ""));
		// Sign-up must create an OTP for the new id, which goes with opening the OTP screen.
		assertNotNull(server.find("otps", "userId", id));
	}

	@Test
	public void missingFieldsAndAKnownEmailAreRefused() throws Exception {
		SignUpActivity signUp = start(SignUpActivity.class, null);
		click(signUp, R.id.tv_sign_up);
		// With everything empty, a single general message is shown. The following fills show the
		// email check and then the mobile check, with "90000" rejected as too short.
		assertEquals("Please enter your all fields are mandatory", ShadowToast.getTextOfLatestToast());
		fill(signUp, "Asha Rao");
		click(signUp, R.id.tv_sign_up);
		assertEquals("Please enter your email address", ShadowToast.getTextOfLatestToast());
		fill(signUp, "Asha Rao", "asha@example.com", "90000");
		click(signUp, R.id.tv_sign_up);
		assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());
		// The local checks stop every attempt before any sign-up request.
		assertFalse(server.requests.contains("/Provider/signUp.htm"));

		fill(signUp, "Asha Rao", "ravi@example.com", "9000011111", "asha12345", "Asha Fixes", "7", "Hill Road", "Pune",
				"411001");
		click(signUp, R.id.tv_sign_up);
		assertEquals("Email or mobile number is already registered", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.list("providers").length());
		assertNull(openedName());
	}

	@Test
	public void googleWithANewEmailSignsUpThroughTheContactDialog() throws Exception {
		LoginPage page = start(LoginPage.class, null);
		Plus.stubAccount = new Plus.StubAccount("meena@example.com", "g-5", "Meena Iyer", "female", null);
		click(page, R.id.tv_google);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog asks for the details the Google account does not supply.
		int[] ids = { R.id.addcontact_mobileno, R.id.add_company, R.id.add_flat_block, R.id.add_street_no,
				R.id.add_city_edit, R.id.add_zipcode };
		String[] values = { "90000", "Meena Works", "3", "Lake Road", "Chennai", "600001" };
		for (int i = 0; i < ids.length; i++)
			((TextView) dialog.findViewById(ids[i])).setText(values[i]);
		dialog.findViewById(R.id.btn_sosaddcontact_submit).performClick();
		idle();
		assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());
		assertFalse(server.requests.contains("/Provider/signUp.htm"));
		((TextView) dialog.findViewById(R.id.addcontact_mobileno)).setText("9000022222");
		dialog.findViewById(R.id.btn_sosaddcontact_submit).performClick();
		idle();
		assertEquals(OTPActivity.class.getName(), openedName());
		JSONObject p = server.find("providers", "userEmail", "meena@example.com");
		assertEquals("Meena Iyer", p.getString("userName"));
		assertEquals("Chennai", p.getString("userCity"));
		// A Google sign-up has no password until the OTP step sets one.
		assertEquals("", p.getString("userPassword"));

		// The OTP sent at sign-up sets the new provider's password.
		OTPActivity otp = start(OTPActivity.class, null);
		// The code is read from the OTP record the server made for this provider.
		type(otp, R.id.ed_otp, server.find("otps", "userId", p.getString("userId")).getString("otpCode"));
		type(otp, R.id.new_password, "meena2024");
		type(otp, R.id.confirm_password, "meena2024");
		click(otp, R.id.tv_verity);
		assertEquals(LoginActivity.class.getName(), openedName());
		// p was fetched before the OTP step, so this passes only if find returned the server's
		// live record.
		assertEquals("meena2024", p.getString("userPassword"));
	}
}
