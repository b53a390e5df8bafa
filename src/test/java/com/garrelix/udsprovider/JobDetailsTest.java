/*
 * Tests the current-job screen: stepping a booking through its statuses to the invoice, taking
 * photos before and after the work, the not-found toast, and calling the customer through the
 * server. open starts the screen with a serial and a toolbar title, and booking reads the stored
 * booking. takePhoto taps a photo slot and feeds a bitmap back as the camera result, so the
 * screen's upload runs as it would after a real capture.
 */
package com.garrelix.udsprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.garrelix.udsprovider.Adapter.PhotosAdapter;
import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.UILApplication;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class JobDetailsTest extends AppTestBase {

	JobDetailsNewActivity open(String serial, String title) {
		Intent intent = new Intent(app, JobDetailsNewActivity.class).putExtra("jobSerialNo", serial).putExtra("toolbarTitle", title);
		return start(JobDetailsNewActivity.class, intent);
	}

	JSONObject booking(String id) throws Exception {
		return server.find("bookings", "serviceBookingId", id);
	}

	@Test
	public void aJobIsTakenStepByStepToItsInvoice() throws Exception {
		signIn("101");
		// The static position is set before opening so that setting off can send it; the
		// provider's stored latitude is checked after the loop.
		Constants.latitude = 12.95;
		Constants.longitude = 77.61;
		JobDetailsNewActivity job = open("UDS5003", "Current Job");
		View screen = job.getWindow().getDecorView();
		assertEquals("Current Job", text(screen, R.id.tv_title_header));
		assertEquals("Priya Nair", text(screen, R.id.tv_job_customer));
		assertEquals("Status : Yet to Start", text(screen, R.id.tv_job_status));
		// Each pair holds the button text shown, then the booking status expected after pressing
		// it, in the order the screen steps through. Pause and Resume sit on a separate button.
		String[][] steps = { { "On my way", "Enroute" }, { "Reached", "Reached" }, { "Start job", "Started" },
				{ "Pause", "Pause" }, { "Resume", "Resume" }, { "End job", "Finishing up" }, { "Finished", "Finished" },
				{ "Ready to invoice", "Yet to be invoiced" } };
		for (String[] step : steps) {
			int button = step[0].equals("Pause") || step[0].equals("Resume") ? R.id.tv_job_pause : R.id.tv_job_next;
			assertEquals(step[0], text(screen, button));
			click(job, button);
			// Every press must change both the stored status and the status line on screen.
			assertEquals(step[1], booking("5003").getString("bookingStatus"));
			assertEquals("Status : " + step[1], text(screen, R.id.tv_job_status));
		}
		// Setting off sent the provider's position.
		assertEquals("12.95", server.provider("101").getString("latitude"));
		// After Yet to be invoiced, the next button reads Invoice and starts the invoice screen
		// with the same serial.
		assertEquals("Invoice", text(screen, R.id.tv_job_next));
		click(job, R.id.tv_job_next);
		Intent invoice = next();
		assertEquals(InvoiceActivity.class.getName(), invoice.getComponent().getClassName());
		assertEquals("UDS5003", invoice.getStringExtra("jobSerialNo"));
	}

	View photo(JobDetailsNewActivity job, int i) {
		// Reads the laid-out children of the photo list, so slot i must already be on screen.
		return ((RecyclerView) job.findViewById(R.id.rv_job_photos)).getChildAt(i).findViewById(R.id.job_photo_placeholder);
	}

	/** Taps the slot that takes a photo, and answers the camera. */
	void takePhoto(JobDetailsNewActivity job, int slot) {
		photo(job, slot).performClick();
		// The tap must start an activity for a result; the action check fails if anything other
		// than the camera opens.
		Intent camera = shadowOf(job).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The bitmap goes back under the data extra, where an image-capture result carries its
		// thumbnail. idle lets the upload and the list refresh finish.
		shadowOf(job).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		idle();
	}

	@Test
	public void photosTakenBeforeAndAfterTheWorkAreKeptByTheServerAndOpenFullScreen() throws Exception {
		signIn("101");
		JobDetailsNewActivity job = open("UDS5004", "Current Job");
		// Before any photo is taken, one slot is shown.
		assertEquals(1, ((RecyclerView) job.findViewById(R.id.rv_job_photos)).getChildCount());
		takePhoto(job, 0);
		JSONObject kept = server.list("photos").getJSONObject(0);
		assertEquals("5004", kept.getString("bookingId"));
		assertEquals("Start", kept.getString("photoStatus"));
		// The uploaded file must be fetchable from the image URL, and one copy must sit in the
		// start-photo folder.
		HttpURLConnection image = (HttpURLConnection) new URL(Constants.SERVER_IMAGEURL_PATH + kept.getString("fileName")).openConnection();
		assertEquals(200, image.getResponseCode());
		assertEquals(1, new File(UILApplication.path_StartJObImage).list().length);

		// Tapping a filled slot opens the full-screen viewer instead of the camera, and the viewer
		// shows the very bitmap passed in its intent.
		photo(job, 0).performClick();
		Intent full = next();
		assertEquals(ShowImage.class.getName(), full.getComponent().getClassName());
		ImageView shown = (ImageView) start(ShowImage.class, full).findViewById(R.id.image);
		assertSame(full.getParcelableExtra("BitmapImage"), ((BitmapDrawable) shown.getDrawable()).getBitmap());

		// Pressing next on this Started job moves it to Finishing up; slot 1 then takes a Finish
		// photo.
		click(job, R.id.tv_job_next);
		assertEquals("Finishing up", booking("5004").getString("bookingStatus"));
		takePhoto(job, 1);
		assertEquals("Finish", server.list("photos").getJSONObject(1).getString("photoStatus"));
		assertEquals(1, new File(UILApplication.path_FinishJObImage).list().length);
		// After a start photo and a finish photo, the list holds three children.
		assertEquals(3, ((RecyclerView) job.findViewById(R.id.rv_job_photos)).getChildCount());
	}

	@Test
	public void theUploadSlotsHolderReusedForAStoredPhotoStartsNoUpload() throws Exception {
		signIn("101");
		JobDetailsNewActivity job = open("UDS5004", "Current Job");
		takePhoto(job, 0);
		RecyclerView list = (RecyclerView) job.findViewById(R.id.rv_job_photos);
		// Rebinding the holder at position 1 to position 0, the stored photo, mimics a recycled
		// upload slot. Clicking it must then open no camera.
		PhotosAdapter.MyViewHolder slot = (PhotosAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(1);
		((PhotosAdapter) list.getAdapter()).onBindViewHolder(slot, 0);
		slot.photoPlaceHolder.performClick();
		assertNull(shadowOf(job).getNextStartedActivityForResult());
	}

	@Test
	public void anUnknownJobIsReported() {
		// No sign-in is done; the unknown serial alone leads to the not-found toast.
		open("UDS0000", "Job Details");
		assertEquals("No record Found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCustomerIsCalledThroughTheServerOnlyForTheProvidersOwnJobs() throws Exception {
		signIn("101");
		// For the provider's own job, one call record reaches the server with the customer's
		// number and no toast appears.
		click(open("UDS5003", "Current Job"), R.id.iv_job_call);
		assertEquals(1, server.list("calls").length());
		assertEquals("9000000003", server.list("calls").getJSONObject(0).getString("To"));
		assertNull(ShadowToast.getTextOfLatestToast());

		// 5007 was passed on by this provider.
		click(open("UDS5007", "Job Details"), R.id.iv_job_call);
		// For a job this provider passed on, the screen shows a refusal toast and the call count
		// stays at one.
		assertEquals("You can call only the customers of your jobs", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.list("calls").length());
	}
}
