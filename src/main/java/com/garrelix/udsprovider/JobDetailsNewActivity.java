package com.garrelix.udsprovider;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.garrelix.udsprovider.GetSet.GetBookingListData;

public class JobDetailsNewActivity extends Activity {

	public GetBookingListData JobDetails;

	public void displayPhoto(ImageView view, Bitmap bitmap) {
	}

	public void displayPhoto(ImageView view, String fileName) {
	}

	public void initChangeJobStatus(String bookingStatus) {
	}

	public void uploadPhotoEvent() {
	}

	public void getJobDetailsResponse(String response) {
	}

	public void responseUpdateServiceBookingStatus(String response) {
	}

	public void ResponseAgentToCustomer(String response) {
	}
}
