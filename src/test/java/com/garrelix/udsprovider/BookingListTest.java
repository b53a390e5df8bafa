/*
 * Drives the jobs screen against the stub server's bookings for providers 101 and 102. The tests
 * cover per-tab lists, a late reply being dropped, the empty-list notice, and row buttons that
 * call, open details or open an invoice. Rows are built from the list adapter, not read from the
 * screen, so a test sees every row the adapter holds.
 */
package com.garrelix.udsprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BookingListTest extends AppTestBase {

	/** The rows the jobs list shows, as "serial|status" lines. */
	static String rows(BookingActivity jobs) {
		// Each row is built afresh with getView(i, null, list), so the text comes from the
		// adapter's data and not from recycled views.
		ListView list = (ListView) jobs.findViewById(R.id.jobListing);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.append(text(row, R.id.tv_jobid)).append('|').append(text(row, R.id.tv_jobstatus)).append('\n');
		}
		return rows.toString();
	}

	/** A row's button: 0 details, 1 invoice (the row gives these its position as id). */
	static void clickRowButton(BookingActivity jobs, int position, int button) {
		ListView list = (ListView) jobs.findViewById(R.id.jobListing);
		// A new row view carries the listeners the adapter set, so clicking its child runs the
		// same code as a tap on screen.
		View row = list.getAdapter().getView(position, null, list);
		((ViewGroup) row.findViewById(R.id.ll_passlayout)).getChildAt(button).performClick();
	}

	@Test
	public void eachTabListsItsJobsAndTheLastTabOpenedIsReopened() throws Exception {
		signIn("101");
		BookingActivity jobs = start(BookingActivity.class, null);
		// Provider 101's current tab holds bookings 5003 and 5004, in that order.
		assertEquals("UDS5003|Status : Yet to Start\nUDS5004|Status : Started\n", rows(jobs));

		click(jobs, R.id.completedbooking_btn);
		assertEquals("UDS5005|Status : Completed\n", rows(jobs));
		// A new activity, not a recreated one, still opens on Completed, so the tab choice is
		// stored outside the activity.
		jobs = start(BookingActivity.class, null);
		assertEquals("UDS5005|Status : Completed\n", rows(jobs));

		click(jobs, R.id.cancellbooking_btn);
		assertEquals("UDS5007|Status : Pass\n", rows(jobs));
		jobs = start(BookingActivity.class, null);
		assertEquals("UDS5007|Status : Pass\n", rows(jobs));
	}

	@Test
	public void aLateReplyOfTheTabLeftAddsNoRows() throws Exception {
		signIn("101");
		BookingActivity jobs = start(BookingActivity.class, null);
		// Cancelled is opened while the Completed reply is still on its way.
		jobs.findViewById(R.id.completedbooking_btn).performClick();
		click(jobs, R.id.cancellbooking_btn);
		// Only the Cancelled row shows, so the Completed reply that arrived after the switch added
		// nothing.
		assertEquals("UDS5007|Status : Pass\n", rows(jobs));
	}

	@Test
	public void aProviderWithoutJobsIsToldSo() throws Exception {
		signIn("102");
		BookingActivity jobs = start(BookingActivity.class, null);
		// Provider 102 has no jobs, so the no-records layout shows, and its text names the tab
		// that is open.
		assertEquals(View.VISIBLE, jobs.findViewById(R.id.NoRecordsLayout).getVisibility());
		assertEquals("No Current Jobs", text(jobs.getWindow().getDecorView(), R.id.no_results_text));
		click(jobs, R.id.cancellbooking_btn);
		assertEquals("No Cancelled jobs", text(jobs.getWindow().getDecorView(), R.id.no_results_text));
	}

	@Test
	public void aRowCallsTheCustomerAndOpensItsDetails() throws Exception {
		signIn("101");
		BookingActivity jobs = start(BookingActivity.class, null);
		ListView list = (ListView) jobs.findViewById(R.id.jobListing);
		// In row 0 (UDS5003) the view with id 0 dials the customer's number with ACTION_CALL.
		list.getAdapter().getView(0, null, list).findViewById(0).performClick();
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+919000000003", call.getDataString());

		// Button 0 of row 1 opens details for UDS5004, the second current job.
		clickRowButton(jobs, 1, 0);
		Intent details = next();
		assertEquals(JobDetailsNewActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("UDS5004", details.getStringExtra("jobSerialNo"));
		assertEquals("Job Details", details.getStringExtra("toolbarTitle"));
	}

	@Test
	public void theInvoiceOpensOnlyOnceTheJobCanHaveOne() throws Exception {
		signIn("101");
		// The stub's record is changed before the screen starts, so the list loads 5004 with this
		// status.
		server.find("bookings", "serviceBookingId", "5004").put("bookingStatus", "Yet to be invoiced");
		BookingActivity jobs = start(BookingActivity.class, null);
		// Row 0 is 5003, still Yet to Start, so its invoice button only shows a toast and starts
		// nothing.
		clickRowButton(jobs, 0, 1);
		assertEquals("Invoice not created yet", ShadowToast.getTextOfLatestToast());
		assertNull(next());

		// Row 1 is 5004, now Yet to be invoiced, so the invoice opens with the job's status, its
		// payment mode and the screen it came from as extras.
		clickRowButton(jobs, 1, 1);
		Intent invoice = next();
		assertEquals(InvoiceActivity.class.getName(), invoice.getComponent().getClassName());
		assertEquals("UDS5004", invoice.getStringExtra("jobSerialNo"));
		assertEquals("Yet to be invoiced", invoice.getStringExtra("BookingStatus"));
		assertEquals("COD", invoice.getStringExtra("PaymentMode"));
		assertEquals("HistoryMain", invoice.getStringExtra("WhichActivity"));
	}
}
