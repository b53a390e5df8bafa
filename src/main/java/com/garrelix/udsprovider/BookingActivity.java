/*
 * Shows a service provider's jobs in one list with three tabs (current, completed and cancelled),
 * fetches each tab from the server, and opens calls, invoices, job details and a customer-rating
 * dialog from each row. A tab click sets typeofJob, clears the shared arrGetBookingListData list
 * and starts a post_async request. The matching Response method parses the JSON reply, keeps rows
 * by bookingStatus and refreshes the adapter attached in onCreate. noteHistory saves the last tab
 * and list scroll in SharedPreferences, and triggerTabClick replays them on create. Together,
 * clickClearnig and the list size decide in displayNoRecordsFound whether the empty-state layout
 * shows. A separate chain of status-update requests marks a booking Paid, then Completed, and then
 * opens the invoice-complete screen.
 */
package com.garrelix.udsprovider;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrelix.udsprovider.GetSet.AgentTOCustomer;
import com.garrelix.udsprovider.GetSet.GetBookingListData;
import com.garrelix.udsprovider.Utils.CallAgentToCustomer;
import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.ExecuteLogcatClass;
import com.garrelix.udsprovider.Utils.GPSTracker;
import com.garrelix.udsprovider.Utils.MyEditText;
import com.garrelix.udsprovider.Utils.MyTextView;
import com.garrelix.udsprovider.Utils.ServiceClass;
import com.garrelix.udsprovider.Utils.SlideHolder;
import com.garrelix.udsprovider.Utils.commanClass;
import com.garrelix.udsprovider.Utils.post_async;
import com.garrelix.udsprovider.view.XListView;
import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the header menu icon and the three tab buttons; onClick tells
 * them apart by comparing view references, not ids.
 */
public class BookingActivity extends Activity implements OnClickListener,
		XListView.IXListViewListener {

	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES_5 = 500;
	public static double speed = 0;
	public float user_ratingBar1 = 0;
	public int Counter = 0;
	private Handler mHandler;
	GPSTracker gps;
	/**
	 * Mean Earth radius in metres, so distFrom and gps2m both return distances in metres.
	 */
	private static final double EARTH_RADIUS = 6371000;

	/**
	 * Selects which tab's replies are accepted: 0 for current, 1 for completed, 2 for cancelled.
	 * onClick sets it before the request starts, and each list Response handler checks it before
	 * doing anything else.
	 */
	public int typeofJob = 0;
	/**
	 * Row index of the booking whose invoice was last opened from the current-jobs list.
	 */
	int curBookingPos = 0;
	ImageView iv_menu_header;
	ListView jobListing;
	public CurrentBookingDataAdapter CurntBkadapter;
	public CompleteBookingDataAdapter CompleteBkadapter;
	public CancelledBookingDataAdapter CancelledBkadapter;
	public LinearLayout _NoRecordsLayout;
	LinearLayout list_currentBooking_inner_ll,
			listCompleteBooking_inner_ll, listCancelledBooking_inner_ll,
			ll_header_bg, ll_call_header;
	LinearLayout ll_bookinglayout;
	/**
	 * bookingId is overwritten by the invoice and Paid-status replies and then read by the Paid
	 * update requests. PaymentMode keeps its value between calls and is set to COD whenever it is
	 * found empty.
	 */
	String bookingId = "", PaymentMode = "";
	private DisplayImageOptions options;

	public ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Refilled from preferences each time the drawer is opened from the header icon.
	 */
	public String username = "", userProfileImage = "";
	/**
	 * The single list every tab fills. Tab clicks clear it, and the Response handler whose tab
	 * matches typeofJob appends to it.
	 */
	public ArrayList<GetBookingListData> arrGetBookingListData = new ArrayList<GetBookingListData>();
	public ArrayList<GetBookingListData> arrGetCompletedBookingListData = new ArrayList<GetBookingListData>();
	public ArrayList<GetBookingListData> arrGetCancellBookingListData = new ArrayList<GetBookingListData>();
	public LatLng currntlatlong;
	/**
	 * Opened in onCreate from the Constants.PREF file; it holds the user id, name, mobile and
	 * profile image, plus the saved tab and scroll.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	MyTextView no_results_text;
	TextView tv_title_header, completedbooking_btn, currentbooking_btn,
	cancellbooking_btn;
	int selectedposition;
	HashMap<String, String> map;
	Double myLati, myLongi;
	ServiceClass sc;
	/**
	 * True while a tab's request is outstanding, which keeps the empty-state layout hidden. Each
	 * list Response handler sets it false on entry, so an empty list can then show that layout.
	 */
	public boolean clickClearnig = true;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking);
		preferences = getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE);
		editor = preferences.edit();
		// init must run first, because the adapter attach and triggerTabClick below use jobListing
		// and the tab buttons it looks up.
		init();

		// Starts logcat capture under a tag for this screen. A failure is only printed, so the
		// screen still loads.
		exeCuteLogcat = new ExecuteLogcatClass(getApplicationContext());
		try {
			exeCuteLogcat.executeLogcat("UDSProviderBookingActivity");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The adapter wraps the same list object that every tab clears and refills. Which tab is
		// showing is decided only by the statuses each response handler keeps. It is attached
		// before the tab replay below, whose Completed and Cancelled clicks refresh it.
		CurntBkadapter = new CurrentBookingDataAdapter(this,arrGetBookingListData);
		jobListing.setAdapter(CurntBkadapter);

		// Any exception while replaying the saved tab is only printed. For example, a stored id
		// that matches no view in this layout makes findViewById return null, which would
		// otherwise stop onCreate.
		try{
		triggerTabClick();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		Log.v("initCall", "yes");
	}
	private void triggerTabClick() {
		// A saved id above zero means noteHistory recorded a tab. Clicking that view goes through
		// onClick, so the tab's colours, list reset, typeofJob and request all run as for a real
		// tap.
		if (preferences.getInt("lastOpenedTab", 0) > 0) {

			int id = preferences.getInt("lastOpenedTab", 0);
			findViewById(id).callOnClick();

		} else {
			// With no saved tab, the current-jobs request starts directly, so the tab colours and
			// background stay as the layout defines them and typeofJob keeps its initial 0.
			GetBookingHistory("");
		}

		// Restores the vertical scroll saved with the tab. This runs right after the request has
		// been started, before its reply has filled the list.
		jobListing.setScrollY(preferences.getInt("setScrollYofList", 0));

	}
	private void initContentLoader() {
		triggerTabClick();
	}

	/**
	 * Looks up the header, tab and list views and makes this activity the click listener of the
	 * menu icon and the three tabs.
	 */
	private void init() {
		ll_header_bg = (LinearLayout) findViewById(R.id.ll_header_bg);
		iv_menu_header = (ImageView) findViewById(R.id.iv_back_header);
		_NoRecordsLayout = (LinearLayout) findViewById(R.id.NoRecordsLayout);
		// The drawer is stored in a static Constants field that onClick and onRestart read, which
		// is why onRestart looks it up again.
		Constants.slider = (SlideHolder) findViewById(R.id.drawer_layout);

		no_results_text = (MyTextView) findViewById(R.id.no_results_text);

		jobListing = (ListView) findViewById(R.id.jobListing);

		ll_bookinglayout = (LinearLayout) findViewById(R.id.ll_bookinglayout);
		tv_title_header = (TextView) findViewById(R.id.tv_title_header);
		tv_title_header.setText("Jobs");
		ll_call_header = (LinearLayout) findViewById(R.id.ll_call_header);
		// The call button in the header is hidden on this screen but keeps its space.
		ll_call_header.setVisibility(View.INVISIBLE);

		// Starts with the empty-state layout hidden until a reply has been handled.
		_NoRecordsLayout.setVisibility(View.GONE);
		currentbooking_btn = (TextView) findViewById(R.id.currentbooking_btn);

		completedbooking_btn = (TextView) findViewById(R.id.completedbooking_btn);

		cancellbooking_btn = (TextView) findViewById(R.id.cancellbooking_btn);

		iv_menu_header.setOnClickListener(this);
		currentbooking_btn.setOnClickListener(this);
		completedbooking_btn.setOnClickListener(this);
		cancellbooking_btn.setOnClickListener(this);

	}

	/**
	 * Returns whether any location source is turned on. From KitKat the LOCATION_MODE setting is
	 * read; if that setting is missing, locationMode keeps 0, which is the value of
	 * LOCATION_MODE_OFF, so the result is false. Before KitKat the allowed-providers string is
	 * read instead, and any non-empty value counts as enabled.
	 */
	public static boolean isLocationEnabled(Context context) {
		int locationMode = 0;
		String locationProviders;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			try {
				locationMode = Settings.Secure.getInt(
						context.getContentResolver(),
						Settings.Secure.LOCATION_MODE);

			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			return locationMode != Settings.Secure.LOCATION_MODE_OFF;

		} else {
			locationProviders = Settings.Secure.getString(
					context.getContentResolver(),
					Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(locationProviders);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.v("backButton", "yes");
	}

	/**
	 * On coming back to this screen, the drawer is looked up again and closed if open, and the
	 * user is sent to the system location settings when location is off. The page counter is
	 * reset, but the list is not reloaded here.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		Constants.slider = (SlideHolder) findViewById(R.id.drawer_layout);
		if (Constants.slider.isOpened()) {
			Constants.slider.toggle();
		}

		if (!isLocationEnabled(BookingActivity.this)) {

			startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

		}

		Counter = 0;

	}

	/**
	 * Parses date with initDateFormat and prints it again with endDateFormat, using the default
	 * locale for both. Text that does not match the pattern from its start throws ParseException,
	 * which the adapters catch. Example: hour 14 and minute 05 print as 02:05 followed by the PM
	 * marker under hh:mm a.
	 */
	public String formatDate(String date, String initDateFormat,
			String endDateFormat) throws ParseException {
		Date initDate = new SimpleDateFormat(initDateFormat).parse(date);
		SimpleDateFormat formatter = new SimpleDateFormat(endDateFormat);
		String parsedDate = formatter.format(initDate);
		return parsedDate;
	}

	/**
	 * Starts CallAgentToCustomer with the provider's stored mobile (trimmed) and the customer's
	 * number, each prefixed with 0. Without a connection, only a toast appears.
	 */
	private void AgentTOCustomer(String to) {

		if (commanClass.hasInternetConnection(BookingActivity.this)) {

			new CallAgentToCustomer(BookingActivity.this, "MBooking").execute("0"+preferences.getString("userMobile","").trim(),"0"+to);

		} else {
			Toast.makeText(this, "No Internet connection!", Toast.LENGTH_SHORT)
			.show();
		}
	}
	/**
	 * Shows the reply's message as a toast only when its status is 403; other statuses and a null
	 * reply do nothing. Any exception, such as a null status, is caught and shown as a toast.
	 */
	public void ResponseAgentToCustomer(AgentTOCustomer row1) {
		try {

			if (row1 != null) {

				if (row1.getStatus().equalsIgnoreCase("403")) {
					Toast.makeText(BookingActivity.this, "" + row1.getMessage(),
							Toast.LENGTH_SHORT).show();

				}
			}

		} catch (Exception exp) {
			System.out.println("the erroe is follow that -" + exp.getMessage());
			exp.printStackTrace();
			Toast.makeText(getApplicationContext(), "SOrry Room Not Available",
					Toast.LENGTH_SHORT).show();
		}
	}
	ExecuteLogcatClass exeCuteLogcat;

	/**
	 * Saves the tab's view id and the list's current vertical scroll, which triggerTabClick reads
	 * back on the next create. An id of 0 or below is not stored. commit writes synchronously, so
	 * the values are saved before the request that follows starts.
	 */
	private void noteHistory(int id) {
		Log.v("resourceIds", Integer.toString(id));
		if(id>0)
		{
			editor.putInt("lastOpenedTab", id);
			editor.putInt("setScrollYofList", jobListing.getScrollY());
			editor.commit();
		}
		Log.v("resourceIdsopenedTab", Integer.toString( preferences.getInt("lastOpenedTab", 0)));
	}

	/* ##################### METHODS ########################### */

	@SuppressWarnings("unchecked")
	private void GetBookingHistory(String SelectJobType) {

		// Runs from onClick and from triggerTabClick. It records the current tab first, so even
		// the default start path saves this tab for the next create.
		noteHistory(currentbooking_btn.getId());
		// Shared request flag in Constants; it is set true when a request starts and false again
		// in the Response handlers.
		Constants.apicall = true;
		// Counter counts requests since the last tab click and is sent as pageNo. Because onClick
		// resets it to 0, the first request after a tab click sends page 1.
		Counter = Counter + 1;
		if (commanClass.hasInternetConnection(BookingActivity.this)) {
			String url = Constants.SERVER_URL
					+ "/Provider/getCurrentBookingByProviderId.htm?";

			// The request is a one-object JSON array passed as the json query parameter. umId is
			// inserted without quotes and pageNo as a quoted string; for example, a userId of 42
			// and Counter 1 give [{"umId":42,"pageNo":"1"}].
			String json = "[{\"umId\":" + preferences.getString("userId", "")
					+ ",\"pageNo\":\"" + Counter
					+ "\"}]";

			String url1 = url + "json=" + json;
			// ResponseBookinglist is the handler for current-jobs replies, and it ignores a reply
			// once typeofJob is no longer 0.
			new post_async(BookingActivity.this, "getBookingHistory").execute(url1);
		} else {
			Toast.makeText(this, "No Internet connection!", Toast.LENGTH_SHORT)
			.show();
		}
	}

	@SuppressWarnings("unchecked")
	private void GetBookingCompleted(String SelectJobType) {
		Log.v("test", "calls");
		noteHistory(completedbooking_btn.getId());
		Constants.apicall = true;
		// The counter still advances here, but this request carries only umId and no page number.
		Counter = Counter + 1;
		if (commanClass.hasInternetConnection(BookingActivity.this)) {

			String url = Constants.SERVER_URL
					+ "/Provider/getCompleteBookingByProviderId.htm?";

			String json = "[{\"umId\":" + preferences.getString("userId", "")
					+"}]";
			String url1 = url + "json=" + json;
			Log.v("CompeleteUrl", url1);
			new post_async(BookingActivity.this, "getBookingCompleted").execute(url1);
		} else {
			Toast.makeText(this, "No Internet connection!", Toast.LENGTH_SHORT)
			.show();
		}
	}

	private void GetBookingCancelled(String SelectJobType) {

		noteHistory(cancellbooking_btn.getId());
		Constants.apicall = true;
		Counter = Counter + 1;
		if (commanClass.hasInternetConnection(BookingActivity.this)) {

			// Uses the past-booking history endpoint; ResponseBookingCancelled keeps only the rows
			// from it whose status is Pass.
			String url = Constants.SERVER_URL
					+ "/Provider/getPassBookingHistory.htm?";

			String json = "[{\"umId\":" + preferences.getString("userId", "")
					+",\"pageNo\":\""+Counter
					+"\"}]";
			String url1 = url + "json=" + json;
			new post_async(BookingActivity.this, "getBookingCancelled").execute(url1);

		} else {
			Toast.makeText(this, "No Internet connection!", Toast.LENGTH_SHORT)
			.show();
		}
	}

	public void ResponseBookinglist(String result) {
		// A reply that arrives after another tab was opened is dropped, so it adds no rows there.
		if (typeofJob != 0)
			return;
		// Clearing clickClearnig on entry means an empty list from this reply will show the
		// no-records layout.
		Constants.apicall = false;
		clickClearnig = false;
		// A length above 2 rejects both an empty string and the empty array "[]". Those cases go
		// to the else branch, which sets the no-current-jobs text and refreshes the list.
		if (result.length() > 2) {
			try {

				JSONArray mainarry = new JSONArray(result);

				if (mainarry.length() > 0) {

					for (int i = 0; i < mainarry.length(); i++) {

						JSONObject jsonObject = mainarry.optJSONObject(i);
						GetBookingListData bookingdata = new GetBookingListData();

						// An object that carries status is a server message, not a booking. Only
						// the no-record message changes the empty-state text, and nothing is added
						// to the list.
						if (jsonObject.has("status")) {

							// Check response message is success or fail
							if (jsonObject.optString("status").equalsIgnoreCase(
							"No record Found")) {
								clickClearnig = false;
								no_results_text.setText("No Current Jobs");
							}
						} else {

							// Net effect of the checks below: a booking is added only when its
							// bookingStatus, ignoring case, is none of Cancelled, Open, Completed,
							// Paid or Finished. For example, Yet to Start and Started rows are
							// kept, and a Paid row is dropped.
							if (!jsonObject.optString("bookingStatus")
									.equalsIgnoreCase("Cancelled")) {

								if (!jsonObject
										.optString("bookingStatus")
										.equalsIgnoreCase("Completed")
										|| !jsonObject
										.optString("bookingStatus")
										.equalsIgnoreCase(
												"Finished")
												|| !jsonObject
												.optString("bookingStatus")
												.equalsIgnoreCase(
														"Paid")) {

									if (!jsonObject.optString("bookingStatus")
											.equalsIgnoreCase("Open")) {
										// Every field is read with optString, so a missing key
										// becomes an empty string instead of an exception. The
										// adapter's length checks on these fields rely on that.
										bookingdata
										.setCustomerBookingStartTime(jsonObject
												.optString("customerBookingStartTime"));
										bookingdata
										.setBookingRemarks(jsonObject
												.optString("bookingRemarks"));
										bookingdata
										.setJobSerialNo(jsonObject
												.optString("jobSerialNo"));
										bookingdata
										.setCustomerBookingEndTime(jsonObject
												.optString("customerBookingEndTime"));
										bookingdata
										.setCustomerMobileNo(jsonObject
												.optString("customerMobileNo"));
										bookingdata
										.setServiceName(jsonObject
												.optString("serviceName"));
										bookingdata
										.setCustomerId(jsonObject
												.optString("customerId"));
										bookingdata
										.setProviderId(jsonObject
												.optString("providerId"));
										bookingdata
										.setBookingQuote(jsonObject
												.optString("bookingQuote"));
										bookingdata
										.setBookingStatus(jsonObject
												.optString("bookingStatus"));
										bookingdata
										.setBookingDate(jsonObject
												.optString("bookingDate"));
										bookingdata
										.setServiceId(jsonObject
												.optString("serviceId"));
										bookingdata
										.setCustomerName(jsonObject
												.optString("customerName"));
										bookingdata.setOrderType(jsonObject
												.optString("orderType"));
										bookingdata
										.setCustomerLatitude(jsonObject
												.optString("customerLatitude"));
										bookingdata
										.setCustomerLongitude(jsonObject
												.optString("customerLongitude"));
										bookingdata
										.setServiceDateTime(jsonObject
												.optString("serviceDateTime"));
										bookingdata
										.setSiteInspection(jsonObject
												.optString("siteInspection"));
										bookingdata
										.setPaymentStatus(jsonObject
												.optString("paymentStatus"));
										bookingdata
										.setBookingAddress(jsonObject
												.optString("bookingAddress"));
										bookingdata
										.setPaymentMode(jsonObject
												.optString("paymentMode"));
										bookingdata
										.setRequiredEstimation(jsonObject
												.optString("requiredEstimation"));
										bookingdata
										.setEstimationId(jsonObject
												.optString("estimationId"));
										bookingdata
										.setIsCustomerRated(jsonObject
												.optString("isCustomerRated"));
										bookingdata
										.setIsRated(jsonObject
												.optString("isRated"));
										bookingdata
										.setCouponId(jsonObject
												.optString("couponId"));
										bookingdata
										.setDiscount(jsonObject
												.optString("discount"));
										bookingdata
										.setDiscountType(jsonObject
												.optString("discountType"));

										// Sub-services are copied into one map per entry, each
										// with the six keys below. An empty array leaves the
										// booking's sub-service list unset.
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

													// map is a field reused only as a scratch reference.
													// A new HashMap is created for each entry, so
													// entries already added are not overwritten.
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

													subServiceAndSpecification
													.add(map);

												}
												bookingdata
												.setSubServiceAndSpecification(subServiceAndSpecification);

											}
										}

										if (!bookingdata
												.getBookingStatus()
												.equalsIgnoreCase("Completed")
												&& !bookingdata
												.getBookingStatus()
												.equalsIgnoreCase("Paid")
												&& !bookingdata
												.getBookingStatus()
												.equalsIgnoreCase(
														"Finished")) {

											arrGetBookingListData
											.add(bookingdata);

										}
									}
								}
							}
						}
					}

					// Dismisses the progress dialog held in Constants, if one is open, and clears
					// the reference so that a later handler does not dismiss it again.
					if (Constants.dialog != null) {
						Constants.dialog.dismiss();
						Constants.dialog = null;
					}

					if (arrGetBookingListData.size() == 0) {
						clickClearnig = false;
						no_results_text.setText("No Current Jobs");
					}
				}

				// Updates the empty-state layout and then refreshes the list; the adapter's
				// notifyDataSetChanged runs displayNoRecordsFound once more with the same result.
				displayNoRecordsFound();
				((BaseAdapter) jobListing.getAdapter()).notifyDataSetChanged();

			} catch (JSONException e) {
				// A malformed reply is only logged. No refresh follows, so the list keeps whatever
				// it showed.
				e.printStackTrace();
				Log.v("BookingException", e.toString());
			}
		}
		else {
			clickClearnig = false;
			no_results_text.setText("No Current Jobs");
			((BaseAdapter) jobListing.getAdapter()).notifyDataSetChanged();
		}
	}
	public void ResponseBookingCompleted(String result) {
		// Replies are accepted only while tab 1 is selected.
		if (typeofJob != 1)
			return;
		clickClearnig = false;
		Constants.apicall = false;
		if (result.length() > 2) {
			try {
				JSONArray mainarry = new JSONArray(result);
				
				if (mainarry.length() > 0) {

					for (int i = 0; i < mainarry.length(); i++) {

						JSONObject jsonObject = mainarry.optJSONObject(i);
						GetBookingListData bookingdata = new GetBookingListData();
						if (jsonObject.has("status")) {

							// Check response message is success or fail
							if (jsonObject.optString("status").equalsIgnoreCase(
							"No record Found")) {
								clickClearnig = false;
								no_results_text.setText("No Completed Jobs");
							}
						} else {

							// Unlike the current-jobs handler, there is no pre-filter here: every
							// booking object is fully parsed, and the status test below decides
							// whether it is kept.
							bookingdata
							.setCustomerBookingStartTime(jsonObject
									.optString("customerBookingStartTime"));
							bookingdata
							.setBookingRemarks(jsonObject
									.optString("bookingRemarks"));
							bookingdata
							.setJobSerialNo(jsonObject
									.optString("jobSerialNo"));
							bookingdata
							.setCustomerBookingEndTime(jsonObject
									.optString("customerBookingEndTime"));
							bookingdata
							.setCustomerMobileNo(jsonObject
									.optString("customerMobileNo"));
							bookingdata.setServiceName(jsonObject
									.optString("serviceName"));
							bookingdata.setCustomerId(jsonObject
									.optString("customerId"));
							bookingdata.setProviderId(jsonObject
									.optString("providerId"));
							bookingdata.setBookingQuote(jsonObject
									.optString("bookingQuote"));
							bookingdata
							.setBookingStatus(jsonObject
									.optString("bookingStatus"));
							bookingdata.setBookingDate(jsonObject
									.optString("bookingDate"));
							bookingdata.setServiceId(jsonObject
									.optString("serviceId"));
							bookingdata
							.setCustomerName(jsonObject
									.optString("customerName"));
							bookingdata.setOrderType(jsonObject
									.optString("orderType"));
							bookingdata
							.setCustomerLatitude(jsonObject
									.optString("customerLatitude"));
							bookingdata
							.setCustomerLongitude(jsonObject
									.optString("customerLongitude"));
							bookingdata
							.setServiceDateTime(jsonObject
									.optString("serviceDateTime"));
							bookingdata.setSiteInspection(jsonObject
									.optString("siteInspection"));
							bookingdata.setPaymentStatus(jsonObject
									.optString("paymentStatus"));
							bookingdata.setBookingAddress(jsonObject
									.optString("bookingAddress"));
							bookingdata.setPaymentMode(jsonObject
									.optString("paymentMode"));
							bookingdata.setIsRated(jsonObject.optString("isRated"));
							bookingdata
							.setRequiredEstimation(jsonObject
									.optString("requiredEstimation"));
							bookingdata.setEstimationId(jsonObject
									.optString("estimationId"));
							bookingdata
							.setIsCustomerRated(jsonObject
									.optString("isCustomerRated"));
							bookingdata.setCouponId(jsonObject
									.optString("couponId"));
							bookingdata.setDiscount(jsonObject
									.optString("discount"));
							bookingdata
							.setDiscountType(jsonObject
									.optString("discountType"));

							if (jsonObject.has("subServiceAndSpecification")) {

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

							// Keeps Completed, Paid, Finished and Pass rows, ignoring case; any
							// other status is only logged. For example, a Started row returned
							// here is dropped.
							if (bookingdata.getBookingStatus()
									.equalsIgnoreCase("Completed")
									|| bookingdata.getBookingStatus()
									.equalsIgnoreCase("Paid")
									|| bookingdata.getBookingStatus()
									.equalsIgnoreCase("Finished")
									|| bookingdata.getBookingStatus()
									.equalsIgnoreCase("Pass")) {
								arrGetBookingListData.add(bookingdata);
							} else {
								Log.d("System out", "44444444");
							}

						}

					}

					if (Constants.dialog != null) {
						Constants.dialog.dismiss();
						Constants.dialog = null;
					}
					// Only the text changes here; the layout's visibility is decided by the
					// displayNoRecordsFound call that follows.
					if (arrGetBookingListData.size() == 0) {
						no_results_text.setText("No Completed Jobs");
					}

				}

				displayNoRecordsFound();
				((BaseAdapter) jobListing.getAdapter()).notifyDataSetChanged();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else {
			((BaseAdapter) jobListing.getAdapter()).notifyDataSetChanged();
			// An empty reply still triggers a refresh. Since the tab click cleared the list and
			// clickClearnig was set false on entry, the adapter's hook shows the no-records
			// layout.
			clickClearnig = false;
			no_results_text.setText("No Completed Jobs");
		}
	}
	public void ResponseBookingCancelled(String result) {
		// Replies are accepted only while tab 2 is selected.
		if (typeofJob != 2)
			return;
		Constants.apicall = false;
		clickClearnig = false;
		if (result.length() > 2) {
			try {

				JSONArray mainarry = new JSONArray(result);

				if (mainarry.length() > 0) {

					for (int i = 0; i < mainarry.length(); i++) {

						// Parsing follows the completed handler field by field; only the final
						// status filter differs.
						JSONObject json = mainarry.optJSONObject(i);
						GetBookingListData bookingdata = new GetBookingListData();
						if (json.has("status")) {

							// Check response message is success or fail
							if (json.optString("status").equalsIgnoreCase(
							"No record Found")) {
								clickClearnig = false;
								no_results_text.setText("No Cancelled jobs");
							}
						} else {

							bookingdata.setCustomerBookingStartTime(json
									.optString("customerBookingStartTime"));
							bookingdata.setBookingRemarks(json
									.optString("bookingRemarks"));
							bookingdata.setCustomerBookingEndTime(json
									.optString("customerBookingEndTime"));
							bookingdata.setCustomerMobileNo(json
									.optString("customerMobileNo"));
							bookingdata.setJobSerialNo(json
									.optString("jobSerialNo"));
							bookingdata.setServiceName(json
									.optString("serviceName"));
							bookingdata.setCustomerId(json
									.optString("customerId"));
							bookingdata.setProviderId(json
									.optString("providerId"));
							bookingdata.setBookingQuote(json
									.optString("bookingQuote"));
							bookingdata.setBookingStatus(json
									.optString("bookingStatus"));
							bookingdata.setBookingDate(json
									.optString("bookingDate"));
							bookingdata.setServiceId(json
									.optString("serviceId"));
							bookingdata.setCustomerName(json
									.optString("customerName"));
							bookingdata
							.setOrderType(json.optString("orderType"));
							bookingdata.setCustomerLatitude(json
									.optString("customerLatitude"));
							bookingdata.setCustomerLongitude(json
									.optString("customerLongitude"));
							bookingdata.setServiceDateTime(json
									.optString("serviceDateTime"));
							bookingdata.setSiteInspection(json
									.optString("siteInspection"));
							bookingdata.setPaymentStatus(json
									.optString("paymentStatus"));
							bookingdata.setBookingAddress(json
									.optString("bookingAddress"));
							bookingdata.setPaymentMode(json
									.optString("paymentMode"));
							bookingdata.setRequiredEstimation(json
									.optString("requiredEstimation"));
							bookingdata.setEstimationId(json
									.optString("estimationId"));
							bookingdata.setIsCustomerRated(json
									.optString("isCustomerRated"));
							bookingdata.setIsRated(json.optString("isRated"));
							bookingdata.setCouponId(json.optString("couponId"));
							bookingdata.setDiscount(json.optString("discount"));
							bookingdata.setDiscountType(json
									.optString("discountType"));

							if (json.has("subServiceAndSpecification")) {

								JSONArray jsSubSerAndSpecifArray = json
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

							// From the history endpoint, only Pass rows are kept, ignoring case.
							if (bookingdata.getBookingStatus()
									.equalsIgnoreCase("Pass")) {

								arrGetBookingListData.add(bookingdata);

							}
						}

					}

					if (Constants.dialog != null) {
						Constants.dialog.dismiss();
						Constants.dialog = null;
					}

					if (arrGetBookingListData.size() == 0) {
						clickClearnig = false;
						no_results_text.setText("No Cancelled jobs");
					}

					displayNoRecordsFound();
					((BaseAdapter) jobListing.getAdapter()).notifyDataSetChanged();

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else {
			clickClearnig = false;
			no_results_text.setText("No Cancelled jobs");
			((BaseAdapter) jobListing.getAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {

		// Header icon: hides the keyboard, toggles the drawer held in Constants.slider, and
		// refreshes the drawer's name and photo from preferences.
		if (v == iv_menu_header) {

			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			Constants.slider.toggle();
			username = preferences.getString("userName", "");
			userProfileImage = preferences.getString("userProfileImage", "");

			Constants.tv_name_drawermenu.setText(preferences.getString("userName", ""));

			if (!TextUtils.isEmpty(userProfileImage)) {

				// A stored image name containing the marker text has that fixed text removed
				// before the server image path is added in front. If nothing is left, no image is
				// loaded.
				if (userProfileImage.contains("Profile_Image")) {
					userProfileImage = userProfileImage.replace(
							"user8_Profile_Image", "");
				}

				if (userProfileImage.length() > 0) {
					try {
						String locationurl = Constants.SERVER_IMAGEURL_PATH
								+ userProfileImage;
						// Uses the shared Universal Image Loader instance. OutOfMemoryError is
						// caught separately because it is an Error, not an Exception.
						imageLoader.displayImage(locationurl,
								Constants.iv_profile, options);

					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} else {

				// With no stored image, the bundled default profile drawable is decoded and shown
				// instead.
				Bitmap largeIcon = null;
				Resources res = getResources();
				largeIcon = BitmapFactory.decodeResource(res,
						R.drawable.profile_img_defult);

				Constants.iv_profile.setImageBitmap(largeIcon);

			}

		} else if (v == currentbooking_btn) {
			// Hide keyboard
			
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			// The selected tab gets the highlight colour and the other two get white. The
			// background drawable differs for the first, middle and last tab.
			currentbooking_btn.setTextColor(Color.parseColor("#F06C23"));
			completedbooking_btn.setTextColor(Color.parseColor("#FFFFFF"));
			cancellbooking_btn.setTextColor(Color.parseColor("#FFFFFF"));

			ll_bookinglayout
			.setBackgroundResource(R.drawable.tab_first_selcted11);
			// Order matters: the counter, the flag and the list are reset, and typeofJob is set,
			// before the request starts. That way the reply is accepted and appended to an empty
			// list. Setting clickClearnig true keeps the no-records layout hidden while waiting.
			Counter = 0;
			selectedposition = 0;
			clickClearnig = true;
			arrGetBookingListData.clear();
			typeofJob = 0;
			GetBookingHistory("");

		} else if (v == completedbooking_btn) {

			Log.v("BookingButton", Integer.toString(completedbooking_btn.getId()));
			currentbooking_btn.setTextColor(Color.parseColor("#FFFFFF"));
			completedbooking_btn.setTextColor(Color.parseColor("#F06C23"));
			cancellbooking_btn.setTextColor(Color.parseColor("#FFFFFF"));

			ll_bookinglayout
			.setBackgroundResource(R.drawable.tab_midd_selcted11);

			clickClearnig = true;
			Counter = 0;
			selectedposition = 0;
			// Clearing and then refreshing empties the visible list at once. Because clickClearnig
			// was just set true, the adapter's hook keeps the no-records layout hidden during
			// loading.
			arrGetBookingListData.clear();
			((BaseAdapter) jobListing.getAdapter()).notifyDataSetChanged();
			typeofJob = 1;
			GetBookingCompleted("Completed");

		} else if (v == cancellbooking_btn) {

			currentbooking_btn.setTextColor(Color.parseColor("#FFFFFF"));
			completedbooking_btn.setTextColor(Color.parseColor("#FFFFFF"));
			cancellbooking_btn.setTextColor(Color.parseColor("#F06C23"));

			ll_bookinglayout
			.setBackgroundResource(R.drawable.tab_last_selcted11);
			clickClearnig = true;
			Counter = 0;
			selectedposition = 0;
			arrGetBookingListData.clear();
			((BaseAdapter) jobListing.getAdapter()).notifyDataSetChanged();
			// Set before the request, so ResponseBookingCancelled accepts the reply and the other
			// two handlers ignore any late reply.
			typeofJob = 2;
			GetBookingCancelled("Pass");

		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {

	}

	private void onLoad() {

	}

	/**
	 * The no-records layout is visible only when the list is empty and clickClearnig is false,
	 * meaning a reply has been handled and left nothing to show. Example: a tab click sets the
	 * flag true and clears the list, so the layout stays hidden; an empty reply then sets the flag
	 * false, and the next call shows it.
	 */
	public void displayNoRecordsFound() {
		Log.v("CompletedJobView",String.valueOf(clickClearnig));
		_NoRecordsLayout.setVisibility(!arrGetBookingListData.isEmpty()
				|| clickClearnig ? android.view.View.GONE
						: android.view.View.VISIBLE);
	}

	/* ########################## ADAPTERS ################################ */

	public class CurrentBookingDataAdapter extends BaseAdapter {

		public Activity mActivity;
		private LayoutInflater mInflater = null;
		/**
		 * Holds the list reference passed in, which onCreate sets to arrGetBookingListData. Rows
		 * the handlers add or clear therefore appear after a notify.
		 */
		private ArrayList<GetBookingListData> mCurntBookingdata;

		public CurrentBookingDataAdapter(Activity a,
				ArrayList<GetBookingListData> CrntBookingdata) {

			mActivity = a;
			mCurntBookingdata = CrntBookingdata;
			mInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mCurntBookingdata.size();
		}

		/**
		 * getItem returns null and getItemId returns 0. The click handlers find their booking by
		 * position, through view ids, instead.
		 */
		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public void notifyDataSetChanged() {
			// Also re-checks the empty-state layout, so every refresh keeps that layout in step
			// with the list and clickClearnig.
			super.notifyDataSetChanged();
			BookingActivity.this.displayNoRecordsFound();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call and convertView is not reused, so visibility
			// changes made below cannot carry over from another row.
			View rowView = mInflater.inflate(R.layout.common_adapter_layout,
					null);

			MyTextView tv_jobid, tv_jobdate, tv_jobservices, tv_jobprovider,
			tv_jobstatus, tv_btn_job_detail, tv_btn_invoice, tv_time_rem,tv_btn_reordering;
			tv_jobid = (MyTextView) rowView.findViewById(R.id.tv_jobid);
			tv_jobdate = (MyTextView) rowView.findViewById(R.id.tv_jobdate);
			tv_jobservices = (MyTextView) rowView
					.findViewById(R.id.tv_jobservices);
			tv_jobprovider = (MyTextView) rowView
					.findViewById(R.id.tv_jobprovider);
			tv_jobstatus = (MyTextView) rowView.findViewById(R.id.tv_jobstatus);
			tv_btn_job_detail = (MyTextView) rowView
					.findViewById(R.id.tv_btn_job_detail);
			tv_btn_invoice = (MyTextView) rowView
					.findViewById(R.id.tv_btn_invoice);
			tv_time_rem = (MyTextView) rowView.findViewById(R.id.tv_time_rem);
			tv_btn_reordering = (MyTextView) rowView.findViewById(R.id.tv_btn_reordering);

			Log.v("itemStatus", mCurntBookingdata.get(position).getBookingStatus());
			// The rating button is hidden in the current-jobs list.
			tv_btn_reordering.setVisibility(View.GONE);

			ImageView iv_call_icon = (ImageView) rowView
					.findViewById(R.id.iv_call_icon);
			LinearLayout ll_extratimeremainder = (LinearLayout) rowView
					.findViewById(R.id.ll_extratimeremainder);
			ll_extratimeremainder.setVisibility(View.INVISIBLE);

			// Only Yet to Start rows show an estimated travel time; other rows hide it.
			if (mCurntBookingdata.get(position).getBookingStatus()
					.equalsIgnoreCase("Yet to Start")) {

				// Customer coordinates arrive as strings and are parsed here. An empty or
				// non-numeric value makes Double.parseDouble throw NumberFormatException out of
				// getView.
				Double lati1 = Double.parseDouble(mCurntBookingdata.get(
						position).getCustomerLatitude());
				Double longi1 = Double.parseDouble(mCurntBookingdata.get(
						position).getCustomerLongitude());

				// The provider's position is read from Constants.latitude and Constants.longitude.
				Double lati2 = Constants.latitude;
				Double longi2 = Constants.longitude;

				Location locationA = new Location("");
				locationA.setLatitude(lati1);
				locationA.setLongitude(longi1);

				Location locationB = new Location("");
				locationB.setLatitude(lati2);
				locationB.setLongitude(longi2);

				double distanceKm = distFrom(lati1, longi1, Constants.latitude,
						Constants.longitude) / 1000; // in kms

				// Travel time in minutes at 20 km/h, shown in whole hours
				double travelHours = distanceKm / 20;
				double time = (travelHours * 60);

				Log.e("System out", "new dist "+ travelHours+" dismile "+ distanceKm + "Time " + time);

				// An infinite time is shown as 0. The check compares the printed form of the
				// double with Infinity.
				if (String.valueOf(time).equalsIgnoreCase("Infinity")) {
					tv_time_rem.setText("0");
				} else {
					// Worked example: 30 km gives 1.5 hours and a time of 90 minutes. Rounding 90
					// and dividing by 60 gives 1.5, and ceil turns it into 2.0, shown as "2.0".
					// Any partial hour therefore rounds up.
					double final_time = Math.round(time) / 60.0;
					final_time = Math.ceil(final_time);
					tv_time_rem.setText("" + final_time);
				}
			} else {
				tv_time_rem.setVisibility(View.INVISIBLE);
				ll_extratimeremainder.setVisibility(View.INVISIBLE);
			}

			// The click listener reads the booking back through v.getId(), so the row position is
			// stored as the icon's view id.
			iv_call_icon.setId(position);
			iv_call_icon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// An empty customer number produces a toast instead of a call.
					if (mCurntBookingdata.get(v.getId()).getCustomerMobileNo()
							.length() > 0) {
						String phone = mCurntBookingdata.get(v.getId())
								.getCustomerMobileNo();
						Intent in = new Intent(Intent.ACTION_CALL);
						try {
							// Dials at once with ACTION_CALL, putting the fixed +91 string in
							// front of the stored number. If no activity handles the intent, the
							// resulting ActivityNotFoundException becomes a toast.
							in.setData(Uri.parse("tel:" + "+91" + phone));
							startActivity(in);
						} catch (ActivityNotFoundException ex) {
							Toast.makeText(getApplicationContext(),
									"yourActivity is not founded",
									Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(BookingActivity.this,
								"Sorry, Customer mobile no. not yet",
								Toast.LENGTH_SHORT).show();
					}

				}
			});

			if (mCurntBookingdata.get(position).getJobSerialNo().length() > 0) {
				tv_jobid.setText(mCurntBookingdata.get(position)
						.getJobSerialNo());
			} else {
				tv_jobid.setText("");
			}

			// Orders whose type is Immediate are parsed with a seconds pattern, and all others
			// only to the minute. Both print the date as dd/MM/yyyy and the time as hh:mm a,
			// joined with "at".
			if (mCurntBookingdata.get(position).getServiceDateTime().length() > 0) {

				String date, time;

				try {
					if (mCurntBookingdata.get(position).getOrderType()
							.equalsIgnoreCase("Immediate")) {
						date = formatDate(mCurntBookingdata.get(position)
								.getServiceDateTime(),
								"yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy");
						time = formatDate(mCurntBookingdata.get(position)
								.getServiceDateTime(),
								"yyyy-MM-dd HH:mm:ss", "hh:mm a");
					} else {
						date = formatDate(mCurntBookingdata.get(position)
								.getServiceDateTime(),
								"yyyy-MM-dd HH:mm", "dd/MM/yyyy");
						time = formatDate(mCurntBookingdata.get(position)
								.getServiceDateTime(),
								"yyyy-MM-dd HH:mm", "hh:mm a");
					}

					// Some default locales print the AM/PM marker with dots. These replacements
					// turn a.m. and p.m., in either case, into the plain forms.
					if (time.contains("a.m.")) {
						time = time.replace("a.m.", "am");
					}
					if (time.contains("A.M.")) {
						time = time.replace("A.M.", "AM");
					}
					if (time.contains("p.m.")) {
						time = time.replace("p.m.", "pm");
					}
					if (time.contains("P.M.")) {
						time = time.replace("P.M.", "PM");
					}

					tv_jobdate.setText( date+" at "+time);
				} catch (ParseException e) {
					// If parsing fails, the date view keeps the text it was inflated with.
					e.printStackTrace();
				}

			} else {
				tv_jobdate.setText("");
			}

			if (mCurntBookingdata.get(position).getServiceName().length() > 0) {
				tv_jobservices.setText(mCurntBookingdata.get(position)
						.getServiceName());
			} else {
				tv_jobservices.setText("");
			}

			if (mCurntBookingdata.get(position).getCustomerName().length() > 0) {
				tv_jobprovider.setText(mCurntBookingdata.get(position)
						.getCustomerName());
			} else {
				tv_jobprovider.setText("");
			}

			// In this list the status is shown after a "Status :" label.
			if (mCurntBookingdata.get(position).getBookingStatus().length() > 0) {
				tv_jobstatus.setText( "Status : "+ mCurntBookingdata
						.get(position).getBookingStatus());
			} else {
				tv_jobstatus.setText("");
			}

			tv_btn_invoice.setId(position);
			tv_btn_invoice.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Invoices are blocked while none can exist yet: Yet to Start, Yet to be Paid,
					// Finishing up, Open and Started all produce the same toast. Any other status
					// opens InvoiceActivity.
					if (mCurntBookingdata.get(v.getId()).getBookingStatus()
							.equalsIgnoreCase("Yet to Start")) {

						Toast.makeText(BookingActivity.this,
								"Invoice not created yet", Toast.LENGTH_SHORT)
								.show();
					} else if (mCurntBookingdata.get(v.getId())
							.getBookingStatus()
							.equalsIgnoreCase("Yet to be Paid")
							|| mCurntBookingdata.get(v.getId())
							.getBookingStatus()
							.equalsIgnoreCase("Finishing up")
							|| mCurntBookingdata.get(v.getId())
							.getBookingStatus()
							.equalsIgnoreCase("Open")
							|| mCurntBookingdata.get(v.getId())
							.getBookingStatus()
							.equalsIgnoreCase("Started")) {

						Toast.makeText(BookingActivity.this,
								"Invoice not created yet", Toast.LENGTH_SHORT)
								.show();

					} else {
						// Remembers which row's invoice was opened and passes the booking's serial
						// number, status, payment and estimation fields, together with a fixed
						// WhichActivity value.
						curBookingPos = v.getId();
						Intent in_invoice = new Intent(BookingActivity.this,
								InvoiceActivity.class);
						in_invoice.putExtra("jobSerialNo", mCurntBookingdata
								.get(v.getId()).getJobSerialNo());
						in_invoice.putExtra("siteInspection", mCurntBookingdata
								.get(v.getId()).getSiteInspection());

						in_invoice.putExtra("BookingStatus", mCurntBookingdata
								.get(v.getId()).getBookingStatus());

						in_invoice.putExtra("PaymentMode", mCurntBookingdata
								.get(v.getId()).getPaymentMode());

						in_invoice.putExtra("paymentStatus", mCurntBookingdata
								.get(v.getId()).getPaymentStatus());
						in_invoice.putExtra("requiredEstimation",
								mCurntBookingdata.get(v.getId())
								.getRequiredEstimation());
						in_invoice.putExtra("ServiceName", mCurntBookingdata
								.get(v.getId()).getServiceName());
						in_invoice.putExtra("WhichActivity", "HistoryMain");
						startActivity(in_invoice);
					}
				}
			});

			tv_btn_job_detail.setId(position);
			tv_btn_job_detail.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the job details screen for this row's serial number, with a fixed
					// toolbar title.
					Intent in_jobdetails_1 = new Intent(
							BookingActivity.this,
							JobDetailsNewActivity.class);
					in_jobdetails_1.putExtra("jobSerialNo",
							mCurntBookingdata.get(v.getId()).getJobSerialNo());
					in_jobdetails_1.putExtra("toolbarTitle", "Job Details");
					startActivity(in_jobdetails_1);
				}
			});

			return rowView;
		}

	}

	/**
	 * Haversine distance in metres between two latitude/longitude pairs given in degrees. Worked
	 * example: points one degree of latitude apart on the same meridian give dLat of about 0.01745
	 * rad and a of about 0.0000762; c then comes to about 0.01745, and 6371000 times that is about
	 * 111195 m.
	 */
	public double distFrom(double lat1, double lng1, double lat2, double lng2) {

		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2.0) * Math.sin(dLat / 2.0) + Math.cos(Math.toRadians(lat1))
		* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2.0) * Math.sin(dLng / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double dist = (EARTH_RADIUS * c);

		return dist;
	}

	/**
	 * Row renderer for finished jobs. It shows the rating button, hides the call icon and the pass
	 * section for Pass rows, sends calls through AgentTOCustomer, and adds an invoice hint to
	 * Finished rows.
	 */
	public class CompleteBookingDataAdapter extends BaseAdapter {

		public Activity mActivity;
		private LayoutInflater mInflater = null;
		private ArrayList<GetBookingListData> mComBookingdata;

		public CompleteBookingDataAdapter(Activity a,
				ArrayList<GetBookingListData> ComBookingdata) {
			mActivity = a;
			mComBookingdata = ComBookingdata;
			mInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			return mComBookingdata.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View rowView = mInflater.inflate(R.layout.common_adapter_layout,
					null);

			MyTextView tv_jobid, tv_jobdate, tv_jobservices, tv_jobprovider,
			tv_jobstatus, tv_btn_job_detail, tv_btn_invoice, tv_btn_reordering;
			tv_jobid = (MyTextView) rowView.findViewById(R.id.tv_jobid);
			tv_jobdate = (MyTextView) rowView.findViewById(R.id.tv_jobdate);
			tv_jobservices = (MyTextView) rowView
					.findViewById(R.id.tv_jobservices);
			tv_jobprovider = (MyTextView) rowView
					.findViewById(R.id.tv_jobprovider);
			tv_jobstatus = (MyTextView) rowView.findViewById(R.id.tv_jobstatus);
			tv_btn_job_detail = (MyTextView) rowView
					.findViewById(R.id.tv_btn_job_detail);
			tv_btn_invoice = (MyTextView) rowView
					.findViewById(R.id.tv_btn_invoice);

			tv_btn_reordering = (MyTextView) rowView
					.findViewById(R.id.tv_btn_reordering);
			// The rating button is visible in this list; its click opens SelectRateView for the
			// row's job and customer.
			tv_btn_reordering.setVisibility(View.VISIBLE);

			ImageView iv_call_icon = (ImageView) rowView
					.findViewById(R.id.iv_call_icon);
			LinearLayout ll_extratimeremainder = (LinearLayout) rowView
					.findViewById(R.id.ll_extratimeremainder);
			ll_extratimeremainder.setVisibility(View.INVISIBLE);

			LinearLayout ll_passlayout = (LinearLayout) rowView
					.findViewById(R.id.ll_passlayout);

			// Pass rows get no call icon and lose the pass section entirely.
			if (mComBookingdata.get(position).getBookingStatus()
					.equalsIgnoreCase("Pass")) {

				iv_call_icon.setVisibility(View.INVISIBLE);
				ll_passlayout.setVisibility(View.GONE);
			}

			if (mComBookingdata.get(position).getJobSerialNo().length() > 0) {
				tv_jobid.setText(mComBookingdata.get(position)
						.getJobSerialNo());
			} else {
				tv_jobid.setText("");
			}

			// As in the current list, the position is stored as the view id so the listener can
			// find its booking.
			iv_call_icon.setId(position);
			iv_call_icon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mComBookingdata.get(v.getId()).getCustomerMobileNo()
							.length() > 0) {
						String phone = mComBookingdata.get(v.getId())
								.getCustomerMobileNo();
						try {
							// Instead of dialling directly, this hands the number to
							// AgentTOCustomer, which needs a connection and passes both numbers to
							// CallAgentToCustomer.
							AgentTOCustomer(phone);
						} catch (ActivityNotFoundException ex) {
							Toast.makeText(getApplicationContext(),
									"yourActivity is not founded",
									Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(BookingActivity.this,
								"Sorry, Customer mobile no. not yet",
								Toast.LENGTH_SHORT).show();
					}

				}
			});

			if (mComBookingdata.get(position).getServiceDateTime().length() > 0) {
				try {

					String date, time;

					if (mComBookingdata.get(position).getOrderType()
							.equalsIgnoreCase("Immediate")) {
						date = formatDate(mComBookingdata.get(position)
								.getServiceDateTime(),
								"yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy");
						time = formatDate(mComBookingdata.get(position)
								.getServiceDateTime(),
								"yyyy-MM-dd HH:mm:ss", "hh:mm a");
					} else {
						date = formatDate(mComBookingdata.get(position)
								.getServiceDateTime(),
								"yyyy-MM-dd HH:mm", "dd/MM/yyyy");
						time = formatDate(mComBookingdata.get(position)
								.getServiceDateTime(),
								"yyyy-MM-dd HH:mm", "hh:mm a");
					}

					if (time.contains("a.m.")) {
						time = time.replace("a.m.", "am");
					}
					if (time.contains("A.M.")) {
						time = time.replace("A.M.", "AM");
					}
					if (time.contains("p.m.")) {
						time = time.replace("p.m.", "pm");
					}
					if (time.contains("P.M.")) {
						time = time.replace("P.M.", "PM");
					}

					tv_jobdate.setText( date+" at "+time);

				} catch (ParseException e) {
					e.printStackTrace();
				}

			} else {
				tv_jobdate.setText("");
			}

			if (mComBookingdata.get(position).getServiceName().length() > 0) {
				tv_jobservices.setText(mComBookingdata.get(position)
						.getServiceName());
			} else {
				tv_jobservices.setText("");
			}

			if (mComBookingdata.get(position).getCustomerName().length() > 0) {
				tv_jobprovider.setText(mComBookingdata.get(position)
						.getCustomerName());
			} else {
				tv_jobprovider.setText("");
			}

			if (mComBookingdata.get(position).getBookingStatus().length() > 0) {
				// Finished rows get an invoice hint appended to the status; other statuses are
				// shown as they are, with no label.
				if (mComBookingdata.get(position).getBookingStatus()
						.equalsIgnoreCase("Finished")) {

					tv_jobstatus.setText( mComBookingdata
							.get(position).getBookingStatus()
							+ " and Generate Invoice");
				} else {
					tv_jobstatus.setText(mComBookingdata.get(position)
							.getBookingStatus());
				}
			} else {
				tv_jobstatus.setText("");
			}

			tv_btn_invoice.setId(position);
			tv_btn_invoice.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens InvoiceActivity without any status check. The serial number is passed
					// under the jobsSerialNo key.
					Intent in_invoice = new Intent(BookingActivity.this,
							InvoiceActivity.class);
					in_invoice.putExtra("jobsSerialNo", mComBookingdata.get(
							v.getId()).getJobSerialNo());
					in_invoice.putExtra("siteInspection", mComBookingdata.get(
							v.getId()).getSiteInspection());

					in_invoice.putExtra("BookingStatus", mComBookingdata.get(
							v.getId()).getBookingStatus());

					in_invoice.putExtra("PaymentMode", mComBookingdata.get(
							v.getId()).getPaymentMode());

					in_invoice.putExtra("paymentStatus", mComBookingdata.get(
							v.getId()).getPaymentStatus());
					in_invoice.putExtra("requiredEstimation", mComBookingdata
							.get(v.getId()).getRequiredEstimation());
					in_invoice.putExtra("ServiceName", mComBookingdata.get(
							v.getId()).getServiceName());
					in_invoice.putExtra("WhichActivity", "HistoryMain");
					startActivity(in_invoice);
				}
			});

			// Opens the rating dialog for this job's customer
			tv_btn_reordering.setId(position);
			tv_btn_reordering.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Any exception while building or showing the dialog is only printed.
						SelectRateView(mComBookingdata.get(v.getId())
								.getJobSerialNo(),
								mComBookingdata.get(v.getId()).getCustomerId());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			tv_btn_job_detail.setId(position);
			tv_btn_job_detail.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent in_jobdetails_1 = new Intent(
							BookingActivity.this,
							JobDetailsNewActivity.class);
					in_jobdetails_1.putExtra("jobSerialNo",
							mComBookingdata.get(v.getId()).getJobSerialNo());
					in_jobdetails_1.putExtra("toolbarTitle", "Job Details");
					startActivity(in_jobdetails_1);

				}
			});

			return rowView;
		}

	}

	/**
	 * Row renderer for cancelled or past jobs. It shows the job id, date, service, customer and
	 * status and hides the call icon for Pass rows; it sets no click listeners on the row's
	 * buttons.
	 */
	public class CancelledBookingDataAdapter extends BaseAdapter {
		public Activity mActivity;
		private LayoutInflater mInflater = null;
		private ArrayList<GetBookingListData> mComBookingdata;

		public CancelledBookingDataAdapter(Activity a,
				ArrayList<GetBookingListData> ComBookingdata) {
			mActivity = a;
			mComBookingdata = ComBookingdata;
			mInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			return mComBookingdata.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View rowView = mInflater.inflate(R.layout.common_adapter_layout,
					null);

			MyTextView tv_jobid, tv_jobdate, tv_jobservices, tv_jobprovider,
			tv_jobstatus, tv_btn_job_detail, tv_btn_invoice, tv_btn_reordering;
			tv_jobid = (MyTextView) rowView.findViewById(R.id.tv_jobid);
			tv_jobdate = (MyTextView) rowView.findViewById(R.id.tv_jobdate);
			tv_jobservices = (MyTextView) rowView
					.findViewById(R.id.tv_jobservices);
			tv_jobprovider = (MyTextView) rowView
					.findViewById(R.id.tv_jobprovider);
			tv_jobstatus = (MyTextView) rowView.findViewById(R.id.tv_jobstatus);
			tv_btn_job_detail = (MyTextView) rowView
					.findViewById(R.id.tv_btn_job_detail);
			tv_btn_invoice = (MyTextView) rowView
					.findViewById(R.id.tv_btn_invoice);
			tv_btn_reordering = (MyTextView) rowView
					.findViewById(R.id.tv_btn_reordering);

			// INVISIBLE hides the rating button but keeps its space in the row, unlike GONE.
			tv_btn_reordering.setVisibility(View.INVISIBLE);

			ImageView iv_call_icon = (ImageView) rowView
					.findViewById(R.id.iv_call_icon);

			LinearLayout ll_extratimeremainder = (LinearLayout) rowView
					.findViewById(R.id.ll_extratimeremainder);
			ll_extratimeremainder.setVisibility(View.INVISIBLE);

			LinearLayout ll_passlayout = (LinearLayout) rowView
					.findViewById(R.id.ll_passlayout);

			if (mComBookingdata.get(position).getBookingStatus()
					.equalsIgnoreCase("Pass")) {

				iv_call_icon.setVisibility(View.INVISIBLE);
				ll_passlayout.setVisibility(View.GONE);
			}

			if (mComBookingdata.get(position).getJobSerialNo().length() > 0) {
				tv_jobid.setText(mComBookingdata.get(position).getJobSerialNo());
			} else {
				tv_jobid.setText("");
			}

			if (mComBookingdata.get(position).getBookingDate().length() > 0) {
				try {
					String date, time;

					if (mComBookingdata.get(position).getOrderType()
							.equalsIgnoreCase("Immediate")) {
						date = formatDate(mComBookingdata.get(position)
								.getServiceDateTime(),
								"yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy");
						time = formatDate(mComBookingdata.get(position)
								.getServiceDateTime(),
								"yyyy-MM-dd HH:mm:ss", "hh:mm a");
					} else {
						date = formatDate(mComBookingdata.get(position)
								.getServiceDateTime(),
								"yyyy-MM-dd HH:mm", "dd/MM/yyyy");
						time = formatDate(mComBookingdata.get(position)
								.getServiceDateTime(),
								"yyyy-MM-dd HH:mm", "hh:mm a");
					}

					if (time.contains("a.m.")) {
						time = time.replace("a.m.", "am");
					}
					if (time.contains("A.M.")) {
						time = time.replace("A.M.", "AM");
					}
					if (time.contains("p.m.")) {
						time = time.replace("p.m.", "pm");
					}
					if (time.contains("P.M.")) {
						time = time.replace("P.M.", "PM");
					}

					tv_jobdate.setText( date+" at "+time);

				} catch (ParseException e) {
					e.printStackTrace();
				}

			} else {
				tv_jobdate.setText("");
			}

			if (mComBookingdata.get(position).getServiceName().length() > 0) {
				tv_jobservices.setText(mComBookingdata.get(position)
						.getServiceName());
			} else {
				tv_jobservices.setText("");
			}

			if (mComBookingdata.get(position).getCustomerName().length() > 0) {
				tv_jobprovider.setText(mComBookingdata.get(position)
						.getCustomerName());
			} else {
				tv_jobprovider.setText("");
			}

			if (mComBookingdata.get(position).getBookingStatus().length() > 0) {
				if (mComBookingdata.get(position).getBookingStatus()
						.equalsIgnoreCase("Finished")) {

					tv_jobstatus.setText( mComBookingdata
							.get(position).getBookingStatus()
							+ " and Generate Invoice");
				} else {
					tv_jobstatus.setText(mComBookingdata.get(position)
							.getBookingStatus());
				}

			} else {
				tv_jobstatus.setText("");
			}

			return rowView;
		}

	}

	/**
	 * Shows a rating dialog for one job. The bar's listener stores the chosen stars in the
	 * user_ratingBar1 field, and Submit validates the input and then calls UpdateRating with the
	 * job serial and customer id.
	 */
	private void SelectRateView(final String orderid, final String customerId) {

		// Each dialog starts with no star chosen, not with the last dialog's rating.
		user_ratingBar1 = 0;

		final Dialog dialog = new Dialog(BookingActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ratebookinginnerdialogue);

		RatingBar user_ratingBar1_overall = (RatingBar) dialog
				.findViewById(R.id.user_ratingBar1_overall);
		final MyEditText edit_complete_rateit = (MyEditText) dialog
				.findViewById(R.id.edit_complete_rateit);
		TextView bt_cancel_rate = (TextView) dialog
				.findViewById(R.id.bt_cancel_rate);
		TextView btn_cancel_submit = (TextView) dialog
				.findViewById(R.id.btn_cancel_submit);
		user_ratingBar1_overall
		.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The dialog's listener writes straight into the activity field, which Submit
				// reads afterwards.
				user_ratingBar1 = rating;
			}
		});

		edit_complete_rateit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (400 == s.length()) {
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		btn_cancel_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String invoice_feedback = "";

				String ed_commit = edit_complete_rateit.getText().toString();

				// Submit requires both a star rating and a non-empty comment. The three error
				// branches differ only in which of the two they report as missing.
				if (ed_commit.equalsIgnoreCase("") && user_ratingBar1 == 0) {
					Toast.makeText(BookingActivity.this,
							"Please enter your comment and Rating",
							Toast.LENGTH_SHORT).show();
				}

				else if (user_ratingBar1 == 0) {
					Toast.makeText(BookingActivity.this, "Please add Rating",
							Toast.LENGTH_SHORT).show();
				}

				else if (ed_commit.equalsIgnoreCase("")) {
					Toast.makeText(BookingActivity.this,
							"Please enter your comment", Toast.LENGTH_SHORT)
							.show();
				}

				else {

					// The dialog closes before the request starts, so a failed request leaves no
					// open dialog to retry from.
					dialog.dismiss();

					if (!ed_commit.toString().equalsIgnoreCase("")) {

						// Line breaks in the comment become <br> before sending. For example, the
						// lines Good and Fast become Good<br>Fast.
						if (ed_commit.toString().contains("\n")) {
							invoice_feedback = edit_complete_rateit.getText()
									.toString()
									.replace("\n", "<br>");

						} else {
							invoice_feedback = edit_complete_rateit.getText()
									.toString();
						}

						Log.d("System out", "detail   " + invoice_feedback);

					}
					// The float rating is sent in its string form; for example, 4 stars gives 4.0.
					UpdateRating(orderid, String.valueOf(user_ratingBar1),
							invoice_feedback, customerId);

				}

			}
		});

		bt_cancel_rate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// With setCancelable(false), the back key and outside taps do not close the dialog; only
		// Cancel or a valid Submit does.
		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * Requests invoice generation for a booking, sending paymentMode from the PaymentMode field,
	 * which is set to COD first when empty.
	 */
	private void GenerateInvoice(String BookingId) {
		if (commanClass.hasInternetConnection(BookingActivity.this)) {
			Constants.apicall = true;

			String url = Constants.SERVER_URL
					+ "/Provider/generateInvoice.htm?";

			if (PaymentMode.equalsIgnoreCase("")) {
				PaymentMode = "COD";
			}
			// bookingId is inserted without quotes, so the JSON is valid only when it is a numeric
			// string.
			String json = "[{\"bookingId\":" + BookingId + ",\"paymentMode\":\""
					+ PaymentMode + "\"}]";
			String url1 = url + "json=" + json;
			Log.d("System out", " generateinvoice1    " + url1);
			new post_async(BookingActivity.this, "generateInvoice").execute(url1);

		} else {
			Toast.makeText(this, "No Internet connection!", Toast.LENGTH_SHORT)
			.show();
		}
	}

	/**
	 * Reads the first object of the reply. When it has a bookingId, that id is stored in the
	 * bookingId field and HisUpdateServiceBookingStatusPaid is called, which reads the field
	 * rather than an argument.
	 */
	public void ResponseGeninvloice(String result) {
		Constants.apicall = false;
		Log.d("System out", "" + result);
		int invoiceIds;
		String message = "";
		if (result.length() > 0) {
			try {

				JSONArray mainarry = new JSONArray(result);

				if (mainarry.length() > 0) {

					JSONObject json = mainarry.optJSONObject(0);

					if (json.has("bookingId")) {

						// optInt gives 0 for a missing or non-numeric value, so in that case the
						// stored id is "0".
						bookingId = String.valueOf(json.optInt("bookingId"));

						message = json.optString("status");

						invoiceIds = json.optInt("invoiceId");

						HisUpdateServiceBookingStatusPaid("");

					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Sends a payment mode for an invoice id, with the id quoted as a string here. PaymentMode
	 * defaults to COD in the same way as in GenerateInvoice.
	 */
	void changePaymentMode(String invid) {
		String url = Constants.SERVER_URL
				+ "/Customer/changePaymentMode.htm?json=";
		if (PaymentMode.equalsIgnoreCase("")) {
			PaymentMode = "COD";
		}
		String json = "[{\"invoiceId\":\"" + invid + "\"," + "\"paymentMode\":\""
				+ PaymentMode + "\"}]";
		new post_async(BookingActivity.this, "PaymentModeHis").execute(url + json);

	}

	public void ResponseofPaymentmodeHis(String row) {

		// The reply text is not inspected; any reply moves on to marking the booking in the
		// bookingId field as Paid.
		UpdateServiceBookingStatusPaid(bookingId);

	}

	/**
	 * The id sent comes from the bookingId field, so that field must already hold the right
	 * booking when this is called.
	 */
	private void UpdateServiceBookingStatusPaid(String run) {

		if (commanClass.hasInternetConnection(BookingActivity.this)) {
			Constants.apicall = true;

			String url = Constants.SERVER_URL
					+ "/Common/auth/updateServiceBookingStatus.htm?";

			String json = "[{\"bookingId\":" + bookingId + ","
					+ "\"bookingStatus\":" + "\"" + "Paid" + "\"}]";

			String url1 = url + "json=" + json;
			new post_async(BookingActivity.this, "updateServiceBookingStatus1PaidHis").execute(url1);

		} else {
			Toast.makeText(this, "No Internet connection!", Toast.LENGTH_LONG)
			.show();
		}

	}

	/**
	 * After the Paid update, a reply that contains a bookingId moves that booking on to Completed
	 * through UpdateServiceBookingStatus1. Here the id is kept in a local variable, not in the
	 * field.
	 */
	public void ResponseOfUpdateServiceBookingStatus1PaidHis(String row) {
		Constants.apicall = false;
		if (row.length() > 2) {

			String status, bookingid;
			JSONObject json = null;
			try {
				JSONArray ma = new JSONArray(row);
				if (ma.length() > 0) {
					json = ma.optJSONObject(0);

					if (json.has("bookingId")) {

						bookingid = String.valueOf(json
								.optInt("bookingId"));

						status = json.optString("Status");

						if (!bookingid.equalsIgnoreCase("")) {
							UpdateServiceBookingStatus1(bookingid);

						}

					}
				}
			} catch (JSONException e) {
	
				e.printStackTrace();
			}
		}
	}
	/**
	 * Sends the same Paid update as UpdateServiceBookingStatusPaid under a different request tag.
	 * ResponseGeninvloice calls it after storing the new bookingId.
	 */
	private void HisUpdateServiceBookingStatusPaid(String run) {

		if (commanClass.hasInternetConnection(BookingActivity.this)) {
			Constants.apicall = true;

			String url = Constants.SERVER_URL
					+ "/Common/auth/updateServiceBookingStatus.htm?";

			String json = "[{\"bookingId\":" + bookingId + ","
					+ "\"bookingStatus\":" + "\"" + "Paid" + "\"}]";

			String url1 = url + "json=" + json;
			new post_async(BookingActivity.this, "HisupdateServiceBookingStatus1Paid").execute(url1);

		} else {
			Toast.makeText(this, "No Internet connection!", Toast.LENGTH_LONG)
			.show();
		}

	}
	/**
	 * Unlike the other Paid handler, this one writes the reply's id back into the bookingId field
	 * before requesting the Completed status.
	 */
	public void HisResponseOfUpdateServiceBookingStatus1Paid(String row) {
		Constants.apicall = false;
		if (row.length() > 2) {

			String status;
			JSONObject json = null;
			try {
				JSONArray ma = new JSONArray(row);
				if (ma.length() > 0) {
					json = ma.optJSONObject(0);

					if (json.has("bookingId")) {
						bookingId = String.valueOf(json
								.optInt("bookingId"));

						status = json.optString("Status");

						if (!bookingId.equalsIgnoreCase("")) {
							UpdateServiceBookingStatus1(bookingId);

						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Sets a booking's status to Completed. The parameter shadows the bookingId field, so the id
	 * passed in is the one that is sent.
	 */
	private void UpdateServiceBookingStatus1(String bookingId) {

		if (commanClass.hasInternetConnection(BookingActivity.this)) {
			Constants.apicall = true;

			String url = Constants.SERVER_URL
					+ "/Common/auth/updateServiceBookingStatus.htm?";

			String json = "[{\"bookingId\":" + bookingId + ","
					+ "\"bookingStatus\":" + "\"" + "Completed" + "\"}]";

			String url1 = url + "json=" + json;
			new post_async(BookingActivity.this, "updateServiceBookingStatus12").execute(url1);

		} else {
			Toast.makeText(this, "No Internet connection!", Toast.LENGTH_LONG)
			.show();
		}

	}

	/**
	 * Last step of both status chains. A reply with a bookingId opens Invoice_Complete_Activity
	 * with that id under inbookid and then finishes this screen, so pressing back does not return
	 * here. A reply of two characters or fewer shows a failure toast, and a JSON error is only
	 * printed.
	 */
	public void ResponseOfUpdateServiceBookingStatus1(String row) {
		Constants.apicall = false;
		if (row.length() > 2) {

			String status, bookingid;
			JSONObject main = null;
			try {
				JSONArray mainarry = new JSONArray(row);
				if (mainarry.length() > 0) {

					main = mainarry.optJSONObject(0);

					if (main.has("bookingId")) {

						bookingid = String.valueOf(main.optInt("bookingId"));

						status = main.optString("Status");

						if (!bookingid.equalsIgnoreCase("")) {

							Intent in_invoice = new Intent(
									BookingActivity.this,
									Invoice_Complete_Activity.class);
							in_invoice.putExtra("inbookid", bookingid);

							startActivity(in_invoice);
							finish();
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {

			Toast.makeText(getApplicationContext(),
					"booking status not updated successfully",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Posts the rating for a job. jobSerialNo, toWhomId (the customer id) and the stored userId
	 * are quoted strings, rating is sent as a bare number, and userType is fixed to Provider.
	 */
	private void UpdateRating(String bookingId, String rating, String commnet,
			String towhomId) {
		if (commanClass.hasInternetConnection(BookingActivity.this)) {
			Constants.apicall = true;

			String url = Constants.SERVER_URL
					+ "/Provider/updateRating.htm?";

			// Escape the free-text comment so it stays a single JSON string value
			String safeComment = commnet.replace("\\", "\\\\").replace("\"", "\\\"");

			// Backslashes are doubled before quotes are escaped. In the opposite order, the
			// backslash added before a quote would itself be doubled, turning a"b into a\\"b and
			// ending the JSON string early.
			String json = "[{"
					+ "\"jobSerialNo\":" + "\""
					+ bookingId
					+ "\","
					+ "\"rating\":" + rating + "," + "\"comment\":" + "\""
					+ safeComment + "\"," + "\"userType\":\"Provider\"," +
					"\"userId\":" + "\""
					+ preferences.getString("userId", "") + "\"," +
					"\"toWhomId\":" + "\"" + towhomId + "\"" + "}]";

			// Unlike the other requests here, the URL and the JSON body go to post_async as two
			// separate arguments rather than as a json query parameter.
			new post_async(BookingActivity.this, "UpdateRating").execute(url, json);

		} else {
			Toast.makeText(this, "No Internet connection!", Toast.LENGTH_SHORT)
			.show();
		}

	}

	/**
	 * Shows a toast only for the two known status texts, a successful update or an existing
	 * rating. Other statuses, and replies of two characters or fewer, produce nothing.
	 */
	public void ResponseUpdateRating(String row) {
		Constants.apicall = false;

		if (row.length() > 2) {

			try {

                JSONArray ma = new JSONArray(row);

                JSONObject json = ma.optJSONObject(0);

                String status = json.optString("status");
                if (json.has("status")) {

                    if (status.equalsIgnoreCase("Rating update successfully !!")) {
                        Toast.makeText(BookingActivity.this, "" + json.optString("status"), Toast.LENGTH_SHORT).show();
                    } else if (status.equalsIgnoreCase("Already Rated !!")) {
                        Toast.makeText(BookingActivity.this, "Already Rated !!", Toast.LENGTH_SHORT).show();
                    }

                }
			} catch (JSONException e) {
	
				e.printStackTrace();
			}
		}
	}

	/**
	 * Haversine distance in metres, written with asin and rounded to four decimals. Example:
	 * 1234.56789 m times 10000 is 12345678.9, which rounds to 12345679; divided by 10000.0 that
	 * gives 1234.5679.
	 */
	public static double gps2m(double lat_a, double lng_a, double lat_b,
			double lng_b) {

		double radLat1 = (lat_a * Math.PI / 180);
		double radLat2 = (lat_b * Math.PI / 180);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;

		// Dividing by 10000.0 rather than 10000 keeps the result a double, so the four decimal
		// places survive.
		s = Math.round(s * 10000) / 10000.0;

		return s;
	}

	@Override
	protected void onDestroy() {
		// Hands off to Constants.executeLogcat before the activity is torn down.
		Constants.executeLogcat(BookingActivity.this);

		super.onDestroy();
		try {
			// Dismisses any progress dialog still held in Constants so it does not outlive this
			// activity's window, clears the shared reference, and then requests garbage
			// collection.
			if (Constants.dialog != null) {
				Constants.dialog.dismiss();
				Constants.dialog = null;
			}

			System.gc();
			Runtime.getRuntime().gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
