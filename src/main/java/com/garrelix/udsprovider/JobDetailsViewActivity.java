/*
 * Shows one service booking to a provider: customer, schedule, distance, address, price and the
 * ordered sub-services with their specifications. onCreate either fetches the booking by the
 * "booking_id" extra or renders straight away. In both cases fillJobDetails renders whatever is
 * held in Constants.Jobdetails. Invoice and Completed bookings trigger a second request whose JSON
 * reply replaces the price block, and DataDisplaySpecification1 builds the specification rows. The
 * public Response* methods receive raw reply strings or a parsed row. The back controls return to
 * BookingActivity, and the call icon asks CallAgentToCustomer to connect the provider with the
 * customer.
 */
package com.garrelix.udsprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.garrelix.udsprovider.GetSet.AgentTOCustomer;
import com.garrelix.udsprovider.GetSet.GetBookingListData;
import com.garrelix.udsprovider.GetSet.ServicesGetSet;
import com.garrelix.udsprovider.Utils.CallAgentToCustomer;
import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.MyTextView;
import com.garrelix.udsprovider.Utils.SlideHolder;
import com.garrelix.udsprovider.Utils.commanClass;
import com.garrelix.udsprovider.Utils.post_async;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobDetailsViewActivity extends Activity implements
		OnClickListener {

	ImageView iv_back_header, iv_call_newjob;
	LinearLayout ll_header_bg, ll_newjobreq, ll_booknow,
			ll_back_header, ll_booklater, ll_call_header,coupon_layout,ll_address1;
	MyTextView tv_title_header;
	MyTextView tv_brid_newjob, tv_order_type, tv_date_newjob, tv_request_date,
			tv_name_newjob, tv_no_newjob, tv_status, tv_range, tv_special_newjob, tv_address1;
	MyTextView tv_accept, tv_pass, tv_accept_later, tv_pass_later,line_address;
	/**
	 * Bookings parsed from booking-detail replies. Nothing shown here clears it, so repeated
	 * replies append, and index 0 stays the first booking added since the activity was created.
	 */
	public ArrayList<GetBookingListData> arrGetBookingListData = new ArrayList<GetBookingListData>();
	ArrayList<ServicesGetSet> arrayList_services = new ArrayList<ServicesGetSet>();
	ArrayList<String> arrayList = new ArrayList<String>();
	/**
	 * The booking on screen. fillJobDetails reassigns it from Constants.Jobdetails, and
	 * ResponseGetInvoiceDetailsJob and the call icon read it afterwards.
	 */
	GetBookingListData Jobdetails;

	TextView tv_total_apy,tv_discountamount_apy,tv_disafter_amount,payble_estimated_price_txt;
	SlideHolder sh_newjob;
	DecimalFormat myFormatter;
	NumberFormat format;
	LinearLayout Spicification_orderdata1;
	private SharedPreferences preferences;
	private Editor editor;
	/**
	 * Reused for every sub-service entry while parsing; each pass assigns a fresh HashMap before
	 * adding it to the list.
	 */
	private HashMap<String, String> map;
	public String bookingStatus = "",jobdisplay="";	
	/**
	 * Filled by getLocationOfaddress from the first geocoder result; addressmaps holds the joined,
	 * display-ready string.
	 */
	public String umAddress1 = "", city = "", zipCode = "", addressmaps = "";
	private ArrayList<HashMap<String, String>> selectjobdatalist = new ArrayList<HashMap<String, String>>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newjob_request);
		preferences = getSharedPreferences(Constants.PREF, MODE_PRIVATE);
		editor = preferences.edit();

		init();

		// A missing extras bundle makes getExtras() return null, and the resulting exception is
		// caught below, leaving the screen unfilled.
		try {
			// A booking id takes priority: the details are fetched from the server and rendered
			// only when the reply arrives.
			if(getIntent().getExtras().getString("booking_id")!=null){
				GetServiceBookingIdDetails(getIntent().getExtras().getString("booking_id").toString());	
			}else{
				// fillJobDetails overwrites Jobdetails from Constants.Jobdetails whenever that
				// static is set, so what is rendered is the static, not this extra.
				Jobdetails = (GetBookingListData) getIntent().getExtras().getSerializable("Jobdetail1");
				fillJobDetails();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void fillJobDetails() {
		// Renders nothing at all when Constants.Jobdetails is null.
		if (Constants.Jobdetails != null) {
			Jobdetails = Constants.Jobdetails;
			if (Jobdetails != null) {
				// Both accept/pass panels are hidden, so this screen only views a job.
				ll_booknow.setVisibility(View.GONE);
				ll_booklater.setVisibility(View.GONE);

				// For these two statuses the customer's number and the call icon are hidden,
				// although the number text is still filled in below.
				if (Jobdetails.getBookingStatus().equalsIgnoreCase("Yet to be Paid") ||
								Jobdetails.getBookingStatus().equalsIgnoreCase("Paid")) {
					tv_no_newjob.setVisibility(View.INVISIBLE);
					iv_call_newjob.setVisibility(View.INVISIBLE);
				}

				
				tv_address1.setText(Jobdetails.getBookingAddress());

				// Only these statuses fetch an invoice. That reply fills the price views, so the
				// total stays blank here until it arrives. Other statuses show the booking quote.
				if (Jobdetails.getBookingStatus().equalsIgnoreCase("Invoice") ||
						Jobdetails.getBookingStatus().equalsIgnoreCase("Completed"))		{
					payble_estimated_price_txt.setText("Payable Price");
					GetInvoiceDetails(""+Jobdetails.getServiceBookingId());	
				}else{
					// With an empty quote the total view keeps its layout text and the label is
					// not changed.
					if(!TextUtils.isEmpty(Jobdetails.getBookingQuote())){
						myFormatter = new DecimalFormat("##,##,##,##,###");
						format = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
						// The Indian-English currency format rounds to whole units, so a quote of
						// "1499.6" is shown as 1,500 with the currency sign.
						format.setMaximumFractionDigits(0);
						tv_total_apy.setText(format.format(new BigDecimal(Jobdetails.getBookingQuote())));
						payble_estimated_price_txt.setText("Payable Estimated Price");
					}
				}

				if (!TextUtils.isEmpty(Jobdetails.getBookingRemarks())) {

					tv_special_newjob.setText(Html.fromHtml(""
							+ Jobdetails.getBookingRemarks()));
				}else{
					tv_special_newjob.setText("No special instruction");
				}

				if (!TextUtils.isEmpty(Jobdetails.getServiceBookingId()))
					tv_brid_newjob.setText(""
							+ Jobdetails.getServiceBookingId());

				if (!TextUtils.isEmpty(Jobdetails.getOrderType()))
					tv_order_type.setText(""
							+ Jobdetails.getOrderType());

				if (!TextUtils.isEmpty(Jobdetails.getBookingStatus()))
					tv_status.setText(""
							+ Jobdetails.getBookingStatus());

				// Distance from the provider's stored position to the customer. distanceTo returns
				// metres, so 2345 m shows as "2.35 Kms Away". A booking without both customer
				// coordinates shows no distance.
				if (!TextUtils.isEmpty(Jobdetails.getCustomerLatitude())
						&& !TextUtils.isEmpty(Jobdetails.getCustomerLongitude())) {
					Location locationA = new Location("");
					locationA.setLatitude(Constants.latitude);
					locationA.setLongitude(Constants.longitude);

					Location locationB = new Location("");
					locationB.setLatitude(Double.parseDouble(Jobdetails
							.getCustomerLatitude()));
					locationB.setLongitude(Double.parseDouble(Jobdetails
							.getCustomerLongitude()));

					double distanceKm = (locationA.distanceTo(locationB) / 1000.0);

					tv_range.setText(String.format("%.2f", distanceKm)
							+ " Kms Away");
				}

				if (!TextUtils.isEmpty(Jobdetails.getCustomerName()))
					tv_name_newjob.setText(Jobdetails.getCustomerName());

				if (!TextUtils.isEmpty(Jobdetails.getCustomerMobileNo()))
					tv_no_newjob.setText(Jobdetails.getCustomerMobileNo());

				// Parse failures are caught, leaving both date views unchanged.
				if (!TextUtils.isEmpty(Jobdetails.getServiceDateTime())) {
					try {
						String date ;
						String time = null;
						// Immediate orders are parsed with seconds and scheduled ones without.
						// SimpleDateFormat.parse ignores trailing text, so the shorter pattern
						// also accepts a value carrying seconds.
						if (Jobdetails.getOrderType()
								.equalsIgnoreCase("Immediate")) {
							date = formatDate(""
									+ Jobdetails
									.getServiceDateTime(),
									"yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy");
							time = formatDate(
									"" + Jobdetails.getServiceDateTime(),
									"yyyy-MM-dd HH:mm:ss", "hh:mm a");
						} else {
							date = formatDate(""
									+ Jobdetails
									.getServiceDateTime(),
									"yyyy-MM-dd HH:mm", "dd/MM/yyyy");
							time = formatDate(
									"" + Jobdetails.getServiceDateTime(),
									"yyyy-MM-dd HH:mm", "hh:mm a");
						}
						// The same "date at time" text goes to two views. A service time of 13:05
						// appears as "01:05 PM" after the date.
						tv_request_date.setText(date + " at " + time);
						tv_date_newjob.setText(date + " at " + time);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// DataDisplaySpecification1 removes grouped duplicates from the list it is given,
				// so this hands over the booking's own list, not a fresh copy.
				if (Jobdetails.getSubServiceAndSpecification().size() > 0) {
					selectjobdatalist = Jobdetails
							.getSubServiceAndSpecification();
					if (selectjobdatalist.size() > 0) {
						DataDisplaySpecification1(selectjobdatalist);
					}
				}

			}else{
				Toast.makeText(getApplicationContext(), "lll", Toast.LENGTH_SHORT).show();
			}
		}
	}




	/**
	 * Does nothing but show a toast when offline. Otherwise the request runs through post_async
	 * with this activity and a tag string.
	 */
	private void GetServiceBookingIdDetails(String bookid) {
		if (commanClass.hasInternetConnection(this)) {

			String url = Constants.SERVER_URL
					+ "/Provider/getBookingDetailsByBookingId.htm";

			// Builds a one-element JSON array with the id quoted as a string. An id of 42 gives
			// [{"bookingId":"42"}].
			String param = "[" + "{\"bookingId\":" + "\""
					+ bookid + "\"}]";

			new post_async(this, "GetServiceBookingIdDetails123").execute(url,
					param);

		} else {
			Toast.makeText(this, "No Internet connection!",
					Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Expects a JSON array of booking objects. An empty string is ignored, and a JSON parse error
	 * is printed and leaves the screen as it was.
	 */
	public void ResponseServiceBookingDetails189(String response) {
		if (response.length() > 0) {
			try {
				JSONArray mainarry = new JSONArray(response);

				if (mainarry.length() > 0) {

					for (int i = 0; i < mainarry.length(); i++) {

						JSONObject jsonObject = mainarry.optJSONObject(i);
						GetBookingListData bookingdata = new GetBookingListData();

						// An object with a "status" key is a server message, not a booking. Only
						// "No record Found" is shown to the user; other status values are silently
						// skipped.
						if (jsonObject.has("status")) {

							if (jsonObject.optString("status")
									.equalsIgnoreCase("No record Found")) {
								Toast.makeText(getApplicationContext(),
										"No record Found", Toast.LENGTH_SHORT)
										.show();

							}
						} else {

							if (jsonObject.optString("bookingStatus")
									.equalsIgnoreCase("Cancelled")
									|| jsonObject.optString("bookingStatus")
									.equalsIgnoreCase("Open")) {

								// cancelled and open bookings are skipped

							} else {

								// optString yields "" for absent keys, so every missing field ends
								// up as an empty string and the TextUtils.isEmpty checks in
								// fillJobDetails treat it as absent.
								bookingdata
										.setCustomerBookingStartTime(jsonObject
												.optString("customerBookingStartTime"));
								bookingdata.setBookingRemarks(jsonObject
										.optString("bookingRemarks"));
								bookingdata
										.setCustomerBookingEndTime(jsonObject
												.optString("customerBookingEndTime"));
								bookingdata
										.setCustomerMobileNo(jsonObject
												.optString("customerMobileNo"));

								bookingdata.setServiceBookingId(jsonObject
										.optString("serviceBookingId"));

								bookingdata.setServiceName(jsonObject
										.optString("serviceName"));
								bookingdata.setCustomerId(jsonObject
										.optString("customerId"));

								bookingdata.setProviderId(jsonObject
										.optString("providerId"));
								bookingdata.setBookingQuote(jsonObject
										.optString("bookingQuote"));
								bookingdata.setBookingStatus(jsonObject
										.optString("bookingStatus"));
								bookingdata.setBookingDate(jsonObject
										.optString("bookingDate"));
								bookingdata.setServiceId(jsonObject
										.optString("serviceId"));
								bookingdata.setCustomerName(jsonObject
										.optString("customerName"));
								bookingdata.setOrderType(jsonObject
										.optString("orderType"));
								bookingdata.setCustomerLatitude(jsonObject
										.optString("customerLatitude"));
								bookingdata.setCustomerLongitude(jsonObject
										.optString("customerLongitude"));
								bookingdata.setServiceDateTime(jsonObject
										.optString("serviceDateTime"));
								bookingdata.setSiteInspection(jsonObject
										.optString("siteInspection"));
								bookingdata.setPaymentStatus(jsonObject
										.optString("paymentStatus"));

								bookingdata.setBookingAddress(jsonObject
										.optString("bookingAddress"));
								bookingdata.setPaymentMode(jsonObject
										.optString("paymentMode"));
								bookingdata.setIsRated(jsonObject
										.optString("isRated"));
								bookingdata.setRequiredEstimation(jsonObject
										.optString("requiredEstimation"));
								bookingdata.setEstimationId(jsonObject
										.optString("estimationId"));
								bookingdata.setIsCustomerRated(jsonObject
										.optString("isCustomerRated"));

								bookingdata.setCouponId(jsonObject
										.optString("couponId"));
								bookingdata.setDiscount(jsonObject
										.optString("discount"));
								bookingdata.setDiscountType(jsonObject
										.optString("discountType"));

								// The sub-service list is set only when the array exists and is
								// non-empty. Each element becomes a map with the six keys that
								// DataDisplaySpecification1 reads.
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

								// Only bookings that are neither Cancelled nor Open reach this
								// list.
								arrGetBookingListData.add(bookingdata);
							}

						}
					}

					// Publishes the first kept booking through the static so that fillJobDetails,
					// which reads only Constants.Jobdetails, renders it. If every entry was
					// skipped, nothing is rendered.
					if (arrGetBookingListData.size() > 0) {

						Constants.Jobdetails = arrGetBookingListData.get(0);
						Jobdetails = Constants.Jobdetails;

						if (Jobdetails != null) {
							fillJobDetails();
						} else {
							Toast.makeText(getApplicationContext(),
									"No data found", Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Must run before anything reads a view field; onCreate calls it right after setContentView
	 * and before any rendering.
	 */
	private void init() {
		sh_newjob = (SlideHolder) findViewById(R.id.sh_newjob);
		iv_back_header = (ImageView) findViewById(R.id.iv_back_header);
		iv_back_header.setImageResource(R.drawable.back_arrow);

		ll_call_header = (LinearLayout) findViewById(R.id.ll_call_header);
		// The header's call area is hidden; calling is done only through iv_call_newjob in the
		// body.
		ll_call_header.setVisibility(View.INVISIBLE);
		tv_title_header = (MyTextView) findViewById(R.id.tv_title_header);
		tv_title_header.setText("Job Detail");
		ll_back_header = (LinearLayout) findViewById(R.id.ll_back_header);
		ll_back_header.setOnClickListener(this);

		ll_header_bg = (LinearLayout) findViewById(R.id.ll_header_bg);
		ll_booknow = (LinearLayout) findViewById(R.id.ll_booknow);
		ll_booklater = (LinearLayout) findViewById(R.id.ll_booklater);
		ll_newjobreq = (LinearLayout) findViewById(R.id.ll_newjobreq);
		Spicification_orderdata1 = (LinearLayout) findViewById(R.id.Spicification_orderdata1);

		payble_estimated_price_txt = (TextView) findViewById(R.id.payble_estimated_price_txt);

		tv_brid_newjob = (MyTextView) findViewById(R.id.tv_brid_newjob);
		tv_order_type = (MyTextView) findViewById(R.id.tv_order_type);
		tv_date_newjob = (MyTextView) findViewById(R.id.tv_date_newjob);
		tv_request_date = (MyTextView) findViewById(R.id.tv_request_date);
		tv_total_apy = (TextView) findViewById(R.id.tv_total_apy);
		tv_name_newjob = (MyTextView) findViewById(R.id.tv_name_newjob);
		tv_no_newjob = (MyTextView) findViewById(R.id.tv_no_newjob);
		tv_status = (MyTextView) findViewById(R.id.tv_status);
		tv_range = (MyTextView) findViewById(R.id.tv_range);
		tv_accept = (MyTextView) findViewById(R.id.tv_accept);
		tv_pass = (MyTextView) findViewById(R.id.tv_pass);

		coupon_layout = (LinearLayout) findViewById(R.id.coupon_layout);
		tv_discountamount_apy = (TextView) findViewById(R.id.tv_discountamount_apy);
		tv_disafter_amount = (TextView) findViewById(R.id.tv_disafter_amount);
		tv_address1 = (MyTextView) findViewById(R.id.tv_address1);
		line_address = (MyTextView) findViewById(R.id.line_address);
		ll_address1 = (LinearLayout) findViewById(R.id.ll_address1);
		tv_accept_later = (MyTextView) findViewById(R.id.tv_accept_later);
		tv_pass_later = (MyTextView) findViewById(R.id.tv_pass_later);

		tv_special_newjob = (MyTextView) findViewById(R.id.tv_special_newjob);
		iv_call_newjob = (ImageView) findViewById(R.id.iv_call_newjob);

		iv_back_header.setOnClickListener(this);
		tv_accept.setOnClickListener(this);
		tv_pass.setOnClickListener(this);
		iv_call_newjob.setOnClickListener(this);
		tv_accept_later.setOnClickListener(this);
		tv_pass_later.setOnClickListener(this);
	}


	/**
	 * Unlike the booking request, the JSON goes into the URL's query string as json=... and
	 * post_async receives only the URL.
	 */
	private void GetInvoiceDetails(String bookingId) {
		if (commanClass.hasInternetConnection(this)) {
			String uurl = Constants.SERVER_URL
					+ "/Common/auth/getInvoiceDetails.htm?";
			// The id is inserted without quotes, so it appears as a JSON number: an id of 42 gives
			// [{"bookingId":42,"type":"customer"}].
			String param = "[{\"bookingId\":" + bookingId + ",\"type\":\"customer\"}]";
			uurl = uurl + "json=" + param;

			new post_async(this, "GetInvoiceDetailsJob").execute(uurl);

		} else {
			Toast.makeText(this, "No Internet connection!", Toast.LENGTH_SHORT)
			.show();
		}
	}


	/**
	 * Fills the total, discount and after-discount views from the first invoice object. It relies
	 * on Jobdetails already being set, which fillJobDetails does before requesting the invoice.
	 */
	public void ResponseGetInvoiceDetailsJob(String response){
		String bookingRequestId = "";
		String bookingId = "";
		String amount = "";

		// A reply of two characters or fewer, such as "[]", counts as no data and shows a toast.
		if(response.length() > 2){

			try {
				JSONArray mainarry = new JSONArray(response); 
				if(mainarry.length() > 0){

					JSONObject json = mainarry.optJSONObject(0);
					bookingRequestId = json.optString("bookingRequestId");
					amount = json.optString("amount");
					bookingId = String.valueOf(json.optInt("bookingId"));


					// An empty amount leaves the price views as they were.
					if(!TextUtils.isEmpty(amount)){

						// Four cases on siteInspection and the presence of a booking discount. For
						// example, "Yes" with a discount, amount 1000, couponAmount 100 and
						// netAmount 900 shows 1000, 100 and 900.
						if(Jobdetails.getSiteInspection().equalsIgnoreCase("Yes") &&
								!TextUtils.isEmpty(Jobdetails.getDiscount())){

							myFormatter = new DecimalFormat("##,##,##,##,###");
							format = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
							format.setMaximumFractionDigits(0);
							tv_total_apy.setText( format.format(new BigDecimal(amount)));
							tv_discountamount_apy.setText( format.format(new BigDecimal("" + json.optString("couponAmount"))));
							tv_disafter_amount.setText( format.format(new BigDecimal("" + json.optString("netAmount"))));
							payble_estimated_price_txt.setText("Payable Price");

						}else if(Jobdetails.getSiteInspection().equalsIgnoreCase("Yes") &&
								TextUtils.isEmpty(Jobdetails.getDiscount())){

							myFormatter = new DecimalFormat("##,##,##,##,###");
							format = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
							format.setMaximumFractionDigits(0);
							tv_total_apy.setText( format.format(new BigDecimal(amount)));
							tv_discountamount_apy.setText( format.format(new BigDecimal("0")));
							tv_disafter_amount.setText( format.format(new BigDecimal("" + amount)));
							payble_estimated_price_txt.setText("Payable Price");

						}else if(Jobdetails.getSiteInspection().equalsIgnoreCase("No") &&
								!TextUtils.isEmpty(Jobdetails.getDiscount())){ 

							// For "No" with a discount the roles are mapped differently: netAmount
							// fills the total view and amount fills the after-discount view. With
							// netAmount 900, couponAmount 100 and amount 1000 the rows read 900,
							// 100, 1000.
							Double netamount = Double.parseDouble(json.optString("netAmount"));
							Double couponamount1 = Double.parseDouble(json.optString("couponAmount"));

							myFormatter = new DecimalFormat("##,##,##,##,###");
							format = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
							format.setMaximumFractionDigits(0);
							tv_total_apy.setText( format.format(new BigDecimal(netamount)));
							tv_discountamount_apy.setText( format.format(new BigDecimal("" + json.optString("couponAmount"))));
							tv_disafter_amount.setText( format.format(new BigDecimal("" + amount)));
							payble_estimated_price_txt.setText("Payable Price");

						}else{

							// Reached for any other siteInspection value, or "No" without a
							// discount. The label keeps the "Payable Price" set before the
							// request, and the discount is shown as zero.
							myFormatter = new DecimalFormat("##,##,##,##,###");
							format = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
							format.setMaximumFractionDigits(0);
							// Without a quote the invoice's amount is what is paid.
							String quote = TextUtils.isEmpty(Jobdetails.getBookingQuote()) ? amount : Jobdetails.getBookingQuote();
							tv_total_apy.setText( format.format(new BigDecimal(quote)));
							tv_discountamount_apy.setText( format.format(new BigDecimal("0")));
							tv_disafter_amount.setText( format.format(new BigDecimal(quote)));

						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(this, "Sorry, No data found", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Both numbers get a leading "0". The provider's stored mobile is trimmed and the customer's
	 * is not, so "12345" becomes "012345".
	 */
	private void AgentTOCustomer(String CustomerNo) {
		if (commanClass.hasInternetConnection(this)) {
			// Offline, the message is shown through Constants.showToastFull anchored on the root
			// layout instead of a plain Toast.
			new CallAgentToCustomer(this, "MJobView").execute("0"
					+ preferences.getString("userMobile", "").trim(), "0"
					+ CustomerNo);
		} else {
			Constants.showToastFull(this, "No Internet connection!",
					ll_newjobreq);
		}

	}

	/**
	 * Only a "403" status produces visible feedback, showing the server's message. Other statuses
	 * are ignored.
	 */
	public void ResponseAgentToCustomer(AgentTOCustomer row) {
		try {
			if (row != null) {

				if (row.getStatus().equalsIgnoreCase("403")) {
					Toast.makeText(this, "" + row.getMessage(),
							Toast.LENGTH_SHORT).show();

				}
			}
		} catch (Exception e) {
			// Any exception while reading the row, for example a null status, is logged and
			// answered with a fixed toast.
			System.out.println("the erroe is follow that -" + e.getMessage());
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "SOrry Room Not Available",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Both patterns use the device's default locale. A text that does not match initDateFormat
	 * throws ParseException to the caller. For example, "13:05" read with "HH:mm" and written with
	 * "hh:mm a" gives "01:05 PM".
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
		// Opens the booking list before finishing, so the user lands on BookingActivity rather
		// than on whatever screen launched this one.
		Intent j = new Intent(JobDetailsViewActivity.this,
				BookingActivity.class);
		startActivity(j);
		finish();

		super.onBackPressed();
	}

	
	@Override
	public void onClick(View v) {
		if (v == ll_back_header) {
			Intent j = new Intent(JobDetailsViewActivity.this,
					BookingActivity.class);
			startActivity(j);
			finish();

		} else if (v == iv_back_header) {
			Intent j = new Intent(JobDetailsViewActivity.this,
					BookingActivity.class);
			startActivity(j);
			finish();
		} 
		else if (v == iv_call_newjob && Jobdetails != null) {
			// Does nothing until a booking has been loaded into Jobdetails.
			AgentTOCustomer(Jobdetails.getCustomerMobileNo());
		}
	}
	
	// Groups the specifications under their sub service name
	public void DataDisplaySpecification1(
			ArrayList<HashMap<String, String>> selectjobdatalist) {

		// Clears rows from an earlier call, so the method can run again when a new reply arrives.
		if (Spicification_orderdata1.getChildCount() > 0) {
			Spicification_orderdata1.removeAllViews();
		}

		if (selectjobdatalist.size() > 0) {

			LinearLayout main_ll = new LinearLayout(JobDetailsViewActivity.this);
			LayoutParams param_main = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			main_ll.setLayoutParams(param_main);
			main_ll.setOrientation(LinearLayout.VERTICAL);

			// Each pass inflates one group card titled with the i-th sub-service name. Grouped
			// entries are removed from the list as it goes, so the loop bound shrinks while it
			// runs.
			for (int i = 0; i < selectjobdatalist.size(); i++) {

				LayoutInflater infaltor = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

				LinearLayout main_ll1 = new LinearLayout(
						JobDetailsViewActivity.this);
				LayoutParams param_main2 = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				main_ll1.setLayoutParams(param_main2);
				main_ll1.setOrientation(LinearLayout.VERTICAL);

				String pratik = "";
				// Scans from i onward for entries with the same sub-service name, compared
				// ignoring case, and adds one row per match to the group.
				for (int j = i; j < selectjobdatalist.size(); j++) {

					if (selectjobdatalist.get(i).get("subServiceName")
							.equalsIgnoreCase(
									selectjobdatalist.get(j).get(
											"subServiceName"))) {

						// The marker is "false" for the first match, which is entry i itself, and
						// "true" for every later match. Only later matches are removed after being
						// drawn, so they cannot start a group of their own.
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

						// Hourly and inspection-based specifications keep their quantity and
						// price, but their name view is made invisible.
						if (!selectjobdatalist.get(j).get("specificationName")
								.equalsIgnoreCase("Hourly Charges")
								&& !selectjobdatalist.get(j)
										.get("specificationName")
										.equalsIgnoreCase("Inspection Based")) {

							if (selectjobdatalist.get(j).get("quantity")
									.length() > 0) {
								itemqauntity.setText(selectjobdatalist.get(j)
										.get("quantity"));
							} else {
								itemqauntity.setText("");
							}

							if (selectjobdatalist.get(j)
									.get("specificationName").length() > 0) {
								itemname.setText(selectjobdatalist.get(j).get(
										"specificationName"));
							} else {
								itemname.setText("");
							}

							if (selectjobdatalist.get(j).get("price").length() > 0) {
								myFormatter = new DecimalFormat(
										"##,##,##,##,###");
								format = NumberFormat.getCurrencyInstance(new Locale(
										"en", "in"));
								format.setMaximumFractionDigits(0);
								item_price.setText(format.format(
										new BigDecimal(selectjobdatalist.get(j).get(
												"price"))));
							} else {
								item_price.setText("");
							}

						} else {

							// INVISIBLE rather than GONE, so the row keeps the name column's width
							// and stays aligned with the other rows.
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
								item_price.setText(format.format(
										new BigDecimal(selectjobdatalist.get(j).get(
												"price"))));
							} else {
								item_price.setText("");
							}

						}

						main_ll1.addView(v12);

						// Trace for names A, B, A: at i=0, j=0 is drawn and kept, j=1 is skipped,
						// and j=2 is drawn and removed, leaving A, B. At i=1 B forms its own
						// group. The result is two cards: A with two rows and B with one.
						if (pratik.equalsIgnoreCase("true")) {
							selectjobdatalist.remove(j);
							j--;
						}

					}

				}
				dynamic_viewadd.addView(main_ll1);
				main_ll.addView(v);
			}
			Spicification_orderdata1.addView(main_ll);
		}

	}
	
	/**
	 * Tries the platform Geocoder first. On any exception it falls back to the public Geocoding
	 * web service and writes the result into tv_address1.
	 */
	public void getLocationOfaddress(LatLng latLng) {
		try {
			Log.e("System out", "ccccc : " + latLng.latitude + " = "
					+ latLng.longitude);

			Geocoder geo = new Geocoder(this, Locale.getDefault());
			List<Address> addresses = geo.getFromLocation(latLng.latitude,
					latLng.longitude, 1);

			// An empty result shows a toast and leaves the address view unchanged.
			if (addresses.isEmpty()) {
				Toast.makeText(getApplicationContext(), "gfdgdsags",
						Toast.LENGTH_SHORT).show();
			} else {
				// The address is joined as line, locality, admin area and country. The address
				// line, locality and postal code are also kept in the fields.
				if (addresses.size() > 0) {
					String str = addresses
							.get(0)
							.getAddressLine(
									0)
							+ ", "
							+ addresses.get(0).getLocality()
							+ ", "
							+ addresses.get(0).getAdminArea()
							+ ", "
							+ addresses.get(0).getCountryName();

						umAddress1 = addresses.get(0)
								.getAddressLine(
										0);
						city = addresses.get(0).getLocality();
						zipCode = addresses.get(0).getPostalCode();

					addressmaps = str;

					// Strips parts that were null in the middle of the string: "X, null, Y, Z"
					// becomes "X, Y, Z". A null country at the very end is followed by no comma
					// and so remains.
					addressmaps = addressmaps.replaceAll(" null,", "");

					tv_address1.setText(addressmaps);

				}

			}

		} catch (Exception e) {
			e.printStackTrace();

			// Fallback path: any exception from the geocoder block lands here, including a failure
			// while setting the text.
			String address = "";
			String uri = "https://maps.googleapis.com/maps/api/geocode/json?latlng="
					+ latLng.latitude + "," + latLng.longitude;
			HttpGet httpGet = new HttpGet(uri);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response;
			StringBuilder stringBuilder = new StringBuilder();

			try {
				response = client.execute(httpGet);
				HttpEntity entity = response.getEntity();
				InputStream stream = entity.getContent();
				int b;
				// Reads the body one byte at a time, turning each byte into one char. Network
				// errors are swallowed and leave the builder empty.
				while ((b = stream.read()) != -1) {
					stringBuilder.append((char) b);
				}
			} catch (ClientProtocolException e1) {
			} catch (IOException e1) {
			}
			client.getConnectionManager().shutdown();

			JSONObject jsonObject = new JSONObject();
			try {
				// An empty or unparsable body, or a missing top-level "formatted_address" key,
				// throws JSONException and leaves address empty.
				jsonObject = new JSONObject(stringBuilder.toString());
				address = jsonObject.getString("formatted_address");
			} catch (JSONException e1) {
				e.printStackTrace();
			}

			// Only a non-empty result replaces the text, so on failure the booking address set
			// earlier stays visible.
			if (!address.equalsIgnoreCase("")) {
				tv_address1.setText(address);
			}
		}

	}

}
