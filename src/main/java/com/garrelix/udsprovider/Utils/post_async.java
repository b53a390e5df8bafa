/*
 * Runs one HTTP request to the app's server on a background thread and hands the response text
 * back to whichever screen or service created the task. A constructor records the caller and an
 * action key. doInBackground reads the saved login token, id and key from shared preferences and
 * sends a form POST when two or more parameters are given, or a GET when one is given.
 * onPreExecute shows a shared progress dialog unless hiding was asked for, and onPostExecute
 * dismisses it and passes the body to GetBackResponse. There, a 401 status starts a token refresh,
 * a task with a null action stores the refreshed credentials, and otherwise the first non-null
 * caller field picks a callback by action name.
 */
package com.garrelix.udsprovider.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garrelix.udsprovider.BookingActivity;
import com.garrelix.udsprovider.DashBoardActivity;
import com.garrelix.udsprovider.EditProfileActivity;
import com.garrelix.udsprovider.FeedBackActivity;
import com.garrelix.udsprovider.ForgotPassword;
import com.garrelix.udsprovider.GetAllCategoryDisplayActivity;
import com.garrelix.udsprovider.InvoiceActivity;
import com.garrelix.udsprovider.Invoice_Complete_Activity;
import com.garrelix.udsprovider.JobDetailActivity;
import com.garrelix.udsprovider.JobDetailsNewActivity;
import com.garrelix.udsprovider.JobDetailsViewActivity;
import com.garrelix.udsprovider.LoginActivity;
import com.garrelix.udsprovider.LoginPage;
import com.garrelix.udsprovider.MyProfileActivity;
import com.garrelix.udsprovider.MyReviewsActivity;
import com.garrelix.udsprovider.NewJobRequest;
import com.garrelix.udsprovider.OTPActivity;
import com.garrelix.udsprovider.R;
import com.garrelix.udsprovider.ResetPassword;
import com.garrelix.udsprovider.SelectServiceActivity1;
import com.garrelix.udsprovider.SignUpActivity;
import com.garrelix.udsprovider.SpashActivity;
import com.garrelix.udsprovider.appServiceForLocation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The response body and HTTP status live in instance fields rather than in the AsyncTask result,
 * so each instance carries exactly one request from doInBackground to GetBackResponse. An
 * AsyncTask can only be executed once, so callers build a new post_async for every request.
 */
@SuppressLint("NewApi")
public class post_async extends AsyncTask<String, Integer, String> {

	/**
	 * Context used for preferences, the loading dialog, toasts and navigation to the login screen.
	 * Every activity constructor sets it alongside its own typed field.
	 */
	Activity activity;
	/**
	 * Set only by the service constructors. When it is non-null, GetBackResponse skips the toast
	 * and screen navigation that need an activity.
	 */
	Service service;
	/**
	 * Each screen constructor fills exactly one of these typed fields. GetBackResponse tests them
	 * in a fixed order, and the single non-null one decides which screen's callbacks are eligible.
	 */
	private SignUpActivity signUpActivity;
	private OTPActivity otpVerifyActivity;
	private EditProfileActivity editProfileActivity;
	private SelectServiceActivity1 selectServiceActivity;
	private GetAllCategoryDisplayActivity mGetAllCategoryDisplayActivity;
	private DashBoardActivity dashBoardActivity;
	private appServiceForLocation appService;
	private NewJobRequest mNewJobRequest;
	private JobDetailActivity mJobDetailActivity;
	private BookingActivity mBookingActivity;
	private InvoiceActivity mInvoiceActivity;
	private SpashActivity mSpashActivity;
	private JobDetailsViewActivity mJobDetailsViewActivity;
	private LoginActivity loginActivity;
	private ForgotPassword mforgotPasswordActivity;
	private MyProfileActivity providerProfileActivity;
	private LoginPage mLoginPage;
	private Invoice_Complete_Activity mInvoice_Complete_Activity;
	private FeedBackActivity mFeedBackActivity;
	private MyReviewsActivity myReviewsActivity;
	private ResetPassword myResetPassword;
	private JobDetailsNewActivity myJobDetailsNewActivity;
	/**
	 * Key that GetBackResponse matches, ignoring case, against each screen's known actions. A null
	 * value marks a token-refresh task, whose reply is handled by storing credentials instead of
	 * calling a screen.
	 */
	String action = "";
	/**
	 * Response body of this task's request. It stays "" when the request throws or returns no
	 * entity, so callbacks receive "" on failure.
	 */
	String resultString = "";

	@SuppressWarnings("unchecked")
	Class chainClass;
	/**
	 * When true, onPreExecute shows no dialog. Service tasks need this because the dialog is built
	 * from activity.
	 */
	private boolean hideLoading = false;
	/**
	 * Assigned in doInBackground and read again in GetBackResponse on the UI thread, so it must be
	 * set before onPostExecute runs.
	 */
	private SharedPreferences preferences;

	private SharedPreferences.Editor editor;

	public post_async() {

	}

	/**
	 * Builds a token-refresh task for any activity: the null action routes the server's reply to
	 * the credential-storing branch of GetBackResponse. GetBackResponse passes b as true, so no
	 * dialog appears.
	 */
	public post_async(Activity callingActivity, boolean b) {
		activity = callingActivity;
		action = null;
		hideLoading = b;

	}

	/**
	 * Service form. With k null it is also a token-refresh task. b should be true, because
	 * onPreExecute builds its dialog from activity, which stays null here.
	 */
	public post_async(Service service, String k, boolean b) {
		this.service = service;
		action = k;
		hideLoading = b;
	}

	ProgressBar progressbar;

	/**
	 * Each screen constructor stores the caller in its typed field and in activity, and k chooses
	 * which of that screen's response methods receives the body. hideLoading stays false, so the
	 * progress dialog is shown.
	 */
	public post_async(BookingActivity bookingActivity, String k) {
		mBookingActivity = bookingActivity;
		activity = mBookingActivity;

		action = k;
	}

	public post_async(DashBoardActivity dashboardActivity, String k) {
		dashBoardActivity = dashboardActivity;
		activity = dashBoardActivity;
		action = k;
	}

	/**
	 * The loading dialog is always hidden for this form; hideProgress is not read.
	 */
	public post_async(DashBoardActivity dashboardActivity, String k,
			boolean hideProgress) {
		dashBoardActivity = dashboardActivity;
		activity = dashBoardActivity;
		action = k;
		hideLoading = true;
	}

	public post_async(EditProfileActivity editProfileActivity, String k) {
		this.editProfileActivity = editProfileActivity;
		activity = this.editProfileActivity;
		action = k;
	}

	public post_async(FeedBackActivity feedBackActivity, String k) {
		mFeedBackActivity = feedBackActivity;
		activity = mFeedBackActivity;
		action = k;
	}

	public post_async(ForgotPassword forgotPasswordActivity, String k) {
		mforgotPasswordActivity = forgotPasswordActivity;
		activity = mforgotPasswordActivity;
		action = k;
	}

	public post_async(GetAllCategoryDisplayActivity getAllCategoryDisplayActivity, String k) {
		mGetAllCategoryDisplayActivity = getAllCategoryDisplayActivity;
		activity = mGetAllCategoryDisplayActivity;
		action = k;
	}

	public post_async(InvoiceActivity invoiceActivity, String k) {
		mInvoiceActivity = invoiceActivity;
		activity = mInvoiceActivity;
		action = k;
	}

	public post_async(Invoice_Complete_Activity invoice_complete_activity,
			String k) {
		mInvoice_Complete_Activity = invoice_complete_activity;
		activity = mInvoice_Complete_Activity;
		action = k;
	}

	public post_async(JobDetailActivity jobDetailActivity, String k) {
		mJobDetailActivity = jobDetailActivity;
		activity = mJobDetailActivity;
		action = k;
	}

	public post_async(JobDetailsNewActivity jobDetailsNewActivity, String k) {
		myJobDetailsNewActivity = jobDetailsNewActivity;
		activity = myJobDetailsNewActivity;
		action = k;
	}

	/**
	 * Unlike the dashboard form, this one honours hideProgress as given.
	 */
	public post_async(JobDetailsNewActivity jobDetailsNewActivity, String k,
			boolean hideProgress) {
		myJobDetailsNewActivity = jobDetailsNewActivity;
		activity = myJobDetailsNewActivity;
		action = k;
		hideLoading = hideProgress;
	}

	public post_async(JobDetailsViewActivity jobdetilsviewactivity, String k) {
		mJobDetailsViewActivity = jobdetilsviewactivity;
		activity = mJobDetailsViewActivity;
		action = k;
	}

	public post_async(LoginActivity loginactivity, String k) {
		loginActivity = loginactivity;
		activity = loginactivity;
		action = k;
	}

	public post_async(LoginPage loginpage, String k) {
		mLoginPage = loginpage;
		activity = mLoginPage;
		action = k;
	}

	public post_async(MyProfileActivity providerProfileActivity, String k) {
		this.providerProfileActivity = providerProfileActivity;
		activity = providerProfileActivity;
		action = k;
	}

	public post_async(MyReviewsActivity myreviewsActivity, String k) {
		myReviewsActivity = myreviewsActivity;
		activity = myReviewsActivity;
		action = k;
	}

	public post_async(NewJobRequest newJobRequest, String k) {
		mNewJobRequest = newJobRequest;
		activity = mNewJobRequest;
		action = k;
	}

	public post_async(OTPActivity otpVerifyActivity, String k) {
		this.otpVerifyActivity = otpVerifyActivity;
		activity = this.otpVerifyActivity;
		action = k;
	}

	public post_async(ResetPassword resetpasssword, String k) {
		myResetPassword = resetpasssword;
		activity = myResetPassword;
		action = k;
	}

	public post_async(SelectServiceActivity1 selectServiceActivity, String k) {
		this.selectServiceActivity = selectServiceActivity;
		activity = this.selectServiceActivity;
		action = k;
	}

	public post_async(SignUpActivity signUpActivity, String k) {
		this.signUpActivity = signUpActivity;
		activity = this.signUpActivity;
		action = k;
	}

	public post_async(SpashActivity spashActivity, String k) {
		mSpashActivity = spashActivity;
		activity = mSpashActivity;
		action = k;
	}

	/**
	 * hideLoading is forced to true whatever hideProgress says. Setting service as well makes
	 * doInBackground read preferences from the service, and GetBackResponse reaches the
	 * updateLongitudeLatitude callback through appService.
	 */
	public post_async(appServiceForLocation locationService, String k,
			boolean hideProgress) {
		appService = locationService;
		service = appService;
		action = k;
		hideLoading = true;
	}

	/**
	 * Posts two form fields and blocks until the server answers, storing the body in resultString
	 * and returning it. It sends no auth headers and does not record the HTTP status.
	 */
	public String invoke3(String url, String postString,
			String subServices) {
		// Lifting StrictMode's thread checks lets this blocking network call run even when invoked
		// on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);

		HttpParams httpParameters = new BasicHttpParams();
		HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
		HttpProtocolParams.setHttpElementCharset(httpParameters, "UTF-8");
		HttpClient hClient = new DefaultHttpClient(httpParameters);
		hClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		// SO_TIMEOUT is in milliseconds, so a read that stays silent for 80 seconds fails. The
		// resulting exception is caught below.
		hClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				new Integer(80000));
		hClient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(httpParameters, false);
		
		
		HttpPost HtmlPost = new HttpPost(url);
		HtmlPost.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT,
				80000);
		Log.i("System out", "link : " + url);


		try {
			Header[] rh = HtmlPost.getAllHeaders();
			for (int i = 0; i < rh.length; i++) {
			}
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					2);
			
			// With UTF-8 form encoding, postString "[{}]" and subServices "3" become the body
			// json=%5B%7B%7D%5D&subServices=3.
			nameValuePairs.add(new BasicNameValuePair("json", postString));
			nameValuePairs.add(new BasicNameValuePair("subServices",
					subServices));
			
			HtmlPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

			HttpResponse response = hClient.execute(HtmlPost);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				resultString = EntityUtils.toString(resEntity).toString();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultString;
	}

	/**
	 * Posts the JSON string together with signature and creditCardInformation, the last two as
	 * form fields whose names are empty strings. Failures are swallowed as in invoke3.
	 */
	public String invoke(String url, String postString, String signature,
			String creditCardInformation) {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);

		HttpParams httpParameters = new BasicHttpParams();
		HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
		HttpProtocolParams.setHttpElementCharset(httpParameters, "UTF-8");
		HttpClient hClient = new DefaultHttpClient(httpParameters);
		hClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		hClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				new Integer(80000));
		hClient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(httpParameters, false);
		
		
		HttpPost HtmlPost = new HttpPost(url);
		HtmlPost.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 80000);
		// These headers ask the server for JSON and are set on the request before the form entity
		// is attached.
		HtmlPost.setHeader("Accept", "application/json");
		HtmlPost.setHeader("Content-type", "application/json");
		Log.i("System out", "link : " + url);


		try {
			Header[] rh = HtmlPost.getAllHeaders();
			for (int i = 0; i < rh.length; i++) {
			}
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					2);

			nameValuePairs.add(new BasicNameValuePair("json", postString));
			nameValuePairs.add(new BasicNameValuePair("", signature));
			nameValuePairs.add(new BasicNameValuePair("",
					creditCardInformation));
			
			HtmlPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			
			HttpResponse response = hClient.execute(HtmlPost);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				resultString = EntityUtils.toString(resEntity).toString();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultString;
	}

	/**
	 * The POST path that doInBackground uses. It adds the stored credentials as headers and
	 * records the HTTP status, which GetBackResponse checks for 401.
	 */
	public String invoke(String url, String postString, tokenInfo tInfo) {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);

		HttpParams httpParameters = new BasicHttpParams();
		HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
		HttpProtocolParams.setHttpElementCharset(httpParameters, "UTF-8");
		HttpClient hClient = new DefaultHttpClient(httpParameters);
		hClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		hClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				new Integer(80000));
		hClient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(httpParameters, false);


		HttpPost HtmlPost = new HttpPost(url);
		HtmlPost.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT,
				80000);

		// Auth headers are added only when a token is stored. For token "abc", key "K" and id "7",
		// the request carries X-Auth-Token: abc and K: 7. With the empty defaults from
		// preferences, no headers are added.
		if (tInfo.getLoginToken() != null
				&& !tInfo.getLoginToken().equalsIgnoreCase("")) {
			HtmlPost.setHeader("X-Auth-Token", tInfo.getLoginToken());
			HtmlPost.setHeader(tInfo.getLoginKey(), tInfo.getLoginId());
		}

		Log.i("System out", "link : " + url);

		try {
			Header[] rh = HtmlPost.getAllHeaders();
			for (int i = 0; i < rh.length; i++) {
			}
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					2);

			nameValuePairs.add(new BasicNameValuePair("json", postString));

			HtmlPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

			HttpResponse response = hClient.execute(HtmlPost);
			// If execute throws, this line is skipped and statusCode stays 0, so GetBackResponse
			// takes the normal dispatch path with an empty body.
			statusCode = response.getStatusLine().getStatusCode();

			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				resultString = EntityUtils.toString(resEntity).toString();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the body has been copied into resultString, so closing the client's
		// connections loses nothing.
		hClient.getConnectionManager().shutdown();

		return resultString;
	}

	/**
	 * Carries the three credential strings read from preferences into the request methods. As a
	 * non-static inner class, it can only be created through a post_async instance.
	 */
	public class tokenInfo {

		private String loginToken;
		private String loginId;
		private String loginKey;

		public tokenInfo(String token, String loginid, String loginkey) {

			this.loginToken = token;
			this.loginId = loginid;
			this.loginKey = loginkey;
		}

		/**
		 * @param loginToken
		 *            the loginToken to set
		 */
		public void setLoginToken(String loginToken) {
			this.loginToken = loginToken;
		}

		/**
		 * @param loginId
		 *            the loginId to set
		 */
		public void setLoginId(String loginId) {
			this.loginId = loginId;
		}

		/**
		 * @param loginKey
		 *            the loginKey to set
		 */
		public void setLoginKey(String loginKey) {
			this.loginKey = loginKey;
		}

		/**
		 * @return the loginToken
		 */
		public String getLoginToken() {
			return loginToken;
		}

		/**
		 * @return the loginId
		 */
		public String getLoginId() {
			return loginId;
		}

		/**
		 * @return the loginKey
		 */
		public String getLoginKey() {
			return loginKey;
		}

	}

	/**
	 * Always returns null. The body reaches onPostExecute through the resultString field instead
	 * of through the AsyncTask result.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected String doInBackground(String... params) {
		// One of activity or service must be set. With neither, as after the
		// no-argument constructor, preferences stays null and the reads below throw.
		if (activity != null)
			preferences = activity.getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE);

		if (service != null)
			preferences = service
					.getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE);

		// The "" defaults mean a device with no saved login sends requests without auth headers.
		String LoginToken = preferences.getString("loginToken", "");
		String LoginId = preferences.getString("loginId", "");
		String LoginKey = preferences.getString("loginKey", "");
		tokenInfo tInfo = new tokenInfo(LoginToken, LoginId, LoginKey);

		editor = preferences.edit();
		// Two or more parameters mean a POST of params[1] as the json field to the URL in
		// params[0].
		if (params.length > 1) {
			// The refresh endpoint is not recorded, so a refresh call never overwrites the details
			// of the request that received the 401. GetBackResponse logs these saved values.
			if (params[0].indexOf("tokenRefresh.htm") < 0) {
				editor.putString("recentRequestMethod", "POST");
				editor.putString("recentRequestUrl", params[0]);
				editor.putString("recentRequestParams", params[1]);
			}

			invoke(params[0], params[1], tInfo);

		} else if (params.length == 3) {
			// Three-parameter requests are not sent.
		} else if (params.length == 4) {

			if (params[0].indexOf("tokenRefresh.htm") < 0) {
			}

			invoke(params[0], params[1], params[2], params[3]);
		} else {

			// A single parameter means a GET. Only the method and URL are recorded, so
			// recentRequestParams keeps the value from the last POST.
			if (params[0].indexOf("tokenRefresh.htm") < 0) {
				editor.putString("recentRequestMethod", "GET");
				editor.putString("recentRequestUrl", params[0]);
			}
			connect_post(params[0], tInfo);
		}
		// commit writes synchronously, which is acceptable here because this runs off the UI
		// thread.
		editor.commit();
		return null;
	}

	/**
	 * HTTP status of this task's response, or 0 if no response arrived.
	 */
	private int statusCode;

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread after doInBackground.
		super.onPostExecute(result);
		try {
			// Clearing the shared static reference after dismissing lets the next task create its
			// own dialog. Any exception from dismiss is printed and ignored, so the response is
			// still delivered.
			if (Constants.dialog != null) {
				Constants.dialog.dismiss();
				Constants.dialog = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Passes resultString rather than result, because doInBackground returns null.
		GetBackResponse(resultString);
	}

	/**
	 * Runs on the UI thread. It either handles token expiry or dispatches the body to the creating
	 * screen's method that matches action. An action not listed for that screen leads to no call
	 * at all.
	 */
	private void GetBackResponse(String res) {
		Log.v("TrackAllResponse", preferences.getString("recentRequestUrl", ""));

		// On 401, the body is read as a JSON object. A "true" status asks for a new token;
		// anything else sends an activity user to login. Either way the original screen callback
		// is not called.
		if (statusCode == 401) {
			//401 token expire occurred
			Log.v("tokenRedis Am Calling", preferences.getString(
					"recentRequestMethod", ""));
			Log.v("tokenRedis Am Calling", preferences.getString(
					"recentRequestUrl", ""));


			try {
				JSONObject obj1 = new JSONObject(res);
				String status = obj1.optString("status");
				// The refresh body is built by string concatenation. Token "abc" and id "7" give
				// [{"token":"abc","loginId":"7"}]. Executing with two parameters makes the refresh
				// a POST, and the null action routes its reply to the branch below.
				if(status.equals("true")){
					//request a fresh token
					String paramForTokenRefresh = "[{\"token\":\""
							+ preferences.getString("loginToken", "")
							+ "\",\"loginId\":\""
							+ preferences.getString("loginId", "") + "\"}]";
							// Constructors set either service or activity, so exactly one refresh
							// task is started. Neither shows a dialog.
							if (service != null) {
								post_async refreshTask = new post_async(
										service, null, true);
								refreshTask.execute(
										Constants.SERVER_URL + "/api/tokenRefresh.htm",
										paramForTokenRefresh);
							}
		
							if (activity != null) {
								post_async refreshTask = new post_async(activity, true);
								refreshTask.execute(
										Constants.SERVER_URL + "/api/tokenRefresh.htm",
										paramForTokenRefresh);
							}
				}else{
					//token can not get refreshed
					if (service == null) {
						Intent intent = new Intent(activity, LoginActivity.class);
						activity.startActivity(intent);
						activity.finish();
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {

			// A null action marks a refresh reply, expected as a JSON array whose first object
			// holds status and the new loginToken, loginId and loginKey.
			if (action == null) {
				
				Log.v("tokenRedis Am Calling", "yes");
				
				JSONObject obj;
				try {
					JSONArray jsonArray = new JSONArray(res);
					obj = jsonArray.getJSONObject(0);
					
					// On success the new credentials replace the stored ones before anything else,
					// so the next request picks them up in doInBackground.
					if (obj.optString("status").equals("true")) {
						editor = preferences.edit();
						editor.putString("loginToken", obj.optString("loginToken"));
						editor.putString("loginId", obj.optString("loginId"));
						editor.putString("loginKey", obj.optString("loginKey"));
						editor.commit();						
						if (service == null) {
							// The splash screen continues by checking the new token with a GET
							// whose action is Login1. Other screens only get a toast, and the user
							// must repeat the action.
							if (activity instanceof SpashActivity) {
								post_async checkTokenTask = new post_async(
										(SpashActivity) activity, "Login1");
								checkTokenTask.execute(Constants.SERVER_URL
										+ "/api/Provider/providerCheckToken.htm");
							} else {
								Toast.makeText(activity, "Try again...",
										Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						// A refused refresh sends an activity caller to LoginActivity and finishes
						// the current screen. A service caller does nothing.
						if (service == null) {
							Intent intent = new Intent(activity,
									LoginActivity.class);
							activity.startActivity(intent);
							activity.finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}

			else if (loginActivity != null) {
				if (action.equalsIgnoreCase("Login")) {
					loginActivity.Responseoflogin(res);
				}
			} else if (mLoginPage != null) {
				if (action.equalsIgnoreCase("SocialLogin")) {
					// resultString holds the same text as res here, so either can be passed.
					mLoginPage.ResponseofSocialMedia(resultString);
				} else if (action.equalsIgnoreCase("SocialSignup")) {
					mLoginPage.Responseofsignup(resultString);
				}
			}

			else if (mSpashActivity != null) {
				if (action.equalsIgnoreCase("versionCodeCallBack")) {
					mSpashActivity.responseOfVersionCodeCallBack(res);
				} else if (action.equalsIgnoreCase("Login1")) {
					mSpashActivity.Responseoflogin(res);
				} else if (action.equalsIgnoreCase("GetServiceBookingIdDetails")) {
					mSpashActivity.ResponseServiceBookingDetails(res);
				}
			} else if (mFeedBackActivity != null) {
				if (action.equalsIgnoreCase("sendFeedback")) {
					mFeedBackActivity.ResponseGetInvoiceeManual(res);
				}
			} else if (myJobDetailsNewActivity != null) {
				// This branch comes before the other screens, but since only one caller field is
				// ever set, the order matters only for readability.
				if (action.equalsIgnoreCase("getJobDetailsResponse")) {
					myJobDetailsNewActivity.getJobDetailsResponse(res);
				} else if (action
						.equalsIgnoreCase("responseUpdateServiceBookingStatus")) {
					myJobDetailsNewActivity
							.responseUpdateServiceBookingStatus(res);
				} else if (action.equalsIgnoreCase("ResponseAgentToCustomer")) {
					myJobDetailsNewActivity.ResponseAgentToCustomer(res);
				}

			}

			else if (signUpActivity != null) {
				if (action.equalsIgnoreCase("Signup")) {
					signUpActivity.responseofsignup(res);
				}
			} else if (otpVerifyActivity != null) {
				if (action.equalsIgnoreCase("VerifyOTP"))
					otpVerifyActivity.responsofgetopt(res);
				else if (action.equalsIgnoreCase("ResendOTPVerifyOTP"))
					otpVerifyActivity.responsofResendopt(res);
			} else if (editProfileActivity != null) {
				if (action.equalsIgnoreCase("getDataForUpdateProviderProfile1"))
					editProfileActivity.Responseofproviderdetail(res);
				else if(action.equalsIgnoreCase("getDataForUpdateProviderProfile1AfterUpdateProfile"))
					editProfileActivity.ResponseofproviderdetailAfterUpdateProfile(res);
				else if (action.equalsIgnoreCase("Updateprofile"))
					editProfileActivity.ResponseofProviderUpdateProfile(res);

			} else if (selectServiceActivity != null) {
				if (action.equalsIgnoreCase("AddSubServiceDetails"))
					selectServiceActivity.responseofgetsubservicedetail(res);
			} else if (mGetAllCategoryDisplayActivity != null) {
				if (action.equalsIgnoreCase("getAllCategorySubCategoryList"))
					mGetAllCategoryDisplayActivity.getallservicelist(res);
			} else if (dashBoardActivity != null) {
				if (action
						.equalsIgnoreCase("updateLongitudeLatitudeDashBoard"))
					dashBoardActivity
							.responseofupdateLongitudeLatitudeAndGetAssignJobs(res);
				else if (action.equalsIgnoreCase("GetJobsCount"))
					dashBoardActivity.responseofGetJobsCount(res);
				else if (action.equalsIgnoreCase("getOnGoingJobResult")) {
					// Only this action logs before dispatching, marking when the ongoing-job
					// result reaches the dashboard.
					Log.v("ogoingData", "init calling 2");
					dashBoardActivity.ResponseOfGetOnGoingJobResult(res);
				}

				else if (action.equalsIgnoreCase("GetProviderDetails"))
					dashBoardActivity.ResponseOfGetProviderDetails(res);

			} else if (appService != null) {
				if (action.equalsIgnoreCase("updateLongitudeLatitude"))
					appService.responseofupdateLongitudeLatitude(res);
			} else if (mNewJobRequest != null) {
				if (action
						.equalsIgnoreCase("updateServiceBookingStatusNewJobReq"))
					mNewJobRequest.ResponseOfUpdateServiceBookingStatus_NewJob(res);
				else if (action
						.equalsIgnoreCase("providerpassservicetootherprovider"))
					mNewJobRequest.Responseproviderpassservicetootherprovider(res);

				else if (action
						.equalsIgnoreCase("updateServiceBookingStatus_NewJobRequestlater"))
					mNewJobRequest.ResponseOfUpdateServiceBookingStatus_NewJobRequestLater(res);
			} else if (mJobDetailActivity != null) {
				// updateServiceBookingStatus12 is also handled by the booking screen. The caller
				// field, not the action, decides which screen receives it.
				if (action
						.equalsIgnoreCase("updateLongitudeLatitudeAndGetAssignJobsStart"))
					mJobDetailActivity
							.responseofupdateLongitudeLatitudeAndGetAssignJobsStart(res);
				else if (action.equalsIgnoreCase("updateServiceBookingStatusReached"))
					mJobDetailActivity.ResponseOfUpdateServiceBookingStatusReached(res);
				else if(action.equalsIgnoreCase("updateServiceBookingStatusOnMyWay"))
					mJobDetailActivity.ResponseOfUpdateServiceBookingStatusOnMyWay(res);
				else if (action.equalsIgnoreCase("startjob"))
					mJobDetailActivity.ResponseStartjob(res);
				else if (action
						.equalsIgnoreCase("updateServiceBookingStatus12"))
					mJobDetailActivity.ResponseOfUpdateServiceBookingStatus1(res);

				else if (action.equalsIgnoreCase("endjob"))
					mJobDetailActivity.ResponseEndjob(res);
				else if (action
						.equalsIgnoreCase("GetServiceBookingIdDetails123"))
					mJobDetailActivity.ResponseServiceBookingDetails189(res);

			} else if (mBookingActivity != null) {
				// The booking screen's history, completed and cancelled lists each arrive through
				// their own action name.
				if (action.equalsIgnoreCase("getBookingHistory"))
					mBookingActivity.ResponseBookinglist(res);
				else if (action.equalsIgnoreCase("getBookingCompleted"))
					mBookingActivity.ResponseBookingCompleted(res);
				else if (action.equalsIgnoreCase("getBookingCancelled"))
					mBookingActivity.ResponseBookingCancelled(res);

				else if (action.equalsIgnoreCase("generateInvoice"))
					mBookingActivity.ResponseGeninvloice(res);
				else if (action
						.equalsIgnoreCase("updateServiceBookingStatus12"))
					mBookingActivity.ResponseOfUpdateServiceBookingStatus1(res);
				else if (action
						.equalsIgnoreCase("HisupdateServiceBookingStatus1Paid"))
					mBookingActivity.HisResponseOfUpdateServiceBookingStatus1Paid(res);
				else if (action.equalsIgnoreCase("UpdateRating"))
					mBookingActivity.ResponseUpdateRating(res);
				else if (action.equalsIgnoreCase("PaymentModeHis"))
					mBookingActivity.ResponseofPaymentmodeHis(res);
				else if (action
						.equalsIgnoreCase("updateServiceBookingStatus1PaidHis"))
					mBookingActivity.ResponseOfUpdateServiceBookingStatus1PaidHis(res);
			} else if (mInvoiceActivity != null) {
				// The invoice screen has the most actions. Two of them pass resultString, which
				// equals res.
				if (action.equalsIgnoreCase("responseOfInvoice"))
					mInvoiceActivity.responseOfInvoice(res);
				else if (action.equalsIgnoreCase("generateInvoiceStartjob"))
					mInvoiceActivity.ResponseGeninvloice(res);
				else if (action
						.equalsIgnoreCase("GetServiceBookingIdDetails12Invoice"))
					mInvoiceActivity.ResponseServiceBookingDetails18Invoice(res);
				else if (action
						.equalsIgnoreCase("GetServiceBookingIdDetails12Invoice5"))
					mInvoiceActivity.ResponseServiceBookingDetails18Invoice5(resultString);
				else if (action.equalsIgnoreCase("responseLoadCategories"))
					mInvoiceActivity.responseLoadCategories(resultString);
				else if (action.equalsIgnoreCase("GetInvoiceDetails"))
					mInvoiceActivity.ResponseGetInvoiceDetails(res);
				else if (action.equalsIgnoreCase("GenerateManualInvoice"))
					mInvoiceActivity.ResponseGetInvoiceeManual(res);
				else if (action
						.equalsIgnoreCase("updateServiceBookingStatus1INVoice"))
					mInvoiceActivity.ResponseOfUpdateServiceBookingStatus1INvoice(res);
				else if (action
						.equalsIgnoreCase("GetInvoiceDetailsWithMeterials"))
					mInvoiceActivity.ResponseGetInvoiceDetailsWithMeterials(res);
				else if (action.equalsIgnoreCase("PaymentMode"))
					mInvoiceActivity.ResponseofPaymentmode(res);
				else if (action
						.equalsIgnoreCase("updateServiceBookingStatus1Paid"))
					mInvoiceActivity.ResponseOfUpdateServiceBookingStatus1Paid(res);
			} else if (providerProfileActivity != null) {
				if (action
						.equalsIgnoreCase("getDataForUpdateProviderProfile"))
					providerProfileActivity.Responseofproviderdetail(res);
			} else if (mJobDetailsViewActivity != null) {
				if (action.equalsIgnoreCase("GetInvoiceDetailsJob"))
					mJobDetailsViewActivity.ResponseGetInvoiceDetailsJob(res);
				else if (action
						.equalsIgnoreCase("GetServiceBookingIdDetails123"))
					mJobDetailsViewActivity.ResponseServiceBookingDetails189(res);
			}

			else if (mforgotPasswordActivity != null) {
				if (action.equalsIgnoreCase("ForgotPwd"))
					mforgotPasswordActivity.ResponseForgotPwd(res);
			} else if (myResetPassword != null) {
				if (action.equalsIgnoreCase("ResetPassword"))
					myResetPassword.ResponseResetPassword(res);
			} else if (mInvoice_Complete_Activity != null) {
				// Action names here are matched exactly as written, ignoring case only, so a
				// caller must pass the same spelling.
				if (action.equalsIgnoreCase("invoice15"))
					mInvoice_Complete_Activity.ResponseInvoice15_Completed(res);
				else if (action
						.equalsIgnoreCase("GetServiceBookingIdDetails12InvoiceCOmplet5"))
					mInvoice_Complete_Activity.ResponseServiceBookingDetails18Invoice5(res);
			} else if (myReviewsActivity != null) {
				if (action.equalsIgnoreCase("GetReview"))
					myReviewsActivity.ResponseToReview(res);
				else if (action.equalsIgnoreCase("GetDelete"))
					myReviewsActivity.ResponseToDelete(res);
			}

		}
	}

	/**
	 * Sends a GET with the stored credentials as headers and records the status and body in the
	 * task's fields, mirroring the token-aware POST.
	 */
	private void connect_post(String url, tokenInfo tInfo) {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		HttpResponse response1 = null;
		// replaceAll takes regex patterns, so the braces and brackets are escaped in the pattern.
		// Only these seven characters are encoded: a b'{x} becomes a%20b%27%7Bx%7D, while
		// characters such as & or % are left unchanged.
		url = url.replaceAll(" ", "%20");
		url = url.replaceAll("'", "%27");
		url = url.replaceAll("\\{", "%7B");
		url = url.replaceAll("\\}", "%7D");
		url = url.replaceAll("\\[", "%5B");
		url = url.replaceAll("\\]", "%5D");
		url = url.replaceAll("\"", "%22");

		HttpParams httpParameters = new BasicHttpParams();
		HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
		HttpProtocolParams.setHttpElementCharset(httpParameters, "UTF-8");
		HttpClient hClient = new DefaultHttpClient(httpParameters);
		hClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		hClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				new Integer(80000));
		hClient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(httpParameters, false);
		
		HttpGet HtmlGet = new HttpGet(url);
		HtmlGet.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT,
				80000);

		// Same header rule as the token-aware POST: no stored token means no auth headers.
		if (tInfo.getLoginToken() != null
				&& !tInfo.getLoginToken().equalsIgnoreCase("")) {
			HtmlGet.setHeader("X-Auth-Token", tInfo.getLoginToken());
			HtmlGet.setHeader(tInfo.getLoginKey(), tInfo.getLoginId());
		}

		try {
			Header[] rh = HtmlGet.getAllHeaders();
			for (int i = 0; i < rh.length; i++) {
			}

			response1 = hClient.execute(HtmlGet);
			
			// Recorded so GetBackResponse can detect 401. It stays 0 if execute throws.
			statusCode = response1.getStatusLine().getStatusCode();
			
			HttpEntity resEntity = response1.getEntity();
			if (resEntity != null) {
				resultString = EntityUtils.toString(resEntity).toString();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Closes the client's connections once the body has been read into resultString.
		hClient.getConnectionManager().shutdown();

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!hideLoading) {
			// A translucent, untitled dialog with an 80 by 80 pixel progress bar, centred in a
			// window sized to its content. It needs a non-null activity, which is why service
			// tasks hide it.
			Constants.dialog = new Dialog(activity,
					android.R.style.Theme_Translucent_NoTitleBar);
			progressbar = new ProgressBar(activity);
			progressbar.setBackgroundResource(R.drawable.progress_background);
			Constants.dialog.addContentView(progressbar, new ViewGroup.LayoutParams(80,
					80));
			Window window = Constants.dialog.getWindow();
			window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
			Constants.dialog.show();
		}
	}

}
