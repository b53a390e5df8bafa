/*
 * Shows one incoming job request to a provider and sends the provider's accept, reject or pass
 * decision to the server. onCreate fills the screen from the booking held in Constants.Jobdetails:
 * prices after any discount, the service time, the distance from the stored position, and one row
 * per specification grouped under its sub-service. Each button goes through onClick, which builds
 * a JSON array by string concatenation and starts a post_async call with a tag naming the request.
 * The public Response methods take the server reply strings, show a toast, and on success post
 * finishRunnable, which opens BookingActivity four seconds later and closes this screen.
 */
package com.garrelix.udsprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrelix.udsprovider.GetSet.AgentTOCustomer;
import com.garrelix.udsprovider.GetSet.GetBookingListData;
import com.garrelix.udsprovider.Utils.CallAgentToCustomer;
import com.garrelix.udsprovider.Utils.ConfirmBoxResult;
import com.garrelix.udsprovider.Utils.ConfirmBoxes;
import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.MyTextView;
import com.garrelix.udsprovider.Utils.SlideHolder;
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

public class NewJobRequest extends Activity implements android.view.View.OnClickListener {
	SlideHolder sh_newjob;

	// Header

	ImageView iv_back_header;
	LinearLayout ll_call_header;
	MyTextView tv_title_header;

	// Container

	LinearLayout ll_header_bg;
	LinearLayout ll_booknow, Spicification_orderdata1, ll_booklater,
			ll_newjobreq, coupon_layout;
	ImageView iv_call_newjob;
	MyTextView tv_brid_newjob, tv_order_type, tv_date_newjob,
			tv_request_date, tv_name_newjob, tv_no_newjob, tv_status, tv_range,
			tv_special_newjob, tv_pass, tv_pass_later, tv_accept,
			tv_accept_later, tv_address1, line_address;
	TextView tv_discountamount_apy, tv_disafter_amount, tv_total_apy;

	ListView lv_services;
	LinearLayout ll_address1;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	DecimalFormat myFormatter;
	// currency
	NumberFormat format;
	/**
	 * Distance to the customer in metres, as returned by distFrom; it stays 0 when the customer
	 * has no coordinates.
	 */
	double dismile = 0;
	/**
	 * Word shown after "Job " in the toast of the reject/accept-later reply; onClick sets it
	 * before the confirm box opens, so the reply handler reports the choice that was made.
	 */
	public String globalStatus;
	/**
	 * Built as a field, so it is bound to the thread that creates the activity; it is used only to
	 * delay finishRunnable.
	 */
	Handler handler = new Handler();
	public String jobdisplay = "";
	public String city = "";
	/**
	 * Sub-service/specification rows of the booking; each map is read by the keys subServiceName,
	 * specificationName, quantity and price.
	 */
	private ArrayList<HashMap<String, String>> selectjobdatalist = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newjob_request);

		preferences = getSharedPreferences(Constants.PREF, MODE_PRIVATE);
		editor = preferences.edit();

		try {
			Constants.executeLogcat(this);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		init();

		try {
			// The booking from the intent extra is replaced below whenever Constants.Jobdetails is
			// set, and the screen is filled only in that case.
			Jobdetails = (GetBookingListData) (getIntent().getExtras()
					.getSerializable("Jobdetails5"));
			jobdisplay = getIntent().getStringExtra("jobDisplay");
			if (Constants.Jobdetails != null) {
				Jobdetails = Constants.Jobdetails;
				if (Jobdetails != null) {
					// "Immediate" orders show the book-now buttons; every other order type,
					// including any spelling the server adds, shows the book-later buttons.
					if (Jobdetails.getOrderType().equalsIgnoreCase("Immediate")) {
						ll_booknow.setVisibility(View.VISIBLE);
						ll_booklater.setVisibility(View.GONE);
					} else {
						ll_booknow.setVisibility(View.GONE);
						ll_booklater.setVisibility(View.VISIBLE);
					}
					// With a discount, type "1" subtracts a flat amount and type "2" a percentage
					// of the quote; for a quote of 500, type 1 with discount 100 gives 100 and
					// 400, type 2 with discount 10 gives 50 and 450.
					if (!TextUtils.isEmpty(Jobdetails.getDiscount())) {

						coupon_layout.setVisibility(View.VISIBLE);
						myFormatter = new DecimalFormat("##,##,##,##,###");
						format = NumberFormat.getCurrencyInstance(new Locale(
								"en", "in"));
						format.setMaximumFractionDigits(0);
						double dis = 0.0;
						double fintoal = 0.0;

						if (Jobdetails.getDiscountType().equalsIgnoreCase("1")) {

							dis = Double.parseDouble(Jobdetails.getDiscount());
							fintoal = Math.abs(Double.parseDouble(Jobdetails
									.getBookingQuote()) - dis);
						} else if (Jobdetails.getDiscountType()
								.equalsIgnoreCase("2")) {

							// The percentage is applied to the quote before the subtraction, so
							// the discount shown is an amount, not a rate.
							dis = (Double.parseDouble(Jobdetails
									.getBookingQuote()) * Double
									.parseDouble(Jobdetails.getDiscount())) / 100;
							fintoal = Math.abs(Double.parseDouble(Jobdetails
									.getBookingQuote()) - dis);
						}

						// The currency formatter uses the en-IN locale and no fraction digits, so
						// values are rounded to whole units when shown.
						tv_discountamount_apy.setText(format
								.format(new BigDecimal(dis)));
						tv_disafter_amount.setText(format
								.format(new BigDecimal(fintoal)));
					} else {
						// Without a discount the discount line reads zero and the after-discount
						// amount equals the full quote.
						myFormatter = new DecimalFormat("##,##,##,##,###");
						format = NumberFormat.getCurrencyInstance(new Locale(
								"en", "in"));
						format.setMaximumFractionDigits(0);
						tv_discountamount_apy.setText(format
								.format(new BigDecimal("0")));
						tv_disafter_amount.setText(format
								.format(new BigDecimal(Jobdetails
										.getBookingQuote())));
					}
					// The total always shows the undiscounted quote.
					if (!TextUtils.isEmpty(Jobdetails.getBookingQuote())) {
						myFormatter = new DecimalFormat("##,##,##,##,###");
						format = NumberFormat.getCurrencyInstance(new Locale(
								"en", "in"));
						format.setMaximumFractionDigits(0);
						tv_total_apy.setText(format.format(new BigDecimal(
								Jobdetails.getBookingQuote())));
					}
					// Remarks may carry HTML markup, so they are rendered rather than shown as raw
					// text.
					if (!TextUtils.isEmpty(Jobdetails.getBookingRemarks())) {
						tv_special_newjob.setText(Html.fromHtml(Jobdetails
								.getBookingRemarks()));

					} else {
						tv_special_newjob.setText("No special instruction");
					}
					if (!TextUtils.isEmpty(Jobdetails.getServiceBookingId())) {
						tv_brid_newjob.setText(Jobdetails.getServiceBookingId());
					}
					if (!TextUtils.isEmpty(Jobdetails.getOrderType())) {
						tv_order_type.setText(Jobdetails.getOrderType());
					}
					if (!TextUtils.isEmpty(Jobdetails.getBookingStatus())) {
						tv_status.setText(Jobdetails.getBookingStatus());
					}
					if (!TextUtils.isEmpty(Jobdetails.getCustomerName())) {
						tv_name_newjob.setText(Jobdetails.getCustomerName());
					}
					if (!TextUtils.isEmpty(Jobdetails.getCustomerMobileNo())) {
						tv_no_newjob.setText(Jobdetails.getCustomerMobileNo());
					}
					if (!TextUtils.isEmpty(Jobdetails.getServiceDateTime())) {
						try {
							String Tdate = "";
							String TTime = "";
							// Immediate orders carry seconds in their time stamp and later orders
							// do not, so each is parsed with its own pattern; both views get the
							// same "date at time" text.
							if (Jobdetails.getOrderType().equalsIgnoreCase(
									"Immediate")) {
								Tdate = formatDate(
										Jobdetails.getServiceDateTime(),
										"yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy");
								TTime = formatDate(
										Jobdetails.getServiceDateTime(),
										"yyyy-MM-dd HH:mm:ss", "hh:mm a");
							} else {
								Tdate = formatDate(
										Jobdetails.getServiceDateTime(),
										"yyyy-MM-dd HH:mm", "dd/MM/yyyy");
								TTime = formatDate(
										Jobdetails.getServiceDateTime(),
										"yyyy-MM-dd HH:mm", "hh:mm a");
								
							}
							tv_request_date.setText(Tdate + " at " + TTime);
							tv_date_newjob.setText(Tdate + " at " + TTime);

						} catch (ParseException e) {
							// A time stamp that does not match the pattern leaves both date views
							// with their layout text.
							e.printStackTrace();
						}
					}

					try {
						// Only when both coordinates are empty is the distance skipped; if just
						// one is empty, the parse below throws and the catch leaves the range text
						// unchanged.
						if (Jobdetails.getCustomerLatitude().equalsIgnoreCase(
								"")
								&& Jobdetails.getCustomerLongitude()
										.equalsIgnoreCase("")) {
							dismile = 0.0;
						} else {

							// Customer coordinates come first and the position stored in Constants
							// second; the result is in metres.
							dismile = distFrom(Double.parseDouble(Jobdetails
									.getCustomerLatitude()), Double
									.parseDouble(Jobdetails
											.getCustomerLongitude()),
									Constants.latitude, Constants.longitude);
							String dis = String.valueOf(dismile);

							// Metres become kilometres with two decimals, e.g. 2345.6 m is shown
							// as "2.35 kms Away".
							float dd = Float.parseFloat(dis) / 1000;
							tv_range.setText(String.format("%.2f", dd)
									+ " kms Away");

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (Jobdetails.getSubServiceAndSpecification().size() > 0) {
						// this is used for show specification
						selectjobdatalist = Jobdetails
								.getSubServiceAndSpecification();
						// The list is passed on as is, and DataDisplaySpecification1 removes
						// grouped duplicates from it while building the rows.
						if (selectjobdatalist.size() > 0) {
							// call method which is use to show Specification
							// details data
							// and dynamically show it to evelator nd list
							DataDisplaySpecification1(selectjobdatalist);
						}
					}

				} else {
					Toast.makeText(getApplicationContext(), "lll",
							Toast.LENGTH_SHORT).show();
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			Constants.executeLogcat(this);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// A screen left before its delayed step runs opens no job list afterwards.
		handler.removeCallbacks(finishRunnable);
		super.onDestroy();
	}

	/**
	 * Great-circle distance by the haversine formula on a sphere of radius 6,371,000 m. Points one
	 * degree of latitude apart on the same meridian give dLat of about 0.017453 rad, a of about
	 * 7.615e-5, c of about 0.017453 and a result of about 111,195 m.
	 */
	public double distFrom(double lat1, double lng1, double lat2, double lng2) {
		double earthRadius = 6371000; // meters

		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2)
				* Math.sin(dLng / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double dist = earthRadius * c;

		return dist;
	}

	/**
	 * Booking shown on this screen; every button handler and request reads its id, service, phone
	 * and estimation flag.
	 */
	GetBookingListData Jobdetails;

	/**
	 * Looks up every view once, sets the header, hides the address rows and sends all six
	 * clickable views to onClick, which tells them apart by identity.
	 */
	private void init() {

		sh_newjob = (SlideHolder) findViewById(R.id.sh_newjob);

		// Header
		iv_back_header = (ImageView) findViewById(R.id.iv_back_header);
		iv_back_header.setImageResource(R.drawable.back_arrow);

		ll_call_header = (LinearLayout) findViewById(R.id.ll_call_header);
		// The call button is hidden while the header keeps its space.
		ll_call_header.setVisibility(View.INVISIBLE);
		tv_title_header = (MyTextView) findViewById(R.id.tv_title_header);
		tv_title_header.setText("New Job Request");
		ll_header_bg = (LinearLayout) findViewById(R.id.ll_header_bg);

		// Container
		lv_services = (ListView) findViewById(R.id.lv_services);
		ll_booknow = (LinearLayout) findViewById(R.id.ll_booknow);
		ll_booklater = (LinearLayout) findViewById(R.id.ll_booklater);
		ll_newjobreq = (LinearLayout) findViewById(R.id.ll_newjobreq);
		Spicification_orderdata1 = (LinearLayout) findViewById(R.id.Spicification_orderdata1);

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
		line_address.setVisibility(View.GONE);
		ll_address1 = (LinearLayout) findViewById(R.id.ll_address1);
		ll_address1.setVisibility(View.GONE);
		tv_accept_later = (MyTextView) findViewById(R.id.tv_accept_later);
		tv_pass_later = (MyTextView) findViewById(R.id.tv_pass_later);
		tv_special_newjob = (MyTextView) findViewById(R.id.tv_special_newjob);
		iv_call_newjob = (ImageView) findViewById(R.id.iv_call_newjob);

		// These six registrations are the only click sources; a view added to the layout needs a
		// listener here and a branch in onClick.
		iv_back_header.setOnClickListener(this);
		tv_accept.setOnClickListener(this);
		tv_pass.setOnClickListener(this);
		iv_call_newjob.setOnClickListener(this);
		tv_accept_later.setOnClickListener(this);
		tv_pass_later.setOnClickListener(this);
	}

	/**
	 * Builds new SimpleDateFormat objects per call in the default locale; e.g. "2021-03-05 14:30"
	 * read as "yyyy-MM-dd HH:mm" and written as "hh:mm a" gives "02:30 PM" in an English locale.
	 */
	public String formatDate(String date, String initDateFormat,
			String endDateFormat) throws ParseException {
		Date initDate = new SimpleDateFormat(initDateFormat).parse(date);
		SimpleDateFormat formatter = new SimpleDateFormat(endDateFormat);
		String parsedDate = formatter.format(initDate);
		return parsedDate;
	}

	/**
	 * Starts the call request between provider and customer, adding a leading "0" to both numbers;
	 * the "MNewJobRequest" tag names the screen that started the request.
	 */
	private void AgentTOCustomer() {
		if (commanClass.hasInternetConnection(this)) {
			new CallAgentToCustomer(this, "MNewJobRequest")
					.execute("0" + preferences.getString("userMobile", "").trim(),
							"0" + Jobdetails.getCustomerMobileNo());
		} else {
			Constants.showToastFull(this, "No Internet connection!",
					ll_newjobreq);
		}


	}

	/**
	 * Only a status of "403" produces a visible message; any other status is ignored, and an
	 * exception while reading the reply shows a generic toast.
	 */
	public void ResponseAgentToCustomer(final AgentTOCustomer row1) {
		try {

			if (row1 != null && row1.getStatus().equalsIgnoreCase("403")) {
				
				
				Toast.makeText(NewJobRequest.this, "" + row1.getMessage(),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			System.out.println("the erroe is follow that -" + e.getMessage());
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					"SOrry Room Not Available", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The two accept buttons and the reject button ask for confirmation first; pass and call act
	 * at once.
	 */
	@Override
	public void onClick(View v) {
		if (v == iv_back_header) {
			finish();
		} else if (v == tv_accept) {
			// Immediate accept uses the provider-accept endpoint, whose reply is handled by
			// ResponseOfUpdateServiceBookingStatus_NewJob.
			ConfirmBoxes cb = new ConfirmBoxes(NewJobRequest.this,
					"Acccept Job Confirmation",
					"Are you sure want to continue?");
			cb.setResult(new ConfirmBoxResult() {

				public void setResult() {
					if (Jobdetails != null) {
						
						String bookingStatus = "Yet to Start";
						try {
							UpdateServiceBookingStatus1(
									Jobdetails.getServiceBookingId(),
									bookingStatus);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (Jobdetails == null) {
						Constants.showToastFull(NewJobRequest.this,
								"Sorry, no any single job assigned",
								ll_newjobreq);
					}

				}

			});
			cb.Show();

		} else if (v == tv_pass) {
			// Passing has no confirm box; the provider id comes from the stored "userId"
			// preference.
			try {
				providerpassservicetootherprovider(Jobdetails
						.getServiceBookingId(), Jobdetails.getServiceId(),
						preferences.getString("userId", ""));

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (v == tv_pass_later) {// Later
			// Rejecting a later order sends status "Cancelled" through the general status
			// endpoint.
			globalStatus = "Rejected";
			ConfirmBoxes cb = new ConfirmBoxes(NewJobRequest.this,
					"Reject Job Confirmation", "Are you sure want to continue?");
			cb.setResult(new ConfirmBoxResult() {

				public void setResult() {
					String bookingStatus = "Cancelled";
					try {
						UpdateServiceBookingStatus(
								Jobdetails.getServiceBookingId(), bookingStatus);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
			cb.Show();

		} else if (v == tv_accept_later) {// Later
			globalStatus = "Accepted";

			ConfirmBoxes cb = new ConfirmBoxes(NewJobRequest.this,
					"Accept Job Confirmation", "Are you sure want to continue?");
			cb.setResult(new ConfirmBoxResult() {

				public void setResult() {
					// "yes" and "no" both lead to "Yet to Start"; any other estimation value
					// leaves the status empty in the request.
					String bookingStatus = "";
					if (Jobdetails.getRequiredEstimation().equalsIgnoreCase(
							"no")
							|| Jobdetails.getRequiredEstimation()
									.equalsIgnoreCase("No")) {
						bookingStatus = "Yet to Start";
					} else if (Jobdetails.getRequiredEstimation()
							.equalsIgnoreCase("Yes")
							|| Jobdetails.getRequiredEstimation()
									.equalsIgnoreCase("yes")) {
						bookingStatus = "Yet to Start";
					}

					try {
						UpdateServiceBookingStatus(
								Jobdetails.getServiceBookingId(), bookingStatus);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
			cb.Show();

		} else if (v == iv_call_newjob) {
			// mobile no of agent send toward Customer
			AgentTOCustomer();
			
		}

	}

	/**
	 * Clears the container, then adds one block per sub-service with a row for each of its
	 * specifications. For each entry it scans forward for entries with the same sub-service name,
	 * ignoring case, and removes every match after the first from the given list so it gets no
	 * block of its own. With [A:x, A:y, B:z], block A gets rows x and y, y is removed, and block B
	 * gets z.
	 */
	public void DataDisplaySpecification1(
			ArrayList<HashMap<String, String>> selectjobdatalist) {

		// Clearing first lets the method be called again without stacking a second copy of the
		// blocks.
		if (Spicification_orderdata1.getChildCount() > 0) {
			Spicification_orderdata1.removeAllViews();
		}
		if (selectjobdatalist.size() > 0) {
			LinearLayout main_ll = new LinearLayout(this);
			LinearLayout.LayoutParams param_main = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			main_ll.setLayoutParams(param_main);
			main_ll.setOrientation(LinearLayout.VERTICAL);
			for (int i1 = 0; i1 < selectjobdatalist.size(); i1++) {
				LayoutInflater infaltor1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v1 = infaltor1
						.inflate(R.layout.newjobdetailadapter1, null);
				// find id and set data
				TextView itemservicename = (TextView) v1
						.findViewById(R.id.itemservicename);
				LinearLayout dynamic_viewadd = (LinearLayout) v1
						.findViewById(R.id.dynamic_viewadd);
				// Every map must hold all four keys; a missing key yields null here and the length
				// call throws.
				if (selectjobdatalist.get(i1).get("subServiceName").length() > 0) {
					itemservicename.setText(selectjobdatalist.get(i1).get(
							"subServiceName"));
				} else {
					itemservicename.setText("");
				}
				LinearLayout main_ll1 = new LinearLayout(this);
				LinearLayout.LayoutParams param_main2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				main_ll1.setLayoutParams(param_main2);
				main_ll1.setOrientation(LinearLayout.VERTICAL);
				String pratik = "";
				// Starting at i1 means the entry itself is the first match, so each block always
				// contains at least its own row.
				for (int j1 = i1; j1 < selectjobdatalist.size(); j1++) {
					if (selectjobdatalist
							.get(i1)
							.get("subServiceName")
							.equalsIgnoreCase(
									selectjobdatalist.get(j1).get(
											"subServiceName"))) {
						// The flag moves from empty to "false" on the first match and to "true" on
						// the second, and then stays "true", so only the first match is kept in
						// the list.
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
						// For these two pricing kinds the name view is made invisible but keeps
						// its space, so quantity and price stay in their columns.
						if (selectjobdatalist.get(j1).get("specificationName")
								.equalsIgnoreCase("Hourly Charges")
								|| selectjobdatalist.get(j1)
										.get("specificationName")
										.equalsIgnoreCase("Inspection Based")) {
							itemname.setVisibility(View.INVISIBLE);
							if (selectjobdatalist.get(j1).get("quantity")
									.length() > 0) {
								itemqauntity.setText(selectjobdatalist
										.get(j1).get("quantity"));
							} else {
								itemqauntity.setText("");
							}

							if (selectjobdatalist.get(j1).get("price").length() > 0) {
								myFormatter = new DecimalFormat(
										"##,##,##,##,###");
								format = NumberFormat
										.getCurrencyInstance(new Locale("en",
												"in"));
								format.setMaximumFractionDigits(0);
								item_price
										.setText(format.format(new BigDecimal(
												selectjobdatalist.get(j1).get(
														"price"))));
							} else {
								item_price.setText("");
							}
						} else {
							if (selectjobdatalist.get(j1).get("quantity")
									.length() > 0) {
								itemqauntity.setText(selectjobdatalist
										.get(j1).get("quantity"));
							} else {
								itemqauntity.setText("");
							}
							if (selectjobdatalist.get(j1)
									.get("specificationName").length() > 0) {
								itemname.setText(selectjobdatalist.get(j1).get("specificationName"));
							} else {
								itemname.setText("");
							}
							if (selectjobdatalist
									.get(j1).get("price").length() > 0) {
								myFormatter = new DecimalFormat(
										"##,##,##,##,###");
								format = NumberFormat
										.getCurrencyInstance(new Locale("en",
												"in"));
								format.setMaximumFractionDigits(0);
								item_price
										.setText(format.format(new BigDecimal(
												selectjobdatalist.get(j1).get(
														"price"))));
							} else {
								item_price.setText("");
							}
						}
						main_ll1.addView(v12);
						// Removing entry j1 shifts the later entries down one place; stepping j1
						// back keeps the loop from skipping the entry that moved into its slot.
						if (pratik.equalsIgnoreCase("true")) {
							selectjobdatalist.remove(j1);
							j1--;
						}
					}

				}
				// Every block is attached to its own header view before the header goes into the
				// shared vertical layout.
				dynamic_viewadd.addView(main_ll1);
				main_ll.addView(v1);
			}
			Spicification_orderdata1.addView(main_ll);
		}

	}

	/**
	 * Sends the status as a query parameter on the URL; the booking id is written without quotes,
	 * so the JSON is valid only for a numeric id.
	 */
	private void UpdateServiceBookingStatus(String bookingid,
			String bookingStatus) {
		if (commanClass.hasInternetConnection(this)) {
			String url = Constants.SERVER_URL;
			url = url + "/Common/auth/updateServiceBookingStatus.htm?";
			String json = "[{\"bookingId\":" + bookingid
					+ ",\"bookingStatus\":\"" + bookingStatus + "\"}]";
			url = url + "json=" + json;
			new post_async(NewJobRequest.this,
					"updateServiceBookingStatus_NewJobRequestlater")
					.execute(url);
		} else {
			Constants.showToastFull(this, "No Internet connection!",
					ll_newjobreq);
		}

	}

	/**
	 * A reply of two characters or fewer, such as "[]", counts as failure. A non-numeric bookingId
	 * makes getInt throw, which is caught, and then no message appears.
	 */
	public void ResponseOfUpdateServiceBookingStatus_NewJobRequestLater(
			String result) {
		if (result.length() > 2) {
			try {
				JSONArray mainarry = new JSONArray(result);
				if (mainarry.length() > 0) {
					JSONObject json = mainarry.optJSONObject(0);

					if (json.has("bookingId")) {
						String bookingId = String.valueOf(json
								.getInt("bookingId"));
						String Status = json.optString("Status");
						if (!bookingId.equalsIgnoreCase("")) {
							
							Constants.showToastFullGreen(this, "Job "
									+ globalStatus, ll_newjobreq);
							// Four seconds give the toast time to show before the screen switches
							// to the booking list.
							handler.postDelayed(finishRunnable, 4000);

						}else {
							if (Status.contains("booking reject successfully")) {
								Constants.showToastFull(this,
										"booking reject successfully",
										ll_newjobreq);
								handler.postDelayed(finishRunnable, 4000);

							} else {
								Constants.showToastFull(this,
										"booking status not updated successfully",
										ll_newjobreq);
							}
						}

					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Constants.showToastFull(this,
					"booking status not updated successfully",
					ll_newjobreq);
		}

	}

	
	/**
	 * Posted after every successful reply; it opens BookingActivity and closes this screen.
	 */
	private Runnable finishRunnable = new Runnable() {
		public void run() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					try {
						// Clearing pending copies first stops a second posted copy from opening
						// the list again after this screen has finished.
						handler.removeCallbacks(finishRunnable);
						Intent in_his=new Intent(NewJobRequest.this, BookingActivity.class);
						startActivity(in_his);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		}
	};

	/**
	 * Unlike the other two requests, the URL and the JSON body are passed to post_async as
	 * separate arguments; the provider id is written unquoted from the "userId" preference.
	 */
	private void UpdateServiceBookingStatus1(String ServiceBookingId,
			String bookingStatus) {
		if (commanClass.hasInternetConnection(this)) {
			String url = Constants.SERVER_URL;
			url = url + "/Provider/acceptJobByProvider.htm?";
			String json = "[{\"bookingId\":" + ServiceBookingId
					+ ",\"providerId\":" + preferences.getString("userId", "")
					+ "}]";
			String fullUrl = url + "json=" + json;
			new post_async(NewJobRequest.this, "updateServiceBookingStatusNewJobReq")
					.execute(url, json);
		} else {
			Constants.showToastFull(this, "No Internet connection!",
					ll_newjobreq);
		}
	}

	/**
	 * Only two exact status texts close the screen. "Other provider already accepted" also leaves,
	 * because the job can no longer be taken. A cancelled-by-customer message shows a toast but
	 * keeps the screen open.
	 */
	public void ResponseOfUpdateServiceBookingStatus_NewJob(String result) {
		// A reply of two characters or fewer is reported as already accepted by another provider.
		if (result.length() > 2) {
			try {
				JSONArray mainarry = new JSONArray(result);
				if (mainarry.length() > 0) {
					JSONObject json = mainarry.optJSONObject(0);

					if (json.has("status")) {
						String bookingId = String.valueOf(json
								.optInt("bookingId"));
						String Status = json.optString("status");
						if (Status
								.equalsIgnoreCase("Sorry, Other provider already accepted this booking")) {
							Constants.showToastFull(this, "" + Status,
									ll_newjobreq);
							handler.postDelayed(finishRunnable, 4000);

						} else if (Status
								.equalsIgnoreCase("Status updated successfully")) {
							Constants.showToastFullGreen(this, "Job Accepted",
									ll_newjobreq);
							handler.postDelayed(finishRunnable, 4000);
						}
					} else if (json.has("message")) {
						// Replies with neither a "status" nor a "message" key show nothing.
						String message = json.optString("message");

						if (message
								.equalsIgnoreCase("Sorry, Job has been cancelled by customer")) {
							Constants.showToastFull(this, "" + message,
									ll_newjobreq);
						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Constants.showToastFull(NewJobRequest.this,
					"Sorry, Other provider already accepted this booking",
					ll_newjobreq);
		}

	}

	/**
	 * Here the service and provider ids are quoted strings while the booking id is not; without a
	 * connection a plain toast is used instead of the layout toast.
	 */
	private void providerpassservicetootherprovider(String bookingId,
			String serviceId, String providerId) {

		if (commanClass.hasInternetConnection(this)) {
			String url = Constants.SERVER_URL;
			url = url + "/Provider/passProviderFromBookingIdAndProviderId.htm?";
			String json = "[{\"bookingId\":" + bookingId + ",\"serviceId\":\""
					+ serviceId + "\",\"providerId\":\"" + providerId
					+ "\"}]";
			url = url + "json=" + json;
			new post_async(NewJobRequest.this, "providerpassservicetootherprovider").execute(url);
		} else {
			Toast.makeText(NewJobRequest.this,
					"No Internet connection!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Any reply with a "message" key is reported as a successful pass and closes the screen after
	 * four seconds. "No provider near to you" uses the non-green toast and every other message the
	 * green one. Replies without that key, or of two characters or fewer, show nothing.
	 */
	public void Responseproviderpassservicetootherprovider(String result) {

		if (result.length() > 2) {
			try {
				JSONArray mainArray = new JSONArray(result);
				if (mainArray.length() > 0) {
					JSONObject jaon = mainArray.optJSONObject(0);

					if (jaon.has("message")) {
						String msg = jaon.optString("message");
						if (msg.equalsIgnoreCase("No provider near to you")) {
							Constants.showToastFull(NewJobRequest.this,
									"You Have Pass Job Successfully", ll_newjobreq);
							handler.postDelayed(finishRunnable, 4000);

						} else if (msg.equalsIgnoreCase("Successfully Pass")) {
							Constants.showToastFullGreen(NewJobRequest.this,
									"You Have Pass Job Successfully", ll_newjobreq);
							handler.postDelayed(finishRunnable, 4000);
						}
						else{
							Constants.showToastFullGreen(NewJobRequest.this,
									"You Have Pass Job Successfully", ll_newjobreq);
							handler.postDelayed(finishRunnable, 4000);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
