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
		assertTrue(server.requests.contains("/Common/auth/getInvoiceDetails.htm"));
		// Without site inspection or coupon the quote is what is paid.
		assertTrue(text(screen, R.id.tv_disafter_amount).endsWith("500"));
		assertTrue(text(screen, R.id.tv_discountamount_apy).endsWith("0"));

		click(job, R.id.iv_call_newjob);
		assertEquals("9000000005", server.list("calls").getJSONObject(0).getString("To"));

		job.onBackPressed();
		assertEquals(BookingActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void aPaidJobHidesTheCustomersNumber() throws Exception {
		signIn("101");
		server.find("bookings", "serviceBookingId", "5005").put("bookingStatus", "Paid");
		JobDetailsViewActivity job = finished("UDS5005");
		assertEquals(View.INVISIBLE, job.findViewById(R.id.tv_no_newjob).getVisibility());
		assertEquals(View.INVISIBLE, job.findViewById(R.id.iv_call_newjob).getVisibility());
	}
}
