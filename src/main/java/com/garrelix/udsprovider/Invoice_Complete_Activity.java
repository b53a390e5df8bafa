/*
 * Shows the invoice for the booking id passed in the "inbookid" extra, then lists that booking's
 * sub-services and specifications. onCreate binds the views in init and calls getInvoice.
 * ResponseInvoice15_Completed fills in dates, customer, service and amounts from the reply, and
 * calls GetServiceBookingIdDetails for each invoice entry. ResponseServiceBookingDetails18Invoice5
 * collects the bookings that are neither cancelled nor open and hands the first one's
 * specification list to DataDisplaySpecification1, which draws one card per sub-service name.
 * Constants.apicall is set to true when each request starts and back to false in each response
 * handler.
 */
package com.garrelix.udsprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrelix.udsprovider.GetSet.GetBookingListData;
import com.garrelix.udsprovider.GetSet.ServicesGetSet;
import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.MyEditText;
import com.garrelix.udsprovider.Utils.MyTextView;
import com.garrelix.udsprovider.Utils.commanClass;
import com.garrelix.udsprovider.Utils.post_async;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Invoice_Complete_Activity extends Activity implements
		View.OnClickListener {

	DecimalFormat myFormatter;
	/**
	 * Indian-locale currency formatter, rebuilt before each use and set to show no fraction
	 * digits.
	 */
	NumberFormat format;
	LinearLayout Spicification_orderdata12;
	ArrayList<ServicesGetSet> arrayList_services = new ArrayList<ServicesGetSet>();

	LinearLayout ll_invoicecom;
	ImageView iv_back_header;
	LinearLayout ll_call_header;
	MyTextView tv_title_header;
	LinearLayout ll_header_bg;

	MyTextView tv_date_invoice, tv_time_invoice, tv_enddate_invoice,
			tv_end_time;
	MyTextView tv_name_invoice;
	MyTextView tv_br_id_invoice;
	MyTextView tv_s_invoice, tv_e_invoice;
	/**
	 * Booking id read from the launching intent; getInvoice embeds it in the request, so it must
	 * be set before that call.
	 */
	String ordId = "";
	String status = "";
	String bookingRequestId = "";
	/**
	 * Amount parsed from the invoice reply: netAmount when a coupon applies, otherwise amount.
	 */
	double amount = 0;
	String invoiceId = "";
	EditText tv_total_invoice;
	TextView et_invoice_feedback, feedback, txt_invoice_totalprice2,
			typeofservice, discount, amounttoPay;
	TextView txt_invoice_typeofwork2;

	LinearLayout discount_ll;
	MyEditText ed_feedback_invoice;

	SharedPreferences preferences;
	/**
	 * Specification rows of the booking being shown, each map keyed by specificationId, quantity,
	 * price, subServiceName, specificationName and subServiceId; emptied at the start of each
	 * booking-details reply.
	 */
	private ArrayList<HashMap<String, String>> selectjobdatalist = new ArrayList<HashMap<String, String>>();

	/**
	 * Bookings gathered from booking-details replies; entries are appended, and only index 0 is
	 * displayed.
	 */
	public ArrayList<GetBookingListData> arrGetBookingListData = new ArrayList<GetBookingListData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoiceandfeedback);

		// Failures here are only printed, so the screen still loads.
		try {

			Constants.executeLogcat(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Views must be bound before getInvoice, because the reply handler writes straight into
		// them.
		init();

		ordId = getIntent().getStringExtra("inbookid");

		try {
			getInvoice();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {
		iv_back_header = (ImageView) findViewById(R.id.iv_back_header);
		iv_back_header.setImageResource(R.drawable.back_arrow);

		ll_call_header = (LinearLayout) findViewById(R.id.ll_call_header);
		// INVISIBLE rather than GONE keeps the call area's space, so the header layout does not
		// shift.
		ll_call_header.setVisibility(View.INVISIBLE);

		tv_title_header = (MyTextView) findViewById(R.id.tv_title_header);
		tv_title_header.setText("Invoice");

		ll_header_bg = (LinearLayout) findViewById(R.id.ll_header_bg);

		typeofservice = (TextView) findViewById(R.id.txt_invoice_typeofwork2);
		Spicification_orderdata12 = (LinearLayout) findViewById(R.id.Spicification_orderdata12);
		ll_invoicecom = (LinearLayout) findViewById(R.id.ll_invoicecom);
		tv_time_invoice = (MyTextView) findViewById(R.id.tv_time_invoice);
		tv_s_invoice = (MyTextView) findViewById(R.id.tv_s_invoice);
		tv_date_invoice = (MyTextView) findViewById(R.id.tv_date_invoice);
		tv_name_invoice = (MyTextView) findViewById(R.id.tv_name_invoice);
		tv_br_id_invoice = (MyTextView) findViewById(R.id.tv_br_id_invoice);

		tv_end_time = (MyTextView) findViewById(R.id.tv_end_time);
		tv_e_invoice = (MyTextView) findViewById(R.id.tv_e_invoice);
		tv_enddate_invoice = (MyTextView) findViewById(R.id.tv_enddate_invoice);

		tv_total_invoice = (EditText) findViewById(R.id.tv_total_invoice);
		txt_invoice_totalprice2 = (TextView) findViewById(R.id.txt_invoice_totalprice2);
		feedback = (TextView) findViewById(R.id.feedback2);
		amounttoPay = (TextView) findViewById(R.id.amounttoPay2);
		discount = (TextView) findViewById(R.id.discount2);
		discount_ll = (LinearLayout) findViewById(R.id.discount_ll);

		tv_time_invoice = (MyTextView) findViewById(R.id.tv_time_invoice);

		iv_back_header.setOnClickListener(this);
	}

	void getInvoice() {
		// Cleared again in ResponseInvoice15_Completed once the reply arrives.
		Constants.apicall = true;
		String url = Constants.SERVER_URL
				+ "/Common/auth/getInvoiceDetails.htm?json";
		// Appended after "?json", giving one string such as
		// ...getInvoiceDetails.htm?json=[{"bookingId":"42","type":"provider"}], which is passed to
		// post_async as a single argument; the id sits between quotes, so it is sent as a JSON
		// string.
		String cred = "=[{\"bookingId\":\"" + ordId + "\"," + "\"type\":\"" + "provider\""
				+ "}]";
		new post_async(this, "invoice15").execute(url + cred);
	}

	public void ResponseInvoice15_Completed(String response) {
		Log.v("InvoiceResponse", response);
		Constants.apicall=false;

		JSONArray mainarray;
		// A reply of two characters or fewer, such as the empty array "[]", counts as no invoice
		// and only shows a toast.
		if (response.length() > 2) {
			try {
				mainarray = new JSONArray(response);

				// Every entry writes into the same views, so with several entries the last one's
				// values stay on screen, and each entry starts its own booking-details request.
				for (int i = 0; i < mainarray.length(); i++) {
					JSONObject jobobj = mainarray.getJSONObject(i);

					try {

						// Times are formatted in the default locale; a start of 14:30:00 becomes
						// "02:30 PM" in English, which is split on whitespace into the time and
						// the upper-cased marker.
						String Tdate = formatDate(
								jobobj.optString("startDate"),
								"yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy");
						String STime = formatDate(
								jobobj.optString("startDate"),
								"yyyy-MM-dd HH:mm:ss", "hh:mm a");
						tv_date_invoice.setText(Tdate);
						tv_time_invoice.setText(STime.split("\\s+")[0]);
						tv_s_invoice.setText(STime.split("\\s+")[1]
								.toUpperCase());

						String Edate = formatDate(
								jobobj.optString("endDate"),
								"yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy");
						String ETime = formatDate(
								jobobj.optString("endDate"),
								"yyyy-MM-dd HH:mm:ss", "hh:mm a");
						tv_enddate_invoice.setText(Edate);
						tv_end_time.setText(ETime.split("\\s+")[0]);
						tv_e_invoice
								.setText(ETime.split("\\s+")[1].toUpperCase());

					} catch (ParseException e) {

						// An unparseable or missing date (optString gives "" when the key is
						// absent) skips the remaining date fields, but the rest of the entry is
						// still shown.
						e.printStackTrace();
					}
					typeofservice.setText(jobobj
							.optString("serviceName"));

					feedback.setText(Html.fromHtml(jobobj
							.optString("invoiceFeedback")));
					invoiceId = jobobj.optString("invoiceId");
					tv_name_invoice.setText(jobobj
							.optString("customerName"));
					// optInt yields 0 when bookingId is missing or not numeric, so the label would
					// read "BR ID: #0".
					tv_br_id_invoice.setText("BR ID: #" + jobobj.optInt("bookingId"));
					bookingRequestId = jobobj.optString("bookingRequestId");
					// A non-empty couponAmount shows the discount row; the total line then shows
					// netAmount, amount to pay shows amount, and the amount field keeps netAmount.
					if (!jobobj.optString("couponAmount")
							.equalsIgnoreCase("")) {

						discount_ll.setVisibility(View.VISIBLE);
						myFormatter = new DecimalFormat("##,##,##,##,###");
						format = NumberFormat
								.getCurrencyInstance(new Locale("en", "in"));
						// With no fraction digits, 1499.6 is shown as 1,500 with the rupee symbol.
						format.setMaximumFractionDigits(0);
						discount.setText(""
								+ format.format(new BigDecimal(jobobj
										.optString("couponAmount"))));
						// getString throws when netAmount or amount is absent, and new BigDecimal
						// throws on non-numeric text; the outer catch handles either, which ends
						// the loop over entries.
						txt_invoice_totalprice2.setText(""
								+ format.format(new BigDecimal(jobobj
										.getString("netAmount"))));
						amounttoPay.setText(""
								+ format.format(new BigDecimal(jobobj
										.getString("amount"))));
						amount = Double.parseDouble(jobobj
								.getString("netAmount"));

					} else {
						// Without a coupon, the discount row is removed from the layout, and both
						// the total line and the amount field use amount.
						discount_ll.setVisibility(View.GONE);
						myFormatter = new DecimalFormat("##,##,##,##,###");
						format = NumberFormat
								.getCurrencyInstance(new Locale("en", "in"));
						format.setMaximumFractionDigits(0);
						txt_invoice_totalprice2.setText(""
								+ format.format(new BigDecimal(jobobj
										.optString("amount"))));
						amount = Double.parseDouble(jobobj
								.getString("amount"));
					}
					// Kept in its own try, so a failed request does not stop the remaining
					// entries.
					try {
						GetServiceBookingIdDetails(String.valueOf(jobobj
								.optInt("bookingId")));
					} catch (Exception e) {
						e.printStackTrace();

					}

				}
			} catch (Exception e) {

				e.printStackTrace();
			}

		} else {

			Constants.showToastFull(this, "No Invoice details found.", ll_invoicecom);
		}

	}

	private void GetServiceBookingIdDetails(String bookingid) {

		// Without a connection, no request is sent and only a toast is shown.
		if (commanClass.hasInternetConnection(this)) {

			Constants.apicall = true;
			String url = Constants.SERVER_URL
					+ "/Provider/getBookingDetailsByBookingId.htm";

			String details = "[{\"bookingId\":\"" + bookingid + "\"}]";
			// Unlike getInvoice, the URL and the JSON body are passed as two separate arguments.
			new post_async(this,
					"GetServiceBookingIdDetails12InvoiceCOmplet5").execute(url,
					details);

		} else {

			Constants.showToastFull(this, "No Internet connection!", ll_invoicecom);
		}

	}

	public void ResponseServiceBookingDetails18Invoice5(String result) {
		Log.d("System out", "ServiceBookingDetails( yy:= " + result.toString());
		Constants.apicall=false;

		JSONObject jsonObject;

		JSONArray mainarry;
		// Emptied first, so rows from an earlier reply are not mixed in.
		selectjobdatalist.clear();

		// An empty reply is ignored silently, with no toast.
		if (result.length() > 0) {

			try {

				mainarry = new JSONArray(result);

				if (mainarry.length() > 0) {

					for (int i = 0; i < mainarry.length(); i++) {

						jsonObject = mainarry.optJSONObject(i);

						GetBookingListData bookingdata = new GetBookingListData();

						// An entry with a status key is a status message rather than a booking; it
						// adds nothing to the list, and only "No record Found" raises a toast.
						if (jsonObject.has("status")) {

							if (jsonObject.optString("status")
									.equalsIgnoreCase("No record Found")) {

								Constants.showToastFull(this, "No record Found", ll_invoicecom);
							}

						} else {

							// Cancelled and open bookings are skipped
							if (jsonObject.optString("bookingStatus")
									.equalsIgnoreCase("Cancelled")
									|| jsonObject.optString("bookingStatus")
											.equalsIgnoreCase("Open")) {

							} else {

								if (jsonObject
										.has("subServiceAndSpecification")) {

									JSONArray jsSubSerAndSpecifArray = jsonObject
											.optJSONArray("subServiceAndSpecification");

									if (jsSubSerAndSpecifArray.length() > 0) {

										ArrayList<HashMap<String, String>> subServiceAndSpecification = new ArrayList<HashMap<String, String>>();
										for (int j = 0; j < jsSubSerAndSpecifArray
												.length(); j++) {

											JSONObject jobobj = jsSubSerAndSpecifArray
													.optJSONObject(j);
											// Each item gets its own map; optString stores "" for
											// absent keys, so the display code can call length()
											// on any of the six values.
											map = new HashMap<String, String>();
											map.put("specificationId",
													jobobj.optString("specificationId"));
											map.put("quantity",
													jobobj.optString("quantity"));
											map.put("price",
													jobobj.optString("price"));
											map.put("subServiceName",
													jobobj.optString("subServiceName"));
											map.put("specificationName",
													jobobj.optString("specificationName"));
											map.put("subServiceId",
													jobobj.optString("subServiceId"));
											subServiceAndSpecification.add(map);
										}
										bookingdata
												.setSubServiceAndSpecification(subServiceAndSpecification);
									}
								}
								// A booking without sub-service data is still added, just without
								// a specification list.
								arrGetBookingListData.add(bookingdata);
							}
						}
					}

					// Only the first collected booking is displayed.
					if (arrGetBookingListData.size() > 0) {

						selectjobdatalist = arrGetBookingListData.get(0)
								.getSubServiceAndSpecification();

						if (selectjobdatalist.size() > 0) {

							DataDisplaySpecification1(selectjobdatalist);
						}
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Scratch reference reused for each sub-service map built in
	 * ResponseServiceBookingDetails18Invoice5.
	 */
	private HashMap<String, String> map;

	@Override
	public void onClick(View v) {

		if (v == iv_back_header) {
			Intent i =  new Intent(Invoice_Complete_Activity.this, BookingActivity.class);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Parses date with initDateFormat and reprints it with endDateFormat, both in the default
	 * locale; throws ParseException when the text does not match, including the empty string
	 * optString returns for a missing key.
	 */
	public String formatDate(String date, String initDateFormat,
			String endDateFormat) throws ParseException {
		Date initDate = new SimpleDateFormat(initDateFormat).parse(date);
		SimpleDateFormat formatter = new SimpleDateFormat(endDateFormat);
		String parsedDate = formatter.format(initDate);
		return parsedDate;
	}

	@Override
	public void onBackPressed() {
		Intent i =  new Intent(Invoice_Complete_Activity.this, BookingActivity.class);
		startActivity(i);
		finish();
		super.onBackPressed();
	}

	// Shows the specifications grouped under their sub-service name
	public void DataDisplaySpecification1(
			ArrayList<HashMap<String, String>> selectjobdatalist) {

		// Clears views left by an earlier call, so cards are not duplicated.
		if (Spicification_orderdata12.getChildCount() > 0)
			Spicification_orderdata12.removeAllViews();

		if (selectjobdatalist.size() > 0) {

			LinearLayout main_ll = new LinearLayout(this);
			LinearLayout.LayoutParams param_main = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			main_ll.setLayoutParams(param_main);
			main_ll.setOrientation(LinearLayout.VERTICAL);

			// Groups rows by sub-service name, ignoring case. For names A, B, A, A, the first pass
			// puts all three A rows under one card and removes the later two A entries, leaving A,
			// B, so the second pass makes a single B card.
			for (int i = 0; i < selectjobdatalist.size(); i++) {

				LayoutInflater infaltor = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflating with a null parent means the layout parameters of the layout's root
				// element are not applied.
				View v = infaltor.inflate(R.layout.newjobdetailadapter1, null);

				TextView itemservicename = (TextView) v
						.findViewById(R.id.itemservicename);
				LinearLayout dynamic_viewadd = (LinearLayout) v
						.findViewById(R.id.dynamic_viewadd);

				if (selectjobdatalist.get(i).get("subServiceName").length() > 0) {

					itemservicename.setText(selectjobdatalist.get(i).get(
							"subServiceName"));
				} else {

					itemservicename.setText("");
				}

				LinearLayout main_ll1 = new LinearLayout(this);
				LinearLayout.LayoutParams param_main2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				main_ll1.setLayoutParams(param_main2);
				main_ll1.setOrientation(LinearLayout.VERTICAL);

				// Match state for the inner loop: "" before any match, "false" after the first
				// match (the entry at i itself), and "true" from the second match on.
				String pratik = "";

				// Starts at i, because entries before i already have their card and their later
				// duplicates have been removed.
				for (int j = i; j < selectjobdatalist.size(); j++) {

					if (selectjobdatalist
							.get(i)
							.get("subServiceName")
							.equalsIgnoreCase(
									selectjobdatalist.get(j).get(
											"subServiceName"))) {

						if (pratik.equalsIgnoreCase("")) {

							pratik = "false";
						} else if (pratik.equalsIgnoreCase("false")) {

							pratik = "true";
						}

						LayoutInflater infaltor12 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View v12 = infaltor12.inflate(
								R.layout.dyamic_spification_view, null);

						TextView itemname = (TextView) v12
								.findViewById(R.id.itemname1);
						TextView item_price = (TextView) v12
								.findViewById(R.id.item_price1);
						MyTextView itemqauntity = (MyTextView) v12
								.findViewById(R.id.itemqauntity1);

						
						// Hourly Charges and Inspection Based rows hide the specification name but
						// keep its space, and still show quantity and price.
						if (selectjobdatalist
								.get(j)
								.get("specificationName")
								.equalsIgnoreCase("Hourly Charges")
								|| selectjobdatalist
										.get(j)
										.get("specificationName")
										.equalsIgnoreCase("Inspection Based")) {

							itemname.setVisibility(View.INVISIBLE);

							if (selectjobdatalist.get(j).get("quantity")
									.length() > 0) {

								itemqauntity.setText(selectjobdatalist.get(j)
										.get("quantity"));
							} else {

								itemqauntity.setText("");
							}

							if (selectjobdatalist.get(j).get("price").length() > 0) {

								myFormatter = new DecimalFormat(
										"##,##,##,##,###");
								format = NumberFormat.getCurrencyInstance(new Locale(
										"en", "in"));
								format.setMaximumFractionDigits(0);
								item_price.setTextColor(Color
										.parseColor("#F36F18"));
								// Uses the same no-fraction Indian-locale currency format as the
								// invoice totals; price must be numeric, or BigDecimal throws.
								item_price.setText(format
										.format(new BigDecimal(
												selectjobdatalist.get(j).get(
														"price"))));
							} else {

								item_price.setText("");
							}

						} else {

							if (selectjobdatalist.get(j).get("quantity")
									.length() > 0) {

								itemqauntity.setText(selectjobdatalist.get(j)
										.get("quantity"));
							} else {

								itemqauntity.setText("");
							}

							if (selectjobdatalist.get(j).get("specificationName")
									.length() > 0) {

								itemname.setText(selectjobdatalist.get(j)
										.get("specificationName"));
							} else {

								itemname.setText("");
							}

							if (selectjobdatalist.get(j).get("price").length() > 0) {

								myFormatter = new DecimalFormat(
										"##,##,##,##,###");
								format = NumberFormat.getCurrencyInstance(new Locale(
										"en", "in"));
								format.setMaximumFractionDigits(0);
								item_price.setTextColor(Color
										.parseColor("#F36F18"));
								item_price.setText(format
										.format(new BigDecimal(
												selectjobdatalist.get(j).get(
														"price"))));
							} else {

								item_price.setText("");
							}
						}

						main_ll1.addView(v12);

						// Later matches are removed from the list passed in after their row is
						// drawn, so the outer loop will not start another card for them; j--
						// revisits the index that the next entry has shifted into.
						if (pratik.equalsIgnoreCase("true")) {

							selectjobdatalist.remove(j);
							j--;
						}
					}
				}
				// The rows go into the card's dynamic_viewadd area, and each card is stacked in
				// main_ll, which is attached once after the loop.
				dynamic_viewadd.addView(main_ll1);
				main_ll.addView(v);
			}

			Spicification_orderdata12.addView(main_ll);
		}
	}
}
