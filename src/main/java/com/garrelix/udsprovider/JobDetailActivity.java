package com.garrelix.udsprovider;

import android.app.Activity;

/**
 * The steps of a job. Nothing opens this screen itself: JobDetailsNewActivity, the job screen,
 * extends it and sends its step requests as this type, so the replies come back to these
 * callbacks. On my way, reached, start job, end job and completed are status changes, each
 * answered like any other status change.
 */
public class JobDetailActivity extends Activity {

	/** The reply to a status change, [{"bookingId":...,"Status":...}]. */
	public void responseUpdateServiceBookingStatus(String response) {
	}

	/** The reply to the provider's position, sent when they set off to the customer. */
	public void responseofupdateLongitudeLatitudeAndGetAssignJobsStart(String response) {
	}

	public void ResponseOfUpdateServiceBookingStatusReached(String response) {
		responseUpdateServiceBookingStatus(response);
	}

	public void ResponseOfUpdateServiceBookingStatusOnMyWay(String response) {
		responseUpdateServiceBookingStatus(response);
	}

	public void ResponseStartjob(String response) {
		responseUpdateServiceBookingStatus(response);
	}

	public void ResponseOfUpdateServiceBookingStatus1(String response) {
		responseUpdateServiceBookingStatus(response);
	}

	public void ResponseEndjob(String response) {
		responseUpdateServiceBookingStatus(response);
	}

	/** The booking as the server holds it after a step. */
	public void ResponseServiceBookingDetails189(String response) {
	}
}
