/*
 * Builds an invoice screen from a chain of server calls. Each response method checks its reply
 * through reply() and then sends the next request, so a failed step shows a toast and stops the
 * chain. Loading gets the invoice with materials and then the booking, and the booking can seed
 * the service lines. bookingId, invoiceId, PaymentMode and the two lists are the shared state that
 * showInvoice fills and the later requests read. The manual flag and invoiceId decide which
 * request the bottom button sends.
 */
package com.garrelix.udsprovider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrelix.udsprovider.Adapter.InvoiceLineItemsAdapter;
import com.garrelix.udsprovider.Adapter.MeterialsAdapter;
import com.garrelix.udsprovider.Adapter.SingleLineListViewAdapter;
import com.garrelix.udsprovider.GetSet.InvoiceLineItemsGetSet;
import com.garrelix.udsprovider.GetSet.MeterialsGetSet;
import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.MyTextView;
import com.garrelix.udsprovider.Utils.commanClass;
import com.garrelix.udsprovider.Utils.post_async;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A job's invoice: its service line items and materials, which can be removed while yet to be
 * invoiced, and services added from the catalogue. Generating it sets the booking to Invoice; taking
 * the payment sets it Paid, then Completed, and opens Invoice_Complete_Activity.
 */
public class InvoiceActivity extends Activity implements View.OnClickListener {

	ImageView iv_back_header;
	LinearLayout ll_call_header, ll_header_bg, ll_invoice, discount_ll;
	MyTextView tv_title_header, tv_invoice_job, tv_invoice_customer, tv_add_lineitem, tv_payment_mode,
			btn_generate_invoice;
	TextView txt_invoice_totalprice2, discount2, amounttoPay2;
	/**
	 * catalogue is filled in step with the dialog's names, so the picked row's index is also the
	 * catalogue index.
	 */
	ArrayList<InvoiceLineItemsGetSet> lineItems = new ArrayList<InvoiceLineItemsGetSet>(),
			catalogue = new ArrayList<InvoiceLineItemsGetSet>();
	ArrayList<MeterialsGetSet> meterials = new ArrayList<MeterialsGetSet>();
	InvoiceLineItemsAdapter lineItemsAdapter;
	MeterialsAdapter meterialsAdapter;
	/**
	 * In calculateTotalAmount, Amount multiplies each material's amount and minimumHandlingAmount
	 * is the floor of that charge.
	 */
	Constants.materialHandlingChares handlingCharges = new Constants.materialHandlingChares();
	NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
	/**
	 * bookingId and invoiceId start as "". A non-empty invoiceId marks the invoice as generated:
	 * showInvoice then hides adding lines, and the button takes the payment route.
	 */
	String jobSerialNo, bookingId = "", invoiceId = "", PaymentMode;
	/** Set once the lines are not the server's stored ones: the invoice then goes as a manual one. */
	boolean manual;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice_activity);
		init();

		// The Current list puts the serial as "jobSerialNo", the Completed one as "jobsSerialNo".
		jobSerialNo = getIntent().getStringExtra("jobSerialNo");
		if (jobSerialNo == null)
			jobSerialNo = getIntent().getStringExtra("jobsSerialNo");
		PaymentMode = getIntent().getStringExtra("PaymentMode");
		// A missing or empty extra falls back to COD. A non-empty paymentMode in the invoice reply
		// later replaces it.
		if (TextUtils.isEmpty(PaymentMode))
			PaymentMode = "COD";
		send("GetInvoiceDetailsWithMeterials", "/Provider/getInvoiceDetailsWithMeterials.htm",
				"[{\"jobSerialNo\":\"" + jobSerialNo + "\"}]");
	}

	private void init() {
		iv_back_header = (ImageView) findViewById(R.id.iv_back_header);
		ll_call_header = (LinearLayout) findViewById(R.id.ll_call_header);
		ll_call_header.setVisibility(View.INVISIBLE);
		ll_header_bg = (LinearLayout) findViewById(R.id.ll_header_bg);
		tv_title_header = (MyTextView) findViewById(R.id.tv_title_header);
		tv_title_header.setText("Invoice");

		ll_invoice = (LinearLayout) findViewById(R.id.ll_invoice);
		discount_ll = (LinearLayout) findViewById(R.id.discount_ll);
		tv_invoice_job = (MyTextView) findViewById(R.id.tv_invoice_job);
		tv_invoice_customer = (MyTextView) findViewById(R.id.tv_invoice_customer);
		tv_add_lineitem = (MyTextView) findViewById(R.id.tv_add_lineitem);
		tv_payment_mode = (MyTextView) findViewById(R.id.tv_payment_mode);
		btn_generate_invoice = (MyTextView) findViewById(R.id.btn_generate_invoice);
		txt_invoice_totalprice2 = (TextView) findViewById(R.id.txt_invoice_totalprice2);
		discount2 = (TextView) findViewById(R.id.discount2);
		amounttoPay2 = (TextView) findViewById(R.id.amounttoPay2);
		// Amounts round to whole rupees with NumberFormat's default half-even rounding. For
		// example, 10.5 shows as 10 and 11.5 as 12.
		format.setMaximumFractionDigits(0);

		lineItemsAdapter = new InvoiceLineItemsAdapter(this, R.id.lv_invoice_lineitems, lineItems, this);
		((ListView) findViewById(R.id.lv_invoice_lineitems)).setAdapter(lineItemsAdapter);
		meterialsAdapter = new MeterialsAdapter(this, R.id.lv_invoice_materials, meterials, this);
		((ListView) findViewById(R.id.lv_invoice_materials)).setAdapter(meterialsAdapter);

		iv_back_header.setOnClickListener(this);
		tv_add_lineitem.setOnClickListener(this);
		btn_generate_invoice.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == iv_back_header) {
			finish();
		} else if (v == tv_add_lineitem) {
			// Only the first page of 20 entries is requested, so entries beyond it are not
			// offered.
			send("responseLoadCategories", "/Customer/getAllCategorySubCategoryList.htm",
					"[{\"limit\":\"20\",\"pageNo\":\"1\",\"serviceId\":\"0\"}]");
		} else if (!invoiceId.equals("")) {
			send("PaymentMode", "/Customer/changePaymentMode.htm?json=[{\"invoiceId\":\"" + invoiceId
					+ "\",\"paymentMode\":\"" + PaymentMode + "\"}]", null);
		} else if (manual) {
			GenerateManualInvoice();
		} else {
			// bookingId is written without quotes, as a JSON number, so it must already be filled
			// by showInvoice.
			send("generateInvoiceStartjob", "/Provider/generateInvoice.htm?json=[{\"bookingId\":" + bookingId
					+ ",\"paymentMode\":\"" + PaymentMode + "\"}]", null);
		}
	}

	/** Sends a GET (json already in the url) or, with json, a POST; the reply goes to the action's callback. */
	private void send(String action, String url, String json) {
		// Without a connection nothing is sent and the chain stops there; the user can tap again
		// later.
		if (!commanClass.hasInternetConnection(this))
			Constants.showToastFull(this, "No Internet connection!", ll_invoice);
		else if (json == null)
			new post_async(this, action).execute(Constants.SERVER_URL + url);
		else
			new post_async(this, action).execute(Constants.SERVER_URL + url, json);
	}

	private void updateStatus(String status, String action) {
		send(action, "/Common/auth/updateServiceBookingStatus.htm?json=[{\"bookingId\":" + bookingId
				+ ",\"bookingStatus\":\"" + status + "\"}]", null);
	}

	/** The first object of a reply if it has the key; otherwise the failure is shown and null given. */
	private JSONObject reply(String res, String key, String failure) {
		try {
			// A reply that is not a JSON array, an empty array, or a first object without the key
			// all end in the same failure toast.
			JSONObject json = new JSONArray(res).optJSONObject(0);
			if (json != null && json.has(key))
				return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Constants.showToastFull(this, failure, ll_invoice);
		return null;
	}

	private InvoiceLineItemsGetSet lineItem(String subservicesName, String specificationName, String qty,
			String price, String status) {
		InvoiceLineItemsGetSet item = new InvoiceLineItemsGetSet();
		item.setSubservicesName(subservicesName);
		item.setSpecificationName(specificationName);
		item.setQty(qty);
		item.setPrice(price);
		item.setStatus(status);
		return item;
	}

	private void showInvoice(JSONObject invoice) {
		bookingId = invoice.optString("bookingId");
		invoiceId = invoice.optString("invoiceId");
		// The server's payment mode replaces the current one only when it is non-empty.
		if (!invoice.optString("paymentMode").equals(""))
			PaymentMode = invoice.optString("paymentMode");
		tv_payment_mode.setText("Payment mode : " + PaymentMode);
		// Both lists are cleared before refilling. Booking lines must therefore be added after
		// this call, as ResponseServiceBookingDetails18Invoice5 does.
		lineItems.clear();
		meterials.clear();
		JSONArray lines = invoice.optJSONArray("lineItems"), items = invoice.optJSONArray("materials");
		for (int i = 0; lines != null && i < lines.length(); i++) {
			JSONObject line = lines.optJSONObject(i);
			lineItems.add(lineItem(line.optString("subservicesName"), line.optString("specificationName"),
					line.optString("qty"), line.optString("price"), line.optString("status")));
		}
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			meterials.add(new MeterialsGetSet(item.optString("MeterialName"), item.optString("Price"),
					item.optString("Qty"), item.optString("Status"), item.optBoolean("addToInvoice"),
					item.optBoolean("handlingCharges")));
		}
		lineItemsAdapter.notifyDataSetChanged();
		meterialsAdapter.notifyDataSetChanged();
		// Lines can be added only before the invoice is generated; without an invoiceId the
		// amounts below are left unset.
		tv_add_lineitem.setVisibility(invoiceId.equals("") ? View.VISIBLE : View.GONE);
		if (invoiceId.equals(""))
			return;
		// A generated invoice shows the server's amounts, the booking's coupon taken off.
		btn_generate_invoice.setText("Payment Received");
		// The discount row shows only when the invoice carries a couponAmount.
		discount_ll.setVisibility(invoice.optString("couponAmount").equals("") ? View.GONE : View.VISIBLE);
		if (!invoice.optString("couponAmount").equals(""))
			formatAmount(discount2, invoice.optString("couponAmount"));
		formatAmount(amounttoPay2, invoice.optString("amount"));
	}

	public void removeServiceLineItems(int position) {
		// Any removal sets manual, so the bottom button then sends the edited lists instead of
		// letting the server generate.
		lineItems.remove(position);
		manual = true;
		lineItemsAdapter.notifyDataSetChanged();
	}

	public void removeMeterialLineItems(int position) {
		meterials.remove(position);
		manual = true;
		meterialsAdapter.notifyDataSetChanged();
	}

	/** Shows an amount in rupees without decimals, keeping a leading "- " (a deduction). */
	public void formatAmount(TextView view, String amount) {
		// For example, "-250" shows as "- " followed by 250 in currency form. Every hyphen is
		// removed before parsing, and text that is not a number makes BigDecimal throw.
		view.setText((amount.startsWith("-") ? "- " : "")
				+ format.format(new BigDecimal(amount.replace("-", "").trim())));
	}

	/** Gives a list inside the scroll view the height of all its rows. */
	public void AdjustHeightOfListView(int resourceId) {
		ListView list = (ListView) findViewById(resourceId);
		ListAdapter adapter = list.getAdapter();
		// The sum adds one divider per row. For example, 3 rows of 40 px with a 2 px divider give
		// 3 × (40 + 2) = 126 px.
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports the height it asks for.
			row.measure(0, 0);
			height += row.getMeasuredHeight() + list.getDividerHeight();
		}
		list.getLayoutParams().height = height;
		list.requestLayout();
	}

	/**
	 * Each service line's quantity times its price, and each material's charges as MeterialsAdapter
	 * shows them: its amount when added to the invoice, and its handling charge.
	 */
	public void calculateTotalAmount() {
		double total = 0;
		for (InvoiceLineItemsGetSet line : lineItems)
			total += Double.parseDouble(line.getQty()) * Double.parseDouble(line.getPrice());
		for (MeterialsGetSet item : meterials) {
			double amount = Double.parseDouble(item.getQty()) * Double.parseDouble(item.getPrice());
			// For example, a material of qty 1 at 100 with both flags set adds 100 plus max(100 ×
			// Amount, minimumHandlingAmount). If Amount were 0.1 and the minimum 50, that is
			// max(10, 50) = 50, so 150 in all.
			total += (item.isAddToInvoice() ? amount : 0) + (item.isHandlingCharges()
					? Math.max(handlingCharges.Amount * amount, handlingCharges.minimumHandlingAmount) : 0);
		}
		// Both rows get the same sum; no coupon is taken off here.
		formatAmount(txt_invoice_totalprice2, String.valueOf(total));
		formatAmount(amounttoPay2, String.valueOf(total));
	}

	private void GenerateManualInvoice() {
		JSONArray lines = new JSONArray(), items = new JSONArray();
		try {
			// Uses the same keys that showInvoice reads, so each line goes out in the shape it
			// came in.
			for (InvoiceLineItemsGetSet line : lineItems)
				lines.put(new JSONObject().put("subservicesName", line.getSubservicesName())
						.put("specificationName", line.getSpecificationName()).put("qty", line.getQty())
						.put("price", line.getPrice()).put("status", line.getStatus()));
			for (MeterialsGetSet item : meterials)
				items.put(new JSONObject().put("MeterialName", item.getMeterialName()).put("Price", item.getPrice())
						.put("Qty", item.getQty()).put("Status", item.getStatus())
						.put("addToInvoice", item.isAddToInvoice()).put("handlingCharges", item.isHandlingCharges()));
			// Sent as a POST with the lists as a one-element JSON array body.
			send("GenerateManualInvoice", "/Provider/generateManualInvoice.htm", new JSONArray().put(new JSONObject()
					.put("bookingId", bookingId).put("paymentMode", PaymentMode).put("lineItems", lines)
					.put("materials", items)).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The job's invoice, or one not generated yet, whose service lines then come from the booking. */
	public void ResponseGetInvoiceDetailsWithMeterials(String response) {
		JSONObject invoice = reply(response, "bookingId", "No Invoice details found.");
		if (invoice == null)
			return;
		showInvoice(invoice);
		// The booking seeds the lines only when the stored invoice has no lines and no invoiceId.
		// Otherwise the booking only fills the header.
		send(lineItems.isEmpty() && invoiceId.equals("") ? "GetServiceBookingIdDetails12Invoice5" : "GetServiceBookingIdDetails12Invoice",
				"/Provider/getBookingDetailsByBookingId.htm", "[{\"bookingId\":\"" + bookingId + "\"}]");
	}

	/** The booking: the job and its customer; a completed job's invoice is only shown. */
	public void ResponseServiceBookingDetails18Invoice(String response) {
		showBooking(response);
	}

	/** The booking, whose services become the lines of an invoice not generated yet. */
	public void ResponseServiceBookingDetails18Invoice5(String response) {
		JSONObject booking = showBooking(response);
		// With no booking or no services no lines are added, but manual is still set.
		JSONArray specs = booking == null ? null : booking.optJSONArray("subServiceAndSpecification");
		for (int i = 0; specs != null && i < specs.length(); i++) {
			JSONObject spec = specs.optJSONObject(i);
			lineItems.add(lineItem(spec.optString("subServiceName"), spec.optString("specificationName"),
					spec.optString("quantity"), spec.optString("price"), Constants.JobStatus.YetToBeInvoiced.toString()));
		}
		// The seeded lines do not exist on the server yet, so the invoice has to be sent as a
		// manual one.
		manual = true;
		lineItemsAdapter.notifyDataSetChanged();
	}

	private JSONObject showBooking(String response) {
		JSONObject booking = reply(response, "serviceBookingId", "No record Found");
		if (booking != null) {
			tv_invoice_job.setText(jobSerialNo + "  " + booking.optString("serviceName"));
			tv_invoice_customer.setText(booking.optString("customerName") + "\n" + booking.optString("bookingAddress"));
			btn_generate_invoice.setVisibility(
					booking.optString("bookingStatus").equalsIgnoreCase("Completed") ? View.GONE : View.VISIBLE);
		}
		return booking;
	}

	/** The service catalogue, offered as lines to add. */
	public void responseLoadCategories(String response) {
		ArrayList<String> names = new ArrayList<String>();
		catalogue.clear();
		try {
			JSONArray services = new JSONArray(response);
			// Flattens service → sub-service → specification. Each specification becomes one
			// catalogue entry and one dialog name with the same index.
			for (int i = 0; i < services.length(); i++) {
				JSONObject service = services.optJSONObject(i);
				JSONArray subServices = service.optJSONArray("subService");
				for (int j = 0; subServices != null && j < subServices.length(); j++) {
					JSONObject subService = subServices.optJSONObject(j);
					JSONArray specs = subService.optJSONArray("specifications");
					for (int k = 0; specs != null && k < specs.length(); k++) {
						JSONObject spec = specs.optJSONObject(k);
						catalogue.add(lineItem(subService.optString("subServiceName"), spec.optString("specificationName"),
								"1", spec.optString("price"), Constants.JobStatus.YetToBeInvoiced.toString()));
						names.add(service.optString("serviceName") + " > " + subService.optString("subServiceName")
								+ " > " + spec.optString("specificationName"));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A parse error part-way keeps the entries read so far, and the dialog shows only those.
		if (catalogue.isEmpty()) {
			Constants.showToastFull(this, "Sorry, No data found", ll_invoice);
			return;
		}
		new AlertDialog.Builder(this).setTitle("Add service")
				.setAdapter(new SingleLineListViewAdapter(this, names), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The picked catalogue object is added to lineItems itself, not a copy.
						lineItems.add(catalogue.get(which));
						manual = true;
						lineItemsAdapter.notifyDataSetChanged();
					}
				}).show();
	}

	public void ResponseGeninvloice(String response) {
		// The reply counts only if it carries an invoiceId; the booking then moves to Invoice.
		if (reply(response, "invoiceId", "Invoice not generated") != null)
			updateStatus(Constants.JobStatus.Invoice.toString(), "responseOfInvoice");
	}

	public void ResponseGetInvoiceeManual(String response) {
		// A manual invoice's reply is judged the same way as a generated one.
		ResponseGeninvloice(response);
	}

	/** The booking is at Invoice: the generated invoice is read back with its amounts. */
	public void responseOfInvoice(String response) {
		if (reply(response, "bookingId", "booking status not updated successfully") != null)
			send("GetInvoiceDetails", "/Common/auth/getInvoiceDetails.htm?json=[{\"bookingId\":" + bookingId
					+ ",\"type\":\"provider\"}]", null);
	}

	public void ResponseGetInvoiceDetails(String response) {
		JSONObject invoice = reply(response, "invoiceId", "No Invoice details found.");
		if (invoice != null)
			showInvoice(invoice);
	}

	public void ResponseofPaymentmode(String response) {
		// After the payment mode is recorded, the booking goes to Paid; the next reply then moves
		// it to Completed.
		if (reply(response, "invoiceId", "Payment mode not changed") != null)
			updateStatus("Paid", "updateServiceBookingStatus1Paid");
	}

	public void ResponseOfUpdateServiceBookingStatus1Paid(String response) {
		if (reply(response, "bookingId", "booking status not updated successfully") != null)
			updateStatus(Constants.JobStatus.Completed.toString(), "updateServiceBookingStatus1INVoice");
	}

	public void ResponseOfUpdateServiceBookingStatus1INvoice(String response) {
		if (reply(response, "bookingId", "booking status not updated successfully") == null)
			return;
		Intent in_invoice = new Intent(this, Invoice_Complete_Activity.class);
		// The next screen gets the booking id as "inbookid"; this screen then closes.
		in_invoice.putExtra("inbookid", bookingId);
		startActivity(in_invoice);
		finish();
	}
}
