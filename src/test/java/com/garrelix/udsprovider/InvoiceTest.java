/*
 * Tests the provider's invoice screen through its stages: a finished job is invoiced, paid and
 * shown as completed; edited lines go out as a manual invoice; a stored draft is generated as it
 * stands; and a completed job's invoice can only be viewed. The static helpers row, removable and
 * count read the invoice lists through their adapters, and row is also used by
 * InvoiceAmountRulesTest. open starts the screen with a serial under the given extra key. One
 * button moves the job on at each stage, so the order of clicks matters.
 */
package com.garrelix.udsprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class InvoiceTest extends AppTestBase {

	/**
	 * Builds the row at position from the adapter instead of reading a laid-out child, so rows off
	 * screen can be checked too. A null convertView makes the adapter build a new view rather than
	 * fill a reused one.
	 */
	static View row(InvoiceActivity invoice, int list, int position) {
		ListView view = (ListView) invoice.findViewById(list);
		return view.getAdapter().getView(position, null, view);
	}

	/**
	 * A row counts as removable only when its remove_item control is VISIBLE; INVISIBLE and GONE
	 * both count as fixed.
	 */
	static boolean removable(View row) {
		return row.findViewById(R.id.remove_item).getVisibility() == View.VISIBLE;
	}

	static int count(InvoiceActivity invoice, int list) {
		return ((ListView) invoice.findViewById(list)).getAdapter().getCount();
	}

	/**
	 * serialKey is the extra's name, because one test passes jobsSerialNo instead of jobSerialNo.
	 * PaymentMode COD is added on every open.
	 */
	InvoiceActivity open(String serialKey, String serial) {
		Intent intent = new Intent(app, InvoiceActivity.class).putExtra(serialKey, serial).putExtra("PaymentMode", "COD");
		return start(InvoiceActivity.class, intent);
	}

	@Test
	public void aFinishedJobIsInvoicedPaidAndCompleted() throws Exception {
		signIn("101");
		// Booking 5004 is set to Finished so it appears among completed bookings. The same object
		// is read later to see the status the server stores.
		JSONObject booking = server.find("bookings", "serviceBookingId", "5004").put("bookingStatus", "Finished");
		BookingActivity jobs = start(BookingActivity.class, null);
		click(jobs, R.id.completedbooking_btn);
		BookingListTest.clickRowButton(jobs, 0, 1);
		InvoiceActivity invoice = start(InvoiceActivity.class, next());

		assertEquals("UDS5004  Electrical", text(invoice.getWindow().getDecorView(), R.id.tv_invoice_job));
		View line = row(invoice, R.id.lv_invoice_lineitems, 0);
		assertEquals("Per fan", text(line, R.id.itemname1));
		assertEquals("₹300", text(line, R.id.item_price1));
		// Before generation the line can still be removed.
		assertTrue(removable(line));
		assertEquals("₹300", text(invoice.getWindow().getDecorView(), R.id.txt_invoice_totalprice2));

		// First press generates the invoice: the status becomes Invoice, the lines become fixed
		// and the button turns into Payment Received.
		click(invoice, R.id.btn_generate_invoice);
		assertEquals("Invoice", booking.getString("bookingStatus"));
		assertFalse(removable(row(invoice, R.id.lv_invoice_lineitems, 0)));
		assertEquals("Payment Received", text(invoice.getWindow().getDecorView(), R.id.btn_generate_invoice));
		assertEquals("₹300", text(invoice.getWindow().getDecorView(), R.id.amounttoPay2));

		// Second press records the payment: the status becomes Completed, the payment mode is
		// sent, and the screen starts the completed invoice with the booking id and then finishes.
		click(invoice, R.id.btn_generate_invoice);
		assertEquals("Completed", booking.getString("bookingStatus"));
		assertTrue(server.requests.contains("/Customer/changePaymentMode.htm"));
		Intent done = next();
		assertEquals(Invoice_Complete_Activity.class.getName(), done.getComponent().getClassName());
		assertEquals("5004", done.getStringExtra("inbookid"));
		assertTrue(invoice.isFinishing());

		Invoice_Complete_Activity complete = start(Invoice_Complete_Activity.class, done);
		View screen = complete.getWindow().getDecorView();
		assertEquals("BR ID: #5004", text(screen, R.id.tv_br_id_invoice));
		assertEquals("Kiran Rao", text(screen, R.id.tv_name_invoice));
		assertEquals("₹300", text(screen, R.id.txt_invoice_totalprice2));
		assertEquals("Fan installation", text(screen, R.id.itemservicename));
	}

	@Test
	public void theFinishedInvoiceShowsItsTimesAndLinesAndLeadsBackToTheJobs() throws Exception {
		signIn("101");
		JSONArray lines = server.find("bookings", "serviceBookingId", "5005").getJSONArray("subServiceAndSpecification");
		// Two copies of the first line are appended, giving three lines of the same sub-service.
		lines.put(new JSONObject(lines.getJSONObject(0).toString())).put(new JSONObject(lines.getJSONObject(0).toString()));
		Invoice_Complete_Activity complete = start(Invoice_Complete_Activity.class,
				new Intent(app, Invoice_Complete_Activity.class).putExtra("inbookid", "5005"));
		View screen = complete.getWindow().getDecorView();
		// Date, start time and its AM/PM suffix sit in separate views and are joined here so one
		// assertion compares them.
		assertEquals("10/12/2026 11:05 AM", text(screen, R.id.tv_date_invoice) + " "
				+ text(screen, R.id.tv_time_invoice) + " " + text(screen, R.id.tv_s_invoice));
		assertEquals("12:40 PM", text(screen, R.id.tv_end_time) + " " + text(screen, R.id.tv_e_invoice));
		assertEquals("Replaced two taps.", text(screen, R.id.feedback2));
		// Three lines of one sub-service go under one heading.
		assertEquals(1, ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.Spicification_orderdata12)).getChildAt(0)).getChildCount());
		click(complete, R.id.iv_back_header);
		assertEquals(BookingActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void editedLinesAreSentAsAManualInvoice() throws Exception {
		signIn("101");
		InvoiceActivity invoice = open("jobSerialNo", "UDS5004");
		// Adding a line opens a dialog listing five service choices; choosing item 1 gives the
		// invoice a second line.
		click(invoice, R.id.tv_add_lineitem);
		AlertDialog services = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(5, services.getListView().getAdapter().getCount());
		assertEquals("Plumbing > Pipe leakage > Inspection Based", services.getListView().getAdapter().getItem(1));
		shadowOf(services).clickOnItem(1);
		idle();
		assertEquals(2, count(invoice, R.id.lv_invoice_lineitems));
		// ₹700 is the ₹300 fan line plus the ₹400 added line, which is the ₹400 left after row 0
		// is removed below.
		assertEquals("₹700", text(invoice.getWindow().getDecorView(), R.id.txt_invoice_totalprice2));

		// The row comes from the adapter, yet clicking its remove control still removes the line
		// from the list's data; idle lets the total refresh.
		row(invoice, R.id.lv_invoice_lineitems, 0).findViewById(R.id.remove_item).performClick();
		idle();
		assertEquals("₹400", text(invoice.getWindow().getDecorView(), R.id.txt_invoice_totalprice2));

		click(invoice, R.id.btn_generate_invoice);
		assertTrue(server.requests.contains("/Provider/generateManualInvoice.htm"));
		// The edit sends generation to the manual-invoice endpoint. The server keeps only the one
		// remaining line, now with status Invoice.
		JSONArray lines = server.find("invoices", "bookingId", "5004").getJSONArray("lineItems");
		assertEquals(1, lines.length());
		assertEquals("Pipe leakage", lines.getJSONObject(0).getString("subservicesName"));
		assertEquals("Invoice", lines.getJSONObject(0).getString("status"));
	}

	@Test
	public void aStoredDraftWithMaterialsIsGeneratedAsItStands() throws Exception {
		signIn("101");
		// A draft with an empty invoiceId is stored for 5004 before opening, so the screen loads
		// these items instead of the booking's own.
		server.list("invoices").put(new JSONObject("{bookingId:'5004',invoiceId:'',lineItems:[{subservicesName:'Fan installation',"
				+ "specificationName:'Per fan',qty:'1',price:'300',status:'Yet to be invoiced'}],materials:[{MeterialName:'Fan hook',"
				+ "Price:'300',Qty:'2',Status:'Yet to be invoiced',addToInvoice:true,handlingCharges:true}]}"));
		InvoiceActivity invoice = open("jobSerialNo", "UDS5004");
		View material = row(invoice, R.id.lv_invoice_materials, 0);
		assertTrue(removable(material));
		assertEquals("₹600", text(material, R.id.lineitem_material_price));
		assertEquals("₹60", text(material, R.id.handling_charges_value));
		// The material is 300 x 2 = 600, with a tenth of 60 as handling, so the total is 300 + 600
		// + 60 = ₹960.
		assertEquals("₹960", text(invoice.getWindow().getDecorView(), R.id.txt_invoice_totalprice2));

		click(invoice, R.id.btn_generate_invoice);
		// An unedited draft is generated through generateInvoice, not through the manual endpoint.
		assertTrue(server.requests.contains("/Provider/generateInvoice.htm"));
		assertFalse(server.requests.contains("/Provider/generateManualInvoice.htm"));
		assertEquals("₹960", text(invoice.getWindow().getDecorView(), R.id.amounttoPay2));
		assertFalse(removable(row(invoice, R.id.lv_invoice_materials, 0)));
	}

	@Test
	public void aRowReusedForALineYetToBeInvoicedOffersItsRemoval() throws Exception {
		signIn("101");
		// Three lines and three materials, the middle one of each already invoiced. Removing the
		// first item leaves the invoiced one in row 0 and a yet-to-be-invoiced one in row 1.
		server.list("invoices").put(new JSONObject("{bookingId:'5004',invoiceId:'',lineItems:["
				+ "{subservicesName:'Fan installation',specificationName:'Per fan',qty:'1',price:'300',status:'Yet to be invoiced'},"
				+ "{subservicesName:'Wiring',specificationName:'Per point',qty:'1',price:'100',status:'Invoice'},"
				+ "{subservicesName:'Fan installation',specificationName:'Per fan',qty:'1',price:'300',status:'Yet to be invoiced'}],"
				+ "materials:[{MeterialName:'Fan hook',Price:'30',Qty:'1',Status:'Yet to be invoiced',addToInvoice:true},"
				+ "{MeterialName:'Wire',Price:'20',Qty:'1',Status:'Invoice',addToInvoice:true},"
				+ "{MeterialName:'Fan hook',Price:'30',Qty:'1',Status:'Yet to be invoiced',addToInvoice:true}]}"));
		InvoiceActivity invoice = open("jobSerialNo", "UDS5004");
		// getChildAt reads the laid-out rows, which the list reuses for new positions after a
		// removal. The check is that a reused row's remove control follows the status of its new
		// line.
		for (int id : new int[] { R.id.lv_invoice_lineitems, R.id.lv_invoice_materials }) {
			ListView list = (ListView) invoice.findViewById(id);
			list.getChildAt(0).findViewById(R.id.remove_item).performClick();
			idle();
			// The row that showed the invoiced line now shows the last one.
			assertFalse(removable(list.getChildAt(0)));
			assertTrue(removable(list.getChildAt(1)));
		}
	}

	@Test
	public void aMaterialOfAPartQuantityIsChargedForItsHandling() throws Exception {
		signIn("101");
		// Quantity 1.5 at price 40 gives ₹60. Its tenth, 6, is below the minimum and is raised to
		// ₹50, so the total is 300 + 60 + 50 = ₹410.
		server.list("invoices").put(new JSONObject("{bookingId:'5004',invoiceId:'',lineItems:[{subservicesName:'Fan installation',"
				+ "specificationName:'Per fan',qty:'1',price:'300',status:'Yet to be invoiced'}],materials:[{MeterialName:'Wire',"
				+ "Price:'40',Qty:'1.5',Status:'Yet to be invoiced',addToInvoice:true,handlingCharges:true}]}"));
		InvoiceActivity invoice = open("jobSerialNo", "UDS5004");
		View material = row(invoice, R.id.lv_invoice_materials, 0);
		assertEquals("₹60", text(material, R.id.lineitem_material_price));
		assertEquals("₹50", text(material, R.id.handling_charges_value));
		assertEquals("₹410", text(invoice.getWindow().getDecorView(), R.id.txt_invoice_totalprice2));
	}

	@Test
	public void aCompletedJobsInvoiceIsOnlyShown() throws Exception {
		signIn("101");
		// Booking 5005 is opened under the jobsSerialNo key. Removing, adding lines and generating
		// are all unavailable, and the amount to pay is the ₹630 of invoice 7001.
		InvoiceActivity invoice = open("jobsSerialNo", "UDS5005");
		assertEquals("Tap washer", text(row(invoice, R.id.lv_invoice_materials, 0), R.id.lineitem_material_name));
		assertFalse(removable(row(invoice, R.id.lv_invoice_lineitems, 0)));
		assertFalse(removable(row(invoice, R.id.lv_invoice_materials, 0)));
		assertEquals(View.GONE, invoice.findViewById(R.id.tv_add_lineitem).getVisibility());
		assertEquals(View.GONE, invoice.findViewById(R.id.btn_generate_invoice).getVisibility());
		assertEquals("₹630", text(invoice.getWindow().getDecorView(), R.id.amounttoPay2));
	}

	@Test
	public void anInvoiceTheServerRefusesChangesNothing() throws Exception {
		signIn("101");
		InvoiceActivity invoice = open("jobSerialNo", "UDS5004");
		// With this record added after the screen opened, the server refuses generation; the
		// screen shows a toast and the booking stays Started.
		server.list("invoices").put(new JSONObject().put("bookingId", "5004").put("invoiceId", "7100"));
		click(invoice, R.id.btn_generate_invoice);
		assertEquals("Invoice not generated", ShadowToast.getTextOfLatestToast());
		assertEquals("Started", server.find("bookings", "serviceBookingId", "5004").getString("bookingStatus"));

		// An unknown serial loads no invoice: the screen shows a toast, its line list is empty and
		// it starts no other activity.
		InvoiceActivity unknown = open("jobSerialNo", "UDS9999");
		assertEquals("No Invoice details found.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count(unknown, R.id.lv_invoice_lineitems));
		assertNull(next());
	}
}
