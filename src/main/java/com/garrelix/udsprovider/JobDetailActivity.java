package com.garrelix.udsprovider;

import android.app.Activity;

public class JobDetailActivity extends Activity {

	public void responseofupdateLongitudeLatitudeAndGetAssignJobsStart(String response) {
	}

	public void ResponseOfUpdateServiceBookingStatusReached(String response) {
	}

	public void ResponseOfUpdateServiceBookingStatusOnMyWay(String response) {
	}

	public void ResponseStartjob(String response) {
	}

	public void ResponseOfUpdateServiceBookingStatus1(String response) {
	}

	public void ResponseEndjob(String response) {
	}

	public void ResponseServiceBookingDetails189(String response) {
	}
}
