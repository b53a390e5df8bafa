/*
 * Covers the provider's profile for user 101 against the seed data: the fields shown, the offered
 * services and the drill-down into a service's sub-categories, and the move to the edit screen.
 * The edit test types changes, goes through the photo picker and the crop result via
 * ShadowActivity, taps update, and checks the server record, the uploaded image, the saved name
 * and the return to the profile. Other tests check that the password is not in shared preferences,
 * that cancelling a crop returns RESULT_CANCELED, and that a refused update shows the server's
 * message and stays.
 */
package com.garrelix.udsprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garrelix.udsprovider.Utils.Constants;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestBase {

	@Test
	public void profileShowsTheProviderAndTheServicesItOffers() throws Exception {
		signIn("101");
		MyProfileActivity profile = start(MyProfileActivity.class, null);
		assertEquals("Ravi Kumar", text(profile.findViewById(R.id.ll_myprofile), R.id.tv_name_myprofile));
		assertEquals("secret123", text(profile.findViewById(R.id.ll_myprofile), R.id.tv_pass_profile));
		assertEquals("Ravi Home Services", text(profile.findViewById(R.id.ll_myprofile), R.id.tv_company_name));
		// The service rows sit in the first child of availability_D_ll. There are two, with
		// Plumbing first.
		ViewGroup services = (ViewGroup) ((ViewGroup) profile.findViewById(R.id.availability_D_ll)).getChildAt(0);
		assertEquals(2, services.getChildCount());
		assertEquals("Plumbing", text(services.getChildAt(0), R.id.tv_servicename1));

		// Tapping the second row (Electrical) starts the sub-category screen. That screen is
		// started from the same intent, so its title and its one-row list come from that row.
		services.getChildAt(1).performClick();
		Intent intent = next();
		assertEquals(ProfileServiceSubCategoryActivity.class.getName(), intent.getComponent().getClassName());
		ProfileServiceSubCategoryActivity subs = start(ProfileServiceSubCategoryActivity.class, intent);
		assertEquals("Electrical", text(subs.getWindow().getDecorView(), R.id.tv_title_header));
		ListView list = (ListView) subs.findViewById(R.id.lv_listsubcategoryservice);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Fan installation", text(list.getAdapter().getView(0, null, list), R.id.txt_subcategoryname));

		// Moving to edit finishes the profile screen, and the edit test expects to return to a new
		// one.
		click(profile, R.id.ll_edit_profile);
		assertEquals(EditProfileActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(profile.isFinishing());
	}

	@Test
	public void theProfileKeepsNoPasswordOnTheDevice() throws Exception {
		signIn("101");
		start(MyProfileActivity.class, null);
		// The profile loads from the update-profile endpoint, yet no preference value may equal
		// the shown password.
		assertTrue(server.requests.contains("/Provider/getDataForUpdateProviderProfile.htm"));
		assertFalse(app.getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE).getAll().containsValue("secret123"));
	}

	@Test
	public void cancellingTheCropReportsACancel() {
		// An empty ImageUri is enough to open the crop screen for the cancel path.
		Intent intent = new Intent(app, CropImageActivity.class).putExtra("ImageUri", "").putExtra("whichactivity", "Ediprofile");
		CropImageActivity crop = start(CropImageActivity.class, intent);
		click(crop, R.id.btn_cancel);
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
	}

	@Test
	public void editSendsTheChangesAndTheCroppedPhotoThenReturnsToTheProfile() throws Exception {
		signIn("101");
		EditProfileActivity edit = start(EditProfileActivity.class, null);
		assertEquals("Ravi Kumar", text(edit.getWindow().getDecorView(), R.id.et_name_edit));
		assertEquals("560001", text(edit.getWindow().getDecorView(), R.id.et_zipcode_edit));
		type(edit, R.id.et_name_edit, "Ravi K");
		type(edit, R.id.et_city_edit, "Mysuru");

		// This tap asks for content with startActivityForResult. receiveResult then feeds back a
		// photo URI as if one had been picked.
		click(edit, R.id.cv_editprofile);
		ShadowActivity shadow = shadowOf(edit);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/photo/7")));
		// The picked URI is passed straight on to the crop screen, tagged "Ediprofile" so the
		// result returns here.
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals("Ediprofile", crop.getStringExtra("whichactivity"));
		assertEquals("content://media/photo/7", crop.getStringExtra("ImageUri"));
		// The crop screen is not run here, so the static field is filled with an 8x8 bitmap before
		// the OK result arrives, giving the update something to upload.
		EditProfileActivity.croppedBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());

		click(edit, R.id.tv_update_profile);
		JSONObject p = server.provider("101");
		assertEquals("Ravi K", p.getString("userName"));
		assertEquals("Mysuru", p.getString("userCity"));
		// The mobile number was not edited and must come through unchanged.
		assertEquals("9876543210", p.getString("userMobile"));
		// The server stores the uploaded file's name in userProfileImage, and fetching it under
		// the image URL must answer 200.
		HttpURLConnection photo = (HttpURLConnection) new URL(Constants.SERVER_IMAGEURL_PATH
				+ p.getString("userProfileImage")).openConnection();
		assertEquals(200, photo.getResponseCode());
		assertEquals("Profile Updated Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("Ravi K", app.getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE).getString("userName", ""));
		assertEquals(MyProfileActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(edit.isFinishing());
	}

	@Test
	public void anUpdateTheServerRefusesShowsWhyAndStays() throws Exception {
		signIn("101");
		EditProfileActivity edit = start(EditProfileActivity.class, null);
		// Changing the server record's userId to 999 means the update for 101 finds no record.
		server.provider("101").put("userId", "999");
		click(edit, R.id.tv_update_profile);
		assertEquals("No record Found", ShadowToast.getTextOfLatestToast());
		assertNull(next());
	}
}
