/*
 * Tests how a finished booking is shown. Each test signs in, may first edit booking 5005 in the
 * test server, then opens the job the way the dashboard does and reads the screen that results.
 * The helper finished starts the job screen, takes the intent it starts next and starts that as
 * the view screen, so the assertions run against the screen the server data leads to.
 */
package com.garrelix.udsprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class FinishedJobTest extends AppTestBase {

	/** Opens a job as the dashboard does; the job screen hands a finished one on. */
	JobDetailsViewActivity finished(String serial) {
		start(JobDetailsNewActivity.class, new Intent(app, JobDetailsNewActivity.class).putExtra("jobSerialNo", serial)
				.putExtra("toolbarTitle", "Completed Job"));
		// next() returns the intent the job screen started. Checking its class before starting it
		// makes a wrong routing fail here, not later as a failed cast.
		Intent view = next();
		assertEquals(JobDetailsViewActivity.class.getName(), view.getComponent().getClassName());
		return start(JobDetailsViewActivity.class, view);
	}

	@Test
	public void aFinishedJobShowsItsBookingAndInvoiceAmountsAndGoesBackToTheJobList() throws Exception {
		signIn("101");
		JobDetailsViewActivity job = finished("UDS5005");
		View screen = job.getWindow().getDecorView();
		assertEquals("Deepa Iyer", text(screen, R.id.tv_name_newjob));
		assertEquals("Completed", text(screen, R.id.tv_status));
		// The amounts read below depend on this invoice request having been made while the screen
		// opened.
		assertTrue(server.requests.contains("/Common/auth/getInvoiceDetails.htm"));
		// Without site inspection or coupon the quote is what is paid.
		assertTrue(text(screen, R.id.tv_disafter_amount).endsWith("500"));
		assertTrue(text(screen, R.id.tv_discountamount_apy).endsWith("0"));

		click(job, R.id.iv_call_newjob);
		// The call goes through the server rather than a dialer: the call record's To field must
		// hold booking 5005's customer number.
		assertEquals("9000000005", server.list("calls").getJSONObject(0).getString("To"));

		// Going back from a finished job leads to the job list, not to the job screen it came
		// from.
		job.onBackPressed();
		assertEquals(BookingActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void aFinishedJobWithoutTheCustomersPositionStillShowsItsBooking() throws Exception {
		signIn("101");
		// Blanking the latitude checks that a missing position only empties the distance field and
		// does not stop the booking from showing.
		server.find("bookings", "serviceBookingId", "5005").put("customerLatitude", "");
		View screen = finished("UDS5005").getWindow().getDecorView();
		assertEquals("Deepa Iyer", text(screen, R.id.tv_name_newjob));
		assertEquals("", text(screen, R.id.tv_range));
	}

	@Test
	public void aCouponWithoutSiteInspectionComesOffTheInvoicesTotal() throws Exception {
		signIn("101");
		// discountType 2 takes the discount as a percent: 10% of the ₹630 invoice total is ₹63,
		// which leaves ₹567.
		server.find("bookings", "serviceBookingId", "5005").put("couponId", "7").put("discount", "10").put("discountType", "2");
		View screen = finished("UDS5005").getWindow().getDecorView();
		assertEquals("₹630 - ₹63 = ₹567", text(screen, R.id.tv_total_apy) + " - " + text(screen, R.id.tv_discountamount_apy)
				+ " = " + text(screen, R.id.tv_disafter_amount));
	}

	@Test
	public void aFinishedJobWithoutAQuoteShowsItsInvoicesAmount() throws Exception {
		signIn("101");
		// With an empty quote, the amount to pay falls back to the ₹630 invoice total instead of
		// the ₹500 quote seen in the first test.
		server.find("bookings", "serviceBookingId", "5005").put("bookingQuote", "");
		assertEquals("₹630", text(finished("UDS5005").getWindow().getDecorView(), R.id.tv_disafter_amount));
	}

	@Test
	public void theCallIconDoesNothingWhileNoBookingIsShown() throws Exception {
		signIn("101");
		// Started directly with an unknown booking_id, so no booking is loaded, and tapping call
		// must reach the server zero times.
		JobDetailsViewActivity job = start(JobDetailsViewActivity.class,
				new Intent(app, JobDetailsViewActivity.class).putExtra("booking_id", "9999"));
		click(job, R.id.iv_call_newjob);
		assertEquals(0, server.list("calls").length());
	}

	@Test
	public void aPaidJobHidesTheCustomersNumber() throws Exception {
		signIn("101");
		// Once the booking is Paid, the number text and the call icon become INVISIBLE, so they
		// keep their layout space but show nothing.
		server.find("bookings", "serviceBookingId", "5005").put("bookingStatus", "Paid");
		JobDetailsViewActivity job = finished("UDS5005");
		assertEquals(View.INVISIBLE, job.findViewById(R.id.tv_no_newjob).getVisibility());
		assertEquals(View.INVISIBLE, job.findViewById(R.id.iv_call_newjob).getVisibility());
	}
}
