package com.garrelix.udsprovider.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrelix.udsprovider.GetSet.GetBookingListData;

import java.util.regex.Pattern;

/**
 * Settings and state shared by every screen.
 */
public class Constants {

	public static String PREF = "UDSProviderPref";
	/**
	 * Backend base URL without a trailing "/". The system property "uds.server.url" overrides it.
	 */
	public static String SERVER_URL = System.getProperty("uds.server.url", "http://127.0.0.1:8765/uds");
	public static String SERVER_IMAGEURL_PATH = SERVER_URL + "/images/";
	public static String CLICK_TO_CALL_URL = "/clicktocall"; // the click-to-call bridge, below SERVER_URL
	/**
	 * GCM project number.
	 */
	public static String SENDER_ID = "000000000000";

	public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
			"[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
					+ "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");

	public static double latitude, longitude, loginLatitude, loginLongitude;
	public static ImageView iv_profile;
	public static TextView tv_name_drawermenu;
	public static SlideHolder slider;
	public static Dialog dialog;
	public static GetBookingListData Jobdetails;
	public static boolean apicall;
	public static int intDrawerSelection;
	public static String DEVICE_TOKEN, userId, UserSignUpMobile;

	/**
	 * Shows an error message; the view argument is not used.
	 */
	public static void showToastFull(Context context, String message, View view) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		if (toast.getView() != null) toast.getView().setBackgroundColor(Color.RED);
		toast.show();
	}

	/**
	 * Shows a success message; the view argument is not used.
	 */
	public static void showToastFullGreen(Context context, String message, View view) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		if (toast.getView() != null) toast.getView().setBackgroundColor(Color.GREEN);
		toast.show();
	}

	public static void executeLogcat(Context context) {
		Log.d("UDSProvider", "executeLogcat " + context.getClass().getSimpleName());
	}

	/**
	 * Booking statuses. toString() gives the string the server uses.
	 */
	public enum JobStatus {
		Enroute("Enroute"), Reached("Reached"), Started("Started"), Resume("Resume"), Pause("Pause"),
		FinishingUp("Finishing up"), Finished("Finished"), YetToBeInvoiced("Yet to be invoiced"),
		Invoice("Invoice"), YetToStart("Yet to Start"), Assigned("Assigned"), Completed("Completed"),
		Unknown("Unknown");

		private final String status;

		JobStatus(String status) {
			this.status = status;
		}

		@Override
		public String toString() {
			return status;
		}

		/**
		 * Matches the server string or the constant name, ignoring case; anything else, null
		 * included, gives Unknown.
		 */
		public static JobStatus getConstant(String bookingStatus) {
			String status = bookingStatus == null ? "" : bookingStatus.trim();
			for (JobStatus jobStatus : values()) {
				if (jobStatus.status.equalsIgnoreCase(status) || jobStatus.name().equalsIgnoreCase(status)) {
					return jobStatus;
				}
			}
			return Unknown;
		}
	}

	/**
	 * Handling charge on materials: Amount times the line total, but at least minimumHandlingAmount.
	 */
	public static class materialHandlingChares {
		public String Percentage = "10%";
		public Double Amount = 0.10;
		public Double minimumHandlingAmount = 50.0;
	}
}
