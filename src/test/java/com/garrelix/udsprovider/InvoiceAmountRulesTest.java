/*
 * Checks the invoice totals the server computes for booking 5005. Each step edits the invoice or
 * the booking in the test server, then reopens the completed-invoice screen. amounts starts that
 * screen fresh and returns either the total alone or, when the discount row is visible, total,
 * discount and amount to pay as one string, so each assertion covers a whole calculation.
 */
package com.garrelix.udsprovider;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;

/** The server's invoice amounts, as the finished invoice of booking 5005 (invoice 7001) shows them. */
public class InvoiceAmountRulesTest extends AppTestBase {

	/** Total, then discount and amount to pay when a coupon applies. */
	String amounts() {
		Invoice_Complete_Activity screen = start(Invoice_Complete_Activity.class,
				new Intent(app, Invoice_Complete_Activity.class).putExtra("inbookid", "5005"));
		View root = screen.getWindow().getDecorView();
		String total = text(root, R.id.txt_invoice_totalprice2);
		// The discount row's visibility decides the format: without a coupon, only the total is
		// returned.
		return root.findViewById(R.id.discount_ll).getVisibility() == View.VISIBLE
				? total + " - " + text(root, R.id.discount2) + " = " + text(root, R.id.amounttoPay2) : total;
	}

	JSONObject washer() throws Exception {
		// The first material of invoice 7001 is the tap washer. Edits go straight into the server
		// data that the next amounts call reads.
		return server.find("invoices", "invoiceId", "7001").getJSONArray("materials").getJSONObject(0);
	}

	@Test
	public void handlingChargeIsATenthOfTheMaterialButAtLeastTheMinimum() throws Exception {
		signIn("101");
		// Lines 2 x 250, the washer 2 x 40 with a 10% charge of 8, raised to 50.
		assertEquals("₹630", amounts());
		InvoiceActivity invoice = start(InvoiceActivity.class,
				new Intent(app, InvoiceActivity.class).putExtra("jobSerialNo", "UDS5005"));
		assertEquals("₹50", text(InvoiceTest.row(invoice, R.id.lv_invoice_materials, 0), R.id.handling_charges_value));
		assertEquals("₹630", text(invoice.getWindow().getDecorView(), R.id.txt_invoice_totalprice2));

		// Price 400 gives 2 x 400 = 800, whose tenth of 80 is above the minimum: 500 + 800 + 80 =
		// ₹1,380.
		washer().put("Price", "400");
		assertEquals("₹1,380", amounts());
		// Left off the invoice, the washer's 800 drops out but its 80 handling charge stays: 500 +
		// 80 = ₹580.
		washer().put("addToInvoice", false);
		assertEquals("₹580", amounts());
		// With handling charges also off, only the 500 of the lines remains.
		washer().put("handlingCharges", false);
		assertEquals("₹500", amounts());
	}

	@Test
	public void aCouponComesOffAsAPercentOrAFlatAmount() throws Exception {
		signIn("101");
		JSONObject booking = server.find("bookings", "serviceBookingId", "5005");
		booking.put("couponId", "7").put("discount", "10").put("discountType", "2");
		assertEquals("₹630 - ₹63 = ₹567", amounts());
		// discountType 1 takes the discount as a flat amount: ₹630 - ₹100 = ₹530. Type 2 above
		// took 10% instead.
		booking.put("discount", "100").put("discountType", "1");
		assertEquals("₹630 - ₹100 = ₹530", amounts());
	}
}
