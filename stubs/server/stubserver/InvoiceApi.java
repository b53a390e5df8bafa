// Part of the stand-in backend server (see StubServer): the provider's job lists, and each job's
// invoice with its amounts.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InvoiceApi {

	/** Handling charge on a material: this share of its line total, but at least the minimum. */
	static final double HANDLING = 0.10, MIN_HANDLING = 50;

	static void register(StubServer s) {
		// Current and Completed: the provider's bookings (the app keeps the statuses of each tab).
		s.on("/Provider/getCurrentBookingByProviderId.htm", call -> jobs(s, call.json.optString("umId"), false));
		s.on("/Provider/getCompleteBookingByProviderId.htm", call -> jobs(s, call.json.optString("umId"), false));
		// Cancelled: the bookings the provider passed, each as a "Pass" row.
		s.on("/Provider/getPassBookingHistory.htm", call -> jobs(s, call.json.optString("umId"), true));

		// A job's invoice by its serial number: the stored one, or an empty one not yet generated.
		s.on("/Provider/getInvoiceDetailsWithMeterials.htm", call -> {
			JSONObject b = s.find("bookings", "jobSerialNo", call.json.optString("jobSerialNo"));
			if (b == null)
				return StubServer.reply(StubServer.status("No record Found"));
			JSONObject inv = s.find("invoices", "bookingId", b.getString("serviceBookingId"));
			return StubServer.reply(details(inv != null ? inv : new JSONObject().put("invoiceId", ""), b));
		});

		s.on("/Common/auth/getInvoiceDetails.htm", call -> {
			String id = call.json.optString("bookingId");
			JSONObject b = s.find("bookings", "serviceBookingId", id), inv = s.find("invoices", "bookingId", id);
			return b == null || inv == null || inv.optString("invoiceId").isEmpty() ? StubServer.reply()
					: StubServer.reply(details(inv, b));
		});

		// Generates the stored draft as it stands, or the lines and materials the provider sent.
		s.on("/Provider/generateInvoice.htm", call -> generate(s, call.json, null));
		s.on("/Provider/generateManualInvoice.htm", call -> generate(s, call.json, call.json));

		s.on("/Customer/changePaymentMode.htm", call -> {
			JSONObject inv = s.find("invoices", "invoiceId", call.json.optString("invoiceId"));
			if (inv == null || inv.optString("invoiceId").isEmpty())
				return StubServer.reply();
			String mode = call.json.optString("paymentMode");
			inv.put("paymentMode", mode);
			s.find("bookings", "serviceBookingId", inv.optString("bookingId")).put("paymentMode", mode);
			return StubServer.reply(new JSONObject().put("invoiceId", inv.get("invoiceId")).put("paymentMode", mode));
		});
	}

	static JSONArray jobs(StubServer s, String id, boolean passed) throws JSONException {
		JSONArray jobs = new JSONArray(), all = s.list("bookings");
		for (int i = 0; i < all.length(); i++) {
			JSONObject b = all.getJSONObject(i);
			if (!passed && id.equals(b.optString("providerId")))
				jobs.put(b);
			else if (passed && String.valueOf(b.optJSONArray("passedBy")).contains("\"" + id + "\""))
				jobs.put(new JSONObject(b.toString()).put("bookingStatus", "Pass"));
		}
		return jobs.length() > 0 ? jobs : StubServer.reply(StubServer.status("No record Found"));
	}

	static JSONArray generate(StubServer s, JSONObject req, JSONObject lines) throws JSONException {
		JSONObject b = s.find("bookings", "serviceBookingId", req.optString("bookingId"));
		JSONObject inv = b == null ? null : s.find("invoices", "bookingId", b.getString("serviceBookingId"));
		if (b == null || inv != null && !inv.optString("invoiceId").isEmpty() || inv == null && lines == null)
			return StubServer.reply();
		if (inv == null)
			s.list("invoices").put(inv = new JSONObject().put("bookingId", b.get("serviceBookingId")));
		if (lines != null)
			inv.put("lineItems", lines.optJSONArray("lineItems")).put("materials", lines.optJSONArray("materials"));
		mark(inv.optJSONArray("lineItems"), "status");
		mark(inv.optJSONArray("materials"), "Status");
		inv.put("invoiceId", s.newId()).put("bookingRequestId", b.get("jobSerialNo"))
				.put("paymentMode", req.optString("paymentMode", "COD")).put("startDate", b.optString("customerBookingStartTime"))
				.put("endDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return StubServer.reply(new JSONObject().put("bookingId", b.get("serviceBookingId"))
				.put("invoiceId", inv.get("invoiceId")).put("status", "Invoice generated successfully"));
	}

	static void mark(JSONArray items, String key) throws JSONException {
		for (int i = 0; items != null && i < items.length(); i++)
			items.getJSONObject(i).put(key, "Invoice");
	}

	/**
	 * The invoice with its booking's names and its amounts: netAmount is the line items, the materials
	 * added to the invoice and their handling charges; couponAmount the booking's coupon on that ("" if
	 * none; discountType "1" flat, "2" percent); amount what is left to pay.
	 */
	static JSONObject details(JSONObject inv, JSONObject b) throws JSONException {
		double net = 0, coupon = 0;
		JSONArray lines = inv.optJSONArray("lineItems"), materials = inv.optJSONArray("materials");
		for (int i = 0; lines != null && i < lines.length(); i++)
			net += num(lines.getJSONObject(i).optString("qty")) * num(lines.getJSONObject(i).optString("price"));
		for (int i = 0; materials != null && i < materials.length(); i++) {
			JSONObject m = materials.getJSONObject(i);
			double total = num(m.optString("Qty")) * num(m.optString("Price"));
			net += (m.optBoolean("addToInvoice") ? total : 0)
					+ (m.optBoolean("handlingCharges") ? Math.max(HANDLING * total, MIN_HANDLING) : 0);
		}
		String discount = b.optString("discount");
		if (!discount.isEmpty())
			coupon = "2".equals(b.optString("discountType")) ? net * num(discount) / 100 : num(discount);
		return new JSONObject(inv.toString()).put("bookingId", b.get("serviceBookingId"))
				.put("bookingRequestId", b.get("jobSerialNo")).put("serviceName", b.optString("serviceName"))
				.put("customerName", b.optString("customerName")).put("netAmount", money(net))
				.put("couponAmount", discount.isEmpty() ? "" : money(coupon))
				.put("amount", money(net - coupon));
	}

	static String money(double amount) {
		return String.valueOf(Math.round(amount * 100) / 100.0);
	}

	static double num(String text) {
		return text.isEmpty() ? 0 : Double.parseDouble(text);
	}
}
