/*
 * Shows the signed-in provider's profile screen and lets the provider move on to editing it or to
 * one service's sub-services. onCreate sets up the image loader, binds the views in init, then
 * getprofiledata sends the stored userId to the server through post_async when a connection
 * exists. Responseofproviderdetail parses a JSON array reply: it builds the service list, stores
 * the profile fields in shared preferences, fills the text views and loads the photo. showServices
 * turns the parsed services into clickable rows. The header handlers in onClick toggle the
 * SlideHolder and refresh the shared drawer name and photo from preferences.
 */
package com.garrelix.udsprovider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.garrelix.udsprovider.Bean.GetAllCategoryData_5;
import com.garrelix.udsprovider.Bean.SubService5;
import com.garrelix.udsprovider.Utils.CircleImageView;
import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.MyTextView;
import com.garrelix.udsprovider.Utils.SlideHolder;
import com.garrelix.udsprovider.Utils.commanClass;
import com.garrelix.udsprovider.Utils.post_async;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
@SuppressWarnings("unused")
public class MyProfileActivity extends Activity implements OnClickListener {

	LinearLayout ll_call_header,ll_back_header,ll_header_bg,ll_myprofile,ll_edit_profile,ll_service_my_profile,availability_D_ll;

	MyTextView tv_title_header,tv_name_myprofile,tv_no_mypro,tv_email_profile,tv_pass_profile,tv_company_name,tv_flat_no,tv_street_address
	,tv_zipcode,tv_city_nasme;
	ImageView iv_call_header,iv_back_header;
	ListView lv_myprofile;
	CircleImageView cv_myprofile;
	SlideHolder sh_myprofile;
	GetAllCategoryData_5 getCategory;

	/**
	 * Holds the default display; its height is read once in onCreate.
	 */
	private Display display;
	private int screenHeight;
	SharedPreferences preferences;
	Editor editor;

	ArrayList<String> arrayList = new ArrayList<String>();
	/**
	 * Shared by every displayImage call here, so a missing or failed photo falls back to the
	 * default profile drawable, and loaded photos are cached in memory and on disk.
	 */
	private DisplayImageOptions options;
	/**
	 * ImageLoader is a process-wide singleton, so the configuration set in onCreate also applies
	 * to other screens that use it.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();

	String username = "";
	String userProfileImage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofile_activity);

		// The preferences hold the session data used below: userId for the request and the match
		// check, callCenterNumber for the call button, and the profile fields that the back
		// handlers read.
		preferences = getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE);
		editor = preferences.edit();

		//Create the ImageLoader configuration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(MyProfileActivity.this)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();

		imageLoader.init(config);
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.profile_img_defult)
		.cacheInMemory(true)
		.showImageForEmptyUri(R.drawable.profile_img_defult)
		.showImageOnFail(R.drawable.profile_img_defult)
		.cacheOnDisc(true)
		.build();
		ImageLoader.getInstance().init(config);

		display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();

		arrayList.add("Home clening");
		arrayList.add("Cleaning");
		arrayList.add("Laundry");

		// The logcat hook runs inside its own try, so a failure there is printed and the screen
		// still opens.
		try {
			Constants.executeLogcat(MyProfileActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// init must run before getprofiledata, because the no-connection toast anchors on
		// ll_myprofile, which init binds.
		init();
		getprofiledata();
	}

	private void init() {
		sh_myprofile = (SlideHolder) findViewById(R.id.sh_myprofile);

		iv_back_header = (ImageView) findViewById(R.id.iv_back_header);
		ll_call_header = (LinearLayout) findViewById(R.id.ll_call_header);
		// The call button is bound and given a listener but starts out hidden, so its onClick
		// branch only runs if something makes it visible.
		ll_call_header.setVisibility(View.INVISIBLE);
		tv_title_header = (MyTextView) findViewById(R.id.tv_title_header);
		iv_call_header = (ImageView) findViewById(R.id.iv_call_header);
		iv_call_header.setImageResource(R.drawable.call_icon);
		tv_title_header.setText("Profile");

		ll_back_header = (LinearLayout) findViewById(R.id.ll_back_header);
		ll_back_header.setOnClickListener(this);

		ll_header_bg = (LinearLayout) findViewById(R.id.ll_header_bg);
		ll_myprofile = (LinearLayout) findViewById(R.id.ll_myprofile);
		cv_myprofile = (CircleImageView) findViewById(R.id.cv_myprofile);
		ll_edit_profile = (LinearLayout) findViewById(R.id.ll_edit_profile);
		ll_service_my_profile = (LinearLayout) findViewById(R.id.ll_service_my_profile);
		availability_D_ll = (LinearLayout) findViewById(R.id.availability_D_ll);

		tv_name_myprofile = (MyTextView) findViewById(R.id.tv_name_myprofile);
		tv_no_mypro = (MyTextView) findViewById(R.id.tv_no_mypro);
		tv_email_profile = (MyTextView) findViewById(R.id.tv_email_profile);
		tv_pass_profile = (MyTextView) findViewById(R.id.tv_pass_profile);
		tv_company_name = (MyTextView) findViewById(R.id.tv_company_name);
		tv_flat_no = (MyTextView) findViewById(R.id.tv_flat_no);
		tv_street_address = (MyTextView) findViewById(R.id.tv_street_address);
		tv_city_nasme = (MyTextView) findViewById(R.id.tv_city_nasme);
		tv_zipcode = (MyTextView) findViewById(R.id.tv_zipcode);

		ll_edit_profile.setOnClickListener(this);
		iv_back_header.setOnClickListener(this);
		ll_call_header.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void getprofiledata() {
		if (commanClass.hasInternetConnection(MyProfileActivity.this)) {

			String url = Constants.SERVER_URL + "/Provider/getDataForUpdateProviderProfile.htm?";
			String json = "[{" + "\"umId\"" + ":" + "\"" + preferences.getString("userId", "") 
			+ "\"}]";
			url = url + "json=" + json;
			new post_async(MyProfileActivity.this,"getDataForUpdateProviderProfile").execute(url);
		}
		else {						
			Constants.showToastFull(MyProfileActivity.this, "No Internet connection!", ll_myprofile);
		}
	}

	/**
	 * The password from the last reply lives only in this field; its preference key is removed
	 * while the other fields are saved.
	 */
	private String userPassword;
	/**
	 * Acts only when the first array element has a non-empty userId equal, ignoring case, to the
	 * stored one; an empty array or a different id leaves the screen and preferences unchanged. A
	 * malformed reply raises JSONException, which shows "No data found!".
	 */
	public void Responseofproviderdetail(String response) {
		try {
			JSONArray mainarry = new JSONArray(response);
			if (mainarry.length() > 0) {
				JSONObject json_positionvalue = mainarry.optJSONObject(0);
				if (json_positionvalue.has("userId")) {
					String mainuserid = json_positionvalue.optString("userId");

					if (!mainuserid.equalsIgnoreCase("")&& mainuserid.equalsIgnoreCase(preferences.getString("userId",""))) {
						if (json_positionvalue.has("services")) {
							JSONArray arry = json_positionvalue.optJSONArray("services");
							// Each service gets a fresh mainSubService list before parseJSON,
							// because parseJSON appends into that field; the list is then handed
							// to the category. A service without subServices keeps no sub-service
							// list.
							if(arry.length()>0){
								for (int i = 0; i < arry.length(); i++) {
									JSONObject json_service = arry.optJSONObject(i);
									GetAllCategoryData_5 getCategory = new GetAllCategoryData_5();
									getCategory.setServiceId(json_service.optString("serviceId"));
									getCategory.setServiceName(json_service.optString("serviceName"));
									if(json_service.has("subServices")){
										JSONArray arry1 = json_service.optJSONArray("subServices");
										if(arry1!=null){
											mainSubService = new ArrayList<SubService5>();
											parseJSON(arry1);
											getCategory.setSubServices(mainSubService);
										}
									}
									// Categories are appended to a field list that is never
									// cleared, so a second reply adds its services after the first
									// one's.
									arrayGetallCategorydata.add(getCategory);
								}	
							}	
						}
						if(arrayGetallCategorydata.size()>0){
							showServices(arrayGetallCategorydata);
						}
						// All profile fields are staged on the editor and written together by
						// commit, so later screens and the back handlers read the values from this
						// reply.
						editor.putString("userId", mainuserid);
						userPassword = json_positionvalue.optString("userPassword");
						editor.putString("userMobile", json_positionvalue.optString("userMobile"));
						editor.putString("userName", json_positionvalue.optString("userName"));
						editor.remove("userPassword");
						editor.putString("userProfileImage", json_positionvalue.optString("userProfileImage"));
						editor.putString("userEmail", json_positionvalue.optString("userEmail"));
						editor.putString("userAddress1", json_positionvalue.optString("userAddress1"));
						editor.putString("userAddress2", json_positionvalue.optString("userAddress2"));
						editor.putString("IdentityProof", json_positionvalue.optString("IdentityProof"));
						editor.putString("userCity", json_positionvalue.optString("userCity"));
						editor.putString("usergender1", json_positionvalue.optString("gender"));
						editor.putString("userZipCode", json_positionvalue.optString("userZipCode"));
						editor.putString("userCompany", json_positionvalue.optString("companyName"));

						editor.commit();

						// Each label is overwritten only when the reply has a non-empty value, so
						// an empty field keeps the layout's text. Email is the one field that is
						// hidden instead when empty.
						if(!TextUtils.isEmpty(json_positionvalue.optString("userName"))){
							tv_name_myprofile.setText(json_positionvalue.optString("userName"));
						}
						if(!TextUtils.isEmpty(json_positionvalue.optString("userEmail"))){
							tv_email_profile.setText(json_positionvalue.optString("userEmail"));
						}
						else{
							tv_email_profile.setVisibility(View.GONE);
						}
						if(!TextUtils.isEmpty(json_positionvalue.optString("companyName"))){
							tv_company_name.setText(json_positionvalue.optString("companyName"));
						}
						if(!TextUtils.isEmpty(json_positionvalue.optString("userMobile"))){
							tv_no_mypro.setText(json_positionvalue.optString("userMobile"));
						}
						if(!TextUtils.isEmpty(json_positionvalue.optString("userCity"))){
							tv_city_nasme.setText(json_positionvalue.optString("userCity"));
						}
						if(!TextUtils.isEmpty(json_positionvalue.optString("userZipCode"))){
							tv_zipcode.setText(json_positionvalue.optString("userZipCode"));
						}
						if(!TextUtils.isEmpty(json_positionvalue.optString("userAddress1"))){
							tv_flat_no.setText(json_positionvalue.optString("userAddress1"));
						}
						if(!TextUtils.isEmpty(json_positionvalue.optString("userAddress2"))){
							tv_street_address.setText(json_positionvalue.optString("userAddress2"));
						}
						if(!TextUtils.isEmpty(userPassword)){
							tv_pass_profile.setText(""+userPassword);
						}

						username= json_positionvalue.optString("userName");
						userProfileImage = json_positionvalue.optString("userProfileImage");

						// A non-empty image name is appended to the server image path and loaded
						// asynchronously. An empty name shows the bundled user icon instead.
						if (!TextUtils.isEmpty(json_positionvalue.optString("userProfileImage"))) {
							try {
								String locationurl =  Constants.SERVER_IMAGEURL_PATH+json_positionvalue.optString("userProfileImage");
								imageLoader.displayImage(locationurl, cv_myprofile, options);
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
								Constants.showToastFull(MyProfileActivity.this, "Could not post image due to insufficient storage memory", ll_myprofile);
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
						else{
							Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_user);
							cv_myprofile.setImageBitmap(largeIcon);
						}
					}
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
			Constants.showToastFull(MyProfileActivity.this, "No data found!", ll_myprofile);
		}
	}

	/**
	 * Accumulates every parsed category for the life of the activity and is passed whole to
	 * showServices.
	 */
	ArrayList<GetAllCategoryData_5> arrayGetallCategorydata = new ArrayList<GetAllCategoryData_5>();
	/**
	 * Scratch target for parseJSON; it is reassigned per service just before each call.
	 */
	ArrayList<SubService5> mainSubService;

	/**
	 * Builds the entries in a local list and copies them into mainSubService only after the loop
	 * finishes. If any element fails, for example a non-object entry, the exception is caught and
	 * none of this array's entries are added. An empty array adds nothing.
	 */
	public void parseJSON(JSONArray arry) {
		Log.e("System out", "in function..." + arry.length());
		try {
			if (arry.length() > 0) {
				ArrayList<SubService5> arry_subServices = null;
				for (int j = 0; j < arry.length(); j++) {
					if (arry_subServices == null)
						arry_subServices = new ArrayList<SubService5>();
					JSONObject subjson = arry.optJSONObject(j);
					SubService5 subService = new SubService5();
					subService.setSubServiceId(subjson.optString("subServiceId"));
					subService.setSubServiceName(subjson.optString("subServiceName"));
					arry_subServices.add(subService);
				}
				mainSubService.addAll(arry_subServices);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// For a stored number " 12345 " the URI becomes tel:+9112345. Without the CALL_PHONE
		// permission the handler returns without dialing.
		if (v == ll_call_header) {
			String uri = "tel:" +"+91"+ preferences.getString("callCenterNumber", "").trim();
			Intent intent = new Intent(Intent.ACTION_CALL);
			// Set the data for the intent as the phone number.
			intent.setData(Uri.parse(uri));
			// Only place the call if the CALL_PHONE permission is granted.
			if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			else {
				startActivity(intent);
			}
		}
		// Opening the editor finishes this activity, so going back from the editor does not return
		// to this screen.
		if (v == ll_edit_profile) {
			Intent intent = new Intent(MyProfileActivity.this,EditProfileActivity.class);
			startActivity(intent);
			finish();
		} else if (v == ll_back_header) {
			sh_myprofile.toggle();

			InputMethodManager inputMan = (InputMethodManager) getSystemService(MyProfileActivity.INPUT_METHOD_SERVICE);
			inputMan.hideSoftInputFromWindow(v.getWindowToken(), 0);

			username= preferences.getString("userName", "");
			userProfileImage = preferences.getString("userProfileImage", "");
			// Writes into drawer views kept as static fields on Constants, so they must already be
			// set when this runs.
			Constants.tv_name_drawermenu.setText(preferences.getString("userName", ""));

			if(!TextUtils.isEmpty(userProfileImage)){

				// When the name contains "Profile_Image", the literal "user8_Profile_Image" is
				// removed. If that leaves an empty string, nothing is loaded and the drawer keeps
				// its current photo. The default drawable is used only when the stored name was
				// empty to begin with.
				if(userProfileImage.contains("Profile_Image")){
					userProfileImage = userProfileImage.replace("user8_Profile_Image", "");
				}

				if (userProfileImage.length() > 0) {
					try {
						String locationurl =  Constants.SERVER_IMAGEURL_PATH+userProfileImage;
						imageLoader.displayImage(locationurl, Constants.iv_profile, options);
					} 
					catch (OutOfMemoryError e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			else{
				Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.profile_img_defult);
				Constants.iv_profile.setImageBitmap(largeIcon);
			}

		} 
		else if(v==iv_back_header){
			sh_myprofile.toggle();
			username= preferences.getString("userName", "");
			userProfileImage = preferences.getString("userProfileImage", "");
			Constants.tv_name_drawermenu.setText(preferences.getString("userName", ""));

			if(!TextUtils.isEmpty(userProfileImage)){

				if(userProfileImage.contains("Profile_Image")){
					userProfileImage = userProfileImage.replace("user8_Profile_Image", "");
				}

				if (userProfileImage.length() > 0) {
					try {
						String locationurl =  Constants.SERVER_IMAGEURL_PATH+userProfileImage;
						imageLoader.displayImage(locationurl, Constants.iv_profile, options);
					}catch(OutOfMemoryError e) {
						e.printStackTrace();
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
			else{
				Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.profile_img_defult);
				Constants.iv_profile.setImageBitmap(largeIcon);
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void showServices(  ArrayList<GetAllCategoryData_5> arrayGetData) {
		if (arrayGetData.size() > 0) {
			LinearLayout.LayoutParams param_main;
			LinearLayout main_ll = new LinearLayout(this);
			param_main = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			main_ll.setLayoutParams(param_main);
			main_ll.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < arrayGetData.size(); i++) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.service_updateprofile_adapter, null);
				TextView tv_servicename1 = (TextView) v.findViewById(R.id.tv_servicename1);
				tv_servicename1.setText(arrayGetData.get(i).getServiceName());
				// The row id equals its list index so the click handler can find its category. For
				// example, the third row has id 2 and opens arrayGetData.get(2).
				v.setId(i);

				v.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyProfileActivity.this, ProfileServiceSubCategoryActivity.class);
						// Passes the whole category, including its sub-services, plus its name to
						// the sub-category screen, which requires GetAllCategoryData_5 to be an
						// extra type that Intent accepts.
						intent.putExtra("SubService", arrayGetData.get(v.getId()));
						intent.putExtra("CategoryName", arrayGetData.get(v.getId()).getServiceName());
						startActivity(intent);
					}
				});
				main_ll.addView(v);
			}
			availability_D_ll.addView(main_ll);
		}
	}
}
