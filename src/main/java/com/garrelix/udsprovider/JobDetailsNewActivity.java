package com.garrelix.udsprovider;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrelix.udsprovider.Adapter.PhotosAdapter;
import com.garrelix.udsprovider.GetSet.AgentTOCustomer;
import com.garrelix.udsprovider.GetSet.GetBookingListData;
import com.garrelix.udsprovider.GetSet.JobPhotos;
import com.garrelix.udsprovider.Utils.CallAgentToCustomer;
import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.Constants.JobStatus;
import com.garrelix.udsprovider.Utils.MyTextView;
import com.garrelix.udsprovider.Utils.UILApplication;
import com.garrelix.udsprovider.Utils.commanClass;
import com.garrelix.udsprovider.Utils.post_async;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The job screen, opened with the extras jobSerialNo and toolbarTitle. It loads the job by its
 * serial number and shows it with its photos, moves it through its steps, calls the customer
 * through the server and shows the customer's place on the map. A job still offered to the
 * provider goes on to NewJobRequest, and an invoiced one to JobDetailsViewActivity.
 */
public class JobDetailsNewActivity extends JobDetailActivity implements View.OnClickListener {

	/** A job's steps in order, as the dashboard's panel shows them; Pause and Resume are Started. */
	static final JobStatus[] STEPS = { JobStatus.YetToStart, JobStatus.Enroute, JobStatus.Reached, JobStatus.Started,
			JobStatus.FinishingUp, JobStatus.Finished, JobStatus.YetToBeInvoiced };
	/** The button that moves a job on to each step, and the action its request is sent with. */
	static final String[] STEP_NAMES = { "", "On my way", "Reached", "Start job", "End job", "Finished", "Ready to invoice" };
	static final String[] STEP_ACTIONS = { "", "updateServiceBookingStatusOnMyWay", "updateServiceBookingStatusReached",
			"startjob", "endjob", "updateServiceBookingStatus12", "responseUpdateServiceBookingStatus" };

	public GetBookingListData JobDetails;
	ImageView iv_back_header, iv_job_call, iv_job_map;
	LinearLayout ll_call_header, ll_jobdetails;
	MyTextView tv_title_header, tv_job_serial, tv_job_status, tv_job_service, tv_job_date, tv_job_customer,
			tv_job_mobile, tv_job_address, tv_job_pause, tv_job_next;
	RecyclerView rv_job_photos;
	List<JobPhotos> photos = new ArrayList<JobPhotos>();
	/** The step the job is at (-1 for none), and "Start" or "Finish" for a photo taken now. */
	int step = -1;
	String photoStatus = "Start";
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_details_new);
		preferences = getSharedPreferences(Constants.PREF, MODE_PRIVATE);

		iv_back_header = (ImageView) findViewById(R.id.iv_back_header);
		ll_call_header = (LinearLayout) findViewById(R.id.ll_call_header);
		ll_call_header.setVisibility(View.INVISIBLE);
		tv_title_header = (MyTextView) findViewById(R.id.tv_title_header);
		tv_title_header.setText(getIntent().getStringExtra("toolbarTitle"));
		ll_jobdetails = (LinearLayout) findViewById(R.id.ll_jobdetails);
		tv_job_serial = (MyTextView) findViewById(R.id.tv_job_serial);
		tv_job_status = (MyTextView) findViewById(R.id.tv_job_status);
		tv_job_service = (MyTextView) findViewById(R.id.tv_job_service);
		tv_job_date = (MyTextView) findViewById(R.id.tv_job_date);
		tv_job_customer = (MyTextView) findViewById(R.id.tv_job_customer);
		tv_job_mobile = (MyTextView) findViewById(R.id.tv_job_mobile);
		tv_job_address = (MyTextView) findViewById(R.id.tv_job_address);
		tv_job_pause = (MyTextView) findViewById(R.id.tv_job_pause);
		tv_job_next = (MyTextView) findViewById(R.id.tv_job_next);
		iv_job_call = (ImageView) findViewById(R.id.iv_job_call);
		iv_job_map = (ImageView) findViewById(R.id.iv_job_map);
		rv_job_photos = (RecyclerView) findViewById(R.id.rv_job_photos);
		rv_job_photos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		rv_job_photos.setAdapter(new PhotosAdapter(photos, this));
		for (View v : new View[] { iv_back_header, iv_job_call, iv_job_map, tv_job_pause, tv_job_next })
			v.setOnClickListener(this);

		send(new post_async(this, "getJobDetailsResponse"), Constants.SERVER_URL + "/Provider/getJobDetailsByJobSerialNo.htm",
				"[{\"jobSerialNo\":" + JSONObject.quote(getIntent().getStringExtra("jobSerialNo")) + "}]");
	}

	/** Sends a request, or says there is no connection. */
	void send(post_async task, String... params) {
		if (commanClass.hasInternetConnection(this))
			task.execute(params);
		else
			Constants.showToastFull(this, "No Internet connection!", ll_jobdetails);
	}

	/** The job with its photos, as loaded or as the server keeps it after a photo upload. */
	public void getJobDetailsResponse(String response) {
		try {
			JSONObject job = new JSONArray(response).getJSONObject(0);
			if (job.has("status")) {
				Constants.showToastFull(this, job.optString("status"), ll_jobdetails);
				return;
			}
			JobDetails = new GetBookingListData();
			JobDetails.setServiceBookingId(job.optString("serviceBookingId"));
			JobDetails.setJobSerialNo(job.optString("jobSerialNo"));
			JobDetails.setBookingStatus(job.optString("bookingStatus"));
			JobDetails.setOrderType(job.optString("orderType"));
			JobDetails.setServiceId(job.optString("serviceId"));
			JobDetails.setServiceName(job.optString("serviceName"));
			JobDetails.setServiceDateTime(job.optString("serviceDateTime"));
			JobDetails.setCustomerName(job.optString("customerName"));
			JobDetails.setCustomerMobileNo(job.optString("customerMobileNo"));
			JobDetails.setCustomerLatitude(job.optString("customerLatitude"));
			JobDetails.setCustomerLongitude(job.optString("customerLongitude"));
			JobDetails.setBookingAddress(job.optString("bookingAddress"));
			JobDetails.setBookingRemarks(job.optString("bookingRemarks"));
			JobDetails.setBookingQuote(job.optString("bookingQuote"));
			JobDetails.setDiscount(job.optString("discount"));
			JobDetails.setDiscountType(job.optString("discountType"));
			JobDetails.setRequiredEstimation(job.optString("requiredEstimation"));
			JobDetails.setPaymentMode(job.optString("paymentMode"));
			JobDetails.setSubServiceAndSpecification(new ArrayList<HashMap<String, String>>());
			JSONArray lines = job.optJSONArray("subServiceAndSpecification");
			for (int i = 0; lines != null && i < lines.length(); i++) {
				HashMap<String, String> line = new HashMap<String, String>();
				for (Iterator<String> keys = lines.getJSONObject(i).keys(); keys.hasNext();) {
					String key = keys.next();
					line.put(key, lines.getJSONObject(i).optString(key));
				}
				JobDetails.getSubServiceAndSpecification().add(line);
			}
			Constants.Jobdetails = JobDetails;

			if (JobStatus.getConstant(JobDetails.getBookingStatus()) == JobStatus.Assigned) {
				// Still offered: the provider accepts, passes or rejects it there.
				startActivity(new Intent(this, NewJobRequest.class).putExtra("Jobdetails5", JobDetails)
						.putExtra("jobDisplay", getIntent().getStringExtra("toolbarTitle")));
				finish();
				return;
			}
			if (Arrays.asList("Invoice", "Yet to be Paid", "Paid", "Completed").contains(JobDetails.getBookingStatus())) {
				startActivity(new Intent(this, JobDetailsViewActivity.class).putExtra("booking_id",
						JobDetails.getServiceBookingId()));
				finish();
				return;
			}
			tv_job_serial.setText(JobDetails.getJobSerialNo());
			tv_job_service.setText(JobDetails.getServiceName());
			tv_job_date.setText(JobDetails.getServiceDateTime());
			tv_job_customer.setText(JobDetails.getCustomerName());
			tv_job_mobile.setText(JobDetails.getCustomerMobileNo());
			tv_job_address.setText(JobDetails.getBookingAddress());
			showStatus();

			photos.clear();
			JSONArray kept = job.optJSONArray("photos");
			for (int i = 0; kept != null && i < kept.length(); i++) {
				JobPhotos photo = new JobPhotos();
				photo.setFileName(kept.getJSONObject(i).optString("fileName"));
				photo.setPhotoStatus(kept.getJSONObject(i).optString("photoStatus"));
				photos.add(photo);
			}
			if (step >= 0) {
				// The slot that takes a new photo.
				JobPhotos slot = new JobPhotos();
				slot.setAllowUpload(true);
				photos.add(slot);
			}
			rv_job_photos.getAdapter().notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void showStatus() {
		tv_job_status.setText("Status : " + JobDetails.getBookingStatus());
		initChangeJobStatus(JobDetails.getBookingStatus());
	}

	/**
	 * Sets the step buttons for a job in this status: the next step, or Invoice once the job is
	 * ready to invoice, and Pause or Resume while it is started. Photos taken before the job ends
	 * are start photos, later ones finish photos.
	 */
	public void initChangeJobStatus(String bookingStatus) {
		JobStatus status = JobStatus.getConstant(bookingStatus);
		step = Arrays.asList(STEPS).indexOf(status == JobStatus.Pause || status == JobStatus.Resume ? JobStatus.Started : status);
		photoStatus = step < 4 ? "Start" : "Finish";
		tv_job_next.setVisibility(step < 0 || status == JobStatus.Pause ? View.GONE : View.VISIBLE);
		tv_job_next.setText(step + 1 < STEPS.length ? STEP_NAMES[step + 1] : "Invoice");
		tv_job_pause.setVisibility(step == 3 ? View.VISIBLE : View.GONE);
		tv_job_pause.setText(status == JobStatus.Pause ? "Resume" : "Pause");
	}

	/** Moves the job to a status; the action names the callback that gets the reply. */
	void changeJobStatus(String action, String bookingStatus) {
		send(action.equals("responseUpdateServiceBookingStatus") ? new post_async(this, action)
				: new post_async((JobDetailActivity) this, action), Constants.SERVER_URL
				+ "/Common/auth/updateServiceBookingStatus.htm?json=[{\"bookingId\":" + JobDetails.getServiceBookingId()
				+ ",\"bookingStatus\":\"" + bookingStatus + "\"}]");
	}

	/** Setting off: once the provider's position is sent, the job goes on its way. */
	@Override
	public void responseofupdateLongitudeLatitudeAndGetAssignJobsStart(String response) {
		changeJobStatus(STEP_ACTIONS[1], STEPS[1].toString());
	}

	/** A step is taken: the booking is read back, so the screen shows the status the server holds. */
	@Override
	public void responseUpdateServiceBookingStatus(String response) {
		try {
			if (new JSONArray(response).getJSONObject(0).has("bookingId")) {
				send(new post_async((JobDetailActivity) this, "GetServiceBookingIdDetails123"), Constants.SERVER_URL
						+ "/Provider/getBookingDetailsByBookingId.htm", "[{\"bookingId\":\"" + JobDetails.getServiceBookingId() + "\"}]");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Constants.showToastFull(this, "booking status not updated successfully", ll_jobdetails);
	}

	@Override
	public void ResponseServiceBookingDetails189(String response) {
		try {
			JobDetails.setBookingStatus(new JSONArray(response).getJSONObject(0).getString("bookingStatus"));
			showStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Takes a photo with the camera; onActivityResult keeps and sends it. */
	public void uploadPhotoEvent() {
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 1 || resultCode != RESULT_OK || data == null || data.getExtras() == null)
			return;
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Saved in the start or finish folder, and shown until the server has it.
		try (FileOutputStream file = new FileOutputStream((photoStatus.equals("Start") ? UILApplication.path_StartJObImage
				: UILApplication.path_FinishJObImage) + JobDetails.getJobSerialNo() + "_" + System.currentTimeMillis() + ".png")) {
			file.write(png.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		JobPhotos photo = new JobPhotos();
		photo.setConvertBitmap(bitmap);
		photo.setToUpload(true);
		photos.add(Math.max(photos.size() - 1, 0), photo);
		rv_job_photos.getAdapter().notifyDataSetChanged();
		send(new post_async(this, "getJobDetailsResponse"), Constants.SERVER_URL + "/Provider/uploadJobPhoto.htm",
				"[{\"bookingId\":" + JobDetails.getServiceBookingId() + ",\"photoStatus\":\"" + photoStatus
						+ "\",\"fileContentString\":\"" + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}]");
	}

	/** Shows a photo; a tap opens it full screen. */
	public void displayPhoto(ImageView view, Bitmap bitmap) {
		view.setImageBitmap(bitmap);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Drawable photo = ((ImageView) v).getDrawable();
				startActivity(new Intent(JobDetailsNewActivity.this, ShowImage.class).putExtra("BitmapImage",
						photo instanceof BitmapDrawable ? ((BitmapDrawable) photo).getBitmap() : null));
			}
		});
	}

	/** Shows a photo the server keeps, by its file name. */
	public void displayPhoto(final ImageView view, final String fileName) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... none) {
				try (InputStream in = new URL(Constants.SERVER_IMAGEURL_PATH + fileName).openStream()) {
					return BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				displayPhoto(view, bitmap);
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		if (v == iv_back_header) {
			finish();
		} else if (v == tv_job_next && step + 1 == STEPS.length) {
			// Ready to invoice.
			startActivity(new Intent(this, InvoiceActivity.class).putExtra("jobSerialNo", JobDetails.getJobSerialNo())
					.putExtra("PaymentMode", JobDetails.getPaymentMode()));
		} else if (v == tv_job_next && step == 0) {
			send(new post_async((JobDetailActivity) this, "updateLongitudeLatitudeAndGetAssignJobsStart"), Constants.SERVER_URL
					+ "/Provider/updateLongitudeLatitude.htm", "[{\"umId\":\"" + preferences.getString("userId", "")
					+ "\",\"longitude\":\"" + Constants.longitude + "\",\"latitude\":\"" + Constants.latitude
					+ "\",\"status\":\"" + preferences.getString("typeofjob", "Not Available") + "\"}]");
		} else if (v == tv_job_next) {
			changeJobStatus(STEP_ACTIONS[step + 1], STEPS[step + 1].toString());
		} else if (v == tv_job_pause) {
			changeJobStatus("responseUpdateServiceBookingStatus", tv_job_pause.getText().toString());
		} else if (v == iv_job_call) {
			send(new post_async(this, "ResponseAgentToCustomer"), Constants.SERVER_URL + Constants.CLICK_TO_CALL_URL,
					"[{\"From\":\"0" + preferences.getString("userMobile", "").trim() + "\",\"To\":\"0"
							+ JobDetails.getCustomerMobileNo() + "\"}]");
		} else if (v == iv_job_map) {
			startActivity(new Intent(this, MapActivity.class).putExtra("CustomerLat", JobDetails.getCustomerLatitude())
					.putExtra("CustomerLng", JobDetails.getCustomerLongitude()));
		}
	}

	/** The click-to-call bridge's XML reply: a refusal (Status 403) shows its message. */
	public void ResponseAgentToCustomer(String response) {
		try {
			AgentTOCustomer row = CallAgentToCustomer.parse(new ByteArrayInputStream(response.getBytes("UTF-8")));
			if ("403".equals(row.getStatus()))
				Constants.showToastFull(this, row.getMessage(), ll_jobdetails);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
