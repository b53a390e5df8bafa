/*
 * Tests how a provider answers a job offer: accepting an immediate or a later job, being too late,
 * passing the job on, and calling the customer through the bridge. offer opens the job screen as
 * the dashboard does, checks that it hands on to NewJobRequest with the serial left in
 * Constants.Jobdetails, and starts that screen. confirm presses a button and then the positive
 * button of the latest dialog. goesToTheJobList advances the main looper four seconds so the
 * delayed move to the job list has run before it is checked.
 */
package com.garrelix.udsprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garrelix.udsprovider.Utils.Constants;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class JobOfferTest extends AppTestBase {

	/** Opens an offered job as the dashboard does; the job screen hands it on to NewJobRequest. */
	NewJobRequest offer(String serial) {
		start(JobDetailsNewActivity.class, new Intent(app, JobDetailsNewActivity.class).putExtra("jobSerialNo", serial)
				.putExtra("toolbarTitle", "New Job Request"));
		Intent offer = next();
		assertEquals(NewJobRequest.class.getName(), offer.getComponent().getClassName());
		// The serial must already be in the static Constants.Jobdetails when the offer screen
		// starts.
		assertEquals(serial, Constants.Jobdetails.getJobSerialNo());
		return start(NewJobRequest.class, offer);
	}

	JSONObject booking(String id) throws Exception {
		return server.find("bookings", "serviceBookingId", id);
	}

	/** Taps a button and says yes to its confirm box. */
	void confirm(NewJobRequest screen, int button) {
		click(screen, button);
		// Takes the most recent dialog, so the button press above must be what opened it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** After its message the screen goes on to the job list. */
	void goesToTheJobList() {
		// The move to the job list is delayed, so the main looper is advanced four seconds before
		// the started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(BookingActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void anImmediateJobIsAcceptedOnceConfirmed() throws Exception {
		signIn("101");
		NewJobRequest screen = offer("UDS5001");
		// 5001 is an immediate job, so the book-now buttons show and the book-later ones are gone.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_booknow).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_booklater).getVisibility());
		assertEquals("Anita Shah", text(screen.getWindow().getDecorView(), R.id.tv_name_newjob));
		confirm(screen, R.id.tv_accept);
		assertEquals("Job Accepted", ShadowToast.getTextOfLatestToast());
		assertEquals("101", booking("5001").getString("providerId"));
		assertEquals("Yet to Start", booking("5001").getString("bookingStatus"));
		goesToTheJobList();
	}

	@Test
	public void anImmediateJobIsRefusedWhenTakenOrCancelled() throws Exception {
		signIn("101");
		NewJobRequest screen = offer("UDS5001");
		// The customer cancels after the screen opened, so accepting fails with a toast, and no
		// screen starts even after four seconds.
		booking("5001").put("bookingStatus", "Cancelled");
		confirm(screen, R.id.tv_accept);
		assertEquals("Sorry, Job has been cancelled by customer", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(next());

		// Reset to Assigned so the offer can be opened again.
		booking("5001").put("bookingStatus", "Assigned");
		screen = offer("UDS5001");
		// Meanwhile the other provider it was offered to took it.
		booking("5001").put("providerId", "102").put("bookingStatus", "Yet to Start");
		confirm(screen, R.id.tv_accept);
		assertEquals("Sorry, Other provider already accepted this booking", ShadowToast.getTextOfLatestToast());
		// The other provider stays assigned; the losing accept does not overwrite it.
		assertEquals("102", booking("5001").getString("providerId"));
		goesToTheJobList();
	}

	@Test
	public void aPassedJobIsOfferedToAnotherProvider() throws Exception {
		signIn("101");
		click(offer("UDS5001"), R.id.tv_pass);
		assertEquals("You Have Pass Job Successfully", ShadowToast.getTextOfLatestToast());
		// Passing records 101 in passedBy and leaves the offer with 102 alone.
		assertEquals("[\"101\"]", booking("5001").getJSONArray("passedBy").toString());
		assertEquals("[\"102\"]", booking("5001").getJSONArray("offeredTo").toString());
		goesToTheJobList();
	}

	@Test
	public void aLaterJobShowsItsCouponAndLinesAndIsAcceptedOrRejected() throws Exception {
		signIn("101");
		JSONArray lines = booking("5002").getJSONArray("subServiceAndSpecification");
		// Two copies of the first line give three lines of the same sub-service.
		lines.put(new JSONObject(lines.getJSONObject(0).toString())).put(new JSONObject(lines.getJSONObject(0).toString()));
		NewJobRequest screen = offer("UDS5002");
		assertEquals(View.GONE, screen.findViewById(R.id.ll_booknow).getVisibility());
		// Three lines of one sub-service go under one heading.
		assertEquals(1, ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.Spicification_orderdata1)).getChildAt(0)).getChildCount());
		// The coupon shows ₹60 off and ₹540 to pay, which add back up to ₹600.
		assertTrue(text(screen.getWindow().getDecorView(), R.id.tv_discountamount_apy).endsWith("60"));
		assertTrue(text(screen.getWindow().getDecorView(), R.id.tv_disafter_amount).endsWith("540"));
		// A later job has its own accept and pass buttons, apart from the book-now ones.
		confirm(screen, R.id.tv_accept_later);
		assertEquals("Job Accepted", ShadowToast.getTextOfLatestToast());
		assertEquals("Yet to Start", booking("5002").getString("bookingStatus"));
		assertEquals("101", booking("5002").getString("providerId"));
		goesToTheJobList();

		// Reset to an unassigned offer so it can be opened again; rejecting it then cancels the
		// booking.
		booking("5002").put("bookingStatus", "Assigned").put("providerId", "");
		confirm(offer("UDS5002"), R.id.tv_pass_later);
		assertEquals("Job Rejected", ShadowToast.getTextOfLatestToast());
		assertEquals("Cancelled", booking("5002").getString("bookingStatus"));
	}

	@Test
	public void theCustomerOfAnOfferIsCalledThroughTheBridge() throws Exception {
		signIn("101");
		click(offer("UDS5002"), R.id.iv_call_newjob);
		assertEquals("9000000002", server.list("calls").getJSONObject(0).getString("To"));
		assertNull(ShadowToast.getTextOfLatestToast());

		// 5002 is offered to 101 only.
		signIn("102");
		click(offer("UDS5002"), R.id.iv_call_newjob);
		assertEquals("You can call only the customers of your jobs", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.list("calls").length());
	}

	@Test
	public void aBridgeMessageWithAnEntityIsShownWhole() throws Exception {
		// The bridge answers with an XML error whose message holds &amp;. The toast must show the
		// decoded & and the whole message text.
		server.on("/clicktocall", call -> "<Response><RestException><Status>403</Status>"
				+ "<Message>Calls &amp; texts to this customer are off</Message></RestException></Response>");
		signIn("101");
		click(offer("UDS5002"), R.id.iv_call_newjob);
		assertEquals("Calls & texts to this customer are off", ShadowToast.getTextOfLatestToast());
	}
}
