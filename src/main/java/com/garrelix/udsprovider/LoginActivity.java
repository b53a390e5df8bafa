/*
 * Shows the provider sign-in screen, checks that the email or mobile number and the password are
 * filled in, and sends them with a device token to the server's provider login endpoint through
 * post_async. onCreate binds the views and, on Android M and later, starts a runtime-permission
 * chain. It also queues a clear of the shared preferences, records a GPS fix when one is
 * available, and starts a background GCM registration that commits the token under umDeviceToken
 * for sign-in to read. Responseoflogin turns the server's JSON reply into stored user details and
 * opens DashBoardActivity, or shows the server's message. Every preference write goes through the
 * one editor created in onCreate.
 */
package com.garrelix.udsprovider;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.GPSTracker;
import com.garrelix.udsprovider.Utils.MyEditText;
import com.garrelix.udsprovider.Utils.MyTextView;
import com.garrelix.udsprovider.Utils.commanClass;
import com.garrelix.udsprovider.Utils.post_async;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.wrapp.floatlabelededittext.FloatLabeledEditText;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_sign_in)
    MyTextView tvSignIn;
    @Bind(R.id.tv_forgot_pass)
    MyTextView tvForgotPass;


    @Bind(R.id.tv_fb)
    MyTextView tvFbLogin;
    @Bind(R.id.tv_google)
    MyTextView tvGoogleLogin;
    @Bind(R.id.llLogin)
    LinearLayout llLogin;
    @Bind(R.id.ed_email)
    MyEditText edEmail;
    @Bind(R.id.fled_email)
    FloatLabeledEditText fledEmail;
    @Bind(R.id.ed_password)
    MyEditText edPassword;
    @Bind(R.id.fled_password)
    FloatLabeledEditText fledPassword;
    @Bind(R.id.iv_back_header)
    ImageView ivBackHeader;
    @Bind(R.id.tv_title_header)
    MyTextView tvTitleHeader;
    @Bind(R.id.iv_back_call_header)
    ImageView ivBackCallHeader;
    @Bind(R.id.ll_call_header)
    LinearLayout llCallHeader;
    @Bind(R.id.ll_header_bg)
    LinearLayout llHeaderBg;

    /**
     * Copies of the field text, taken when sign in is pressed. Responseoflogin later stores
     * edEmail1 as useremail.
     */
    String edEmail1 = "";
    String edPassword1 = "";
    boolean showhidepwd = false;
    /**
     * One editor serves the whole activity. The clear queued in onCreate, the token written by
     * getRegId and the login details written by Responseoflogin all commit through it.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    Context mContext;

    @Bind(R.id.txt_showhhide_pwd_loginS)
    CheckBox txtShowhhidePwdLoginS;

    /**
     * Reports whether any location source is switched on. From KitKat on it reads the system
     * location mode. If that setting is missing, the exception is logged and locationMode keeps
     * its start value 0, which equals LOCATION_MODE_OFF, so the result is false. Before KitKat it
     * checks the list of allowed providers, and an empty or null string means off.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, because bind looks the views up in the
        // layout that was just set.
        setContentView(R.layout.login_activity);
        ButterKnife.bind(this);
        ivBackHeader.setVisibility(View.GONE);
        try {
            Constants.executeLogcat(LoginActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Runtime permissions exist only from Android M on, so older versions skip the whole
            // chain.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                givePhoneStatePermission();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvTitleHeader.setText("");
        llCallHeader.setVisibility(View.INVISIBLE);
        llHeaderBg.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.GONE);
        preferences = getSharedPreferences(Constants.PREF, MODE_PRIVATE);
        // clear() takes effect only on the next commit of this editor, and that commit performs
        // the clear before any puts made on the same editor. So the first commit, from either
        // getRegId or Responseoflogin, wipes earlier stored values but keeps what was put on this
        // editor.
        editor = preferences.edit();
        editor.clear();

        mContext = LoginActivity.this;
        // getLocation runs here and again below. The coordinates are copied into Constants only
        // when GPS is on and a fix comes back; otherwise the login coordinates keep whatever
        // Constants already held.
        gps1 = new GPSTracker(LoginActivity.this);
        gps1.getLocation();

        //------Get Register Id------
        try {
            // Registration runs on a background thread, so the token may not be stored yet when
            // the user first presses sign in.
            getRegId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (gps1.isGPSEnabled) {
            if (gps1.getLocation() != null) {
                Constants.loginLatitude = gps1.getLatitude();
                Constants.loginLongitude = gps1.getLongitude();
            }
        }

        // When location is off, a dialog appears and keeps returning until the user chooses to
        // open the settings.
        if (!isLocationEnabled(this)) {
            buildAlertMessageNoGps();
        }

        // Unchecked shows the password as dots and checked shows plain text. The cursor is then
        // placed after the last character so that typing continues at the end.
        txtShowhhidePwdLoginS
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked == false) {
                            edPassword.setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());

                        } else {
                            edPassword
                                    .setTransformationMethod(HideReturnsTransformationMethod
                                            .getInstance());

                        }
                        edPassword
                                .setSelection(edPassword.getText()
                                        .length());
                    }
                });

        fledEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && edEmail.getVisibility() == View.VISIBLE) {
                    // The animation runs from 1 to 1, so all it does is leave the field fully
                    // opaque when its wrapper gains focus.
                    ObjectAnimator.ofFloat(edEmail, "alpha", 1f, 1f)
                            .start();
                }
            }
        });
        fledPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && edPassword.getVisibility() == View.VISIBLE) {
                    ObjectAnimator.ofFloat(edPassword, "alpha", 1f, 1f)
                            .start();
                }
            }
        });
    }


    /**
     * This is the first link of a permission chain. Each method checks one permission; if it is
     * granted, it calls the next method, and if not, it requests that permission with code 123 and
     * stops. The order is phone state, fine location, write storage, read storage, contacts,
     * accounts, camera. Camera is last, so once it is granted the chain ends without a request.
     */
    public void givePhoneStatePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_PHONE_STATE);
        Log.v("PermTest", "state");
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            getLocationPermission();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_PHONE_STATE},
                    123);
        }
    }

    public void getLocationPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            getWriteStoragePermission();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    123);
        }
    }

    public void getWriteStoragePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            getReadStoragePermission();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    123);
        }
    }

    public void getReadStoragePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            getContactPermission();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    123);
        }
    }

    public void getContactPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_CONTACTS);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            getAccountPermission();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_CONTACTS},
                    123);
        }
    }

    public void getAccountPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.GET_ACCOUNTS);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            getCameraPermission();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.GET_ACCOUNTS},
                    123);
        }
    }

    public void getCameraPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA},
                    123);
        }
    }

    /**
     * Every request in the chain uses code 123. On a grant, the chain restarts from
     * givePhoneStatePermission, which passes over permissions already granted and asks for the
     * next missing one. On a denial, or an empty result from an interrupted request, the activity
     * finishes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {

            case 123: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    givePhoneStatePermission();

                } else {
                    finish();
                }
                return;
            }
        }
    }



    /**
     * Handles clicks from the five clickable views wired in bind.
     */
    @OnClick({R.id.tv_sign_in, R.id.tv_forgot_pass, R.id.tv_fb, R.id.tv_google, R.id.txt_showhhide_pwd_loginS})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sign_in:
                edEmail1 = edEmail.getText().toString();
                edPassword1 = edPassword.getText().toString();
                if (edEmail1.equalsIgnoreCase("") && edPassword1.equalsIgnoreCase("")) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    Constants.showToastFull(LoginActivity.this,
                            "Please enter your all fields are mandatory", llLogin);

                } else if (edEmail1.equalsIgnoreCase("")) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    Constants.showToastFull(LoginActivity.this,
                            "Please enter your email address / Mobile No",
                            llLogin);

                } else if (edPassword1.equalsIgnoreCase("")) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    Constants.showToastFull(LoginActivity.this,
                            "Please enter your password", llLogin);
                } else {

                    InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(getWindow().getAttributes().token, 0);
                    // This is set before the connectivity check, so it is set even when no request
                    // is sent.
                    Constants.intDrawerSelection = 1;

                    if (commanClass.hasInternetConnection(this)) {
                        String loginUrl = Constants.SERVER_URL + "/Provider/login.htm";
                        // JSONObject.quote adds the surrounding quotes and escapes characters such
                        // as quotes and backslashes, so typed text cannot break the payload. The
                        // body is a one-element JSON array. The token is read from committed
                        // preferences, not from the editor, and is an empty string when none is
                        // stored.
                        String json = "[{\"umEmail\":" + JSONObject.quote(edEmail1) + ",\"umPassword\":" + JSONObject.quote(edPassword1) + ",\"umDeviceType\":\"Android\",\"umDeviceToken\":" + JSONObject.quote(preferences
                                .getString("umDeviceToken", "")) + "}]";
                        new post_async(LoginActivity.this, "Login").execute(loginUrl, json);

                    } else {
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        Constants.showToastFull(LoginActivity.this, "No Internet connection!",
                                llLogin);
                    }
                }
                break;
            case R.id.tv_forgot_pass:
                InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(getWindow().getAttributes().token, 0);

                // finish() removes this screen, so leaving ForgotPassword does not return here.
                Intent intent = new Intent(LoginActivity.this, ForgotPassword.class);
                startActivity(intent);
                finish();
                break;
            // tv_fb and tv_google only hide the keyboard; no sign-in request is sent for either.
            case R.id.tv_fb:
                InputMethodManager keyboard1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                keyboard1.hideSoftInputFromWindow(getWindow().getAttributes().token, 0);

                break;
            case R.id.tv_google:
                InputMethodManager keyboard2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                keyboard2.hideSoftInputFromWindow(getWindow().getAttributes().token, 0);

                break;
            // The checkbox's effect comes from the checked-change listener set in onCreate, so
            // this click needs no action.
            case R.id.txt_showhhide_pwd_loginS:
                break;
        }
    }

    private boolean checkEmail(String email) {
        return Constants.EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    @Override
    protected void onDestroy() {
        try {
            Constants.executeLogcat(LoginActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    InputMethodManager inputMethodManager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        finish();
    }

    public GPSTracker gps1;

    //----------Getregid.....................
    private GoogleCloudMessaging gcm;
    private String regId;

    /**
     * Registers with GCM on a background thread because register blocks on the network. On success
     * the token goes to Constants.DEVICE_TOKEN and is committed under umDeviceToken; this commit
     * also performs the clear queued in onCreate if nothing committed earlier. On IOException
     * nothing is stored, and only the error text reaches onPostExecute, which logs it on the main
     * thread.
     */
    public void getRegId() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    // The instance is fetched once and reused by later calls on this activity.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    regId = gcm.register(Constants.SENDER_ID);
                    Constants.DEVICE_TOKEN = regId;
                    msg = "Device registered, registration ID=" + regId;
                    editor.putString("umDeviceToken", regId).commit();
                    Log.d("System out", "Device tyoken: " + regId);
                    Log.i("GCM", msg);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                Log.d("System out", "Register id is:" + msg);
            }
        }.execute(null, null, null);
    }

    /**
     * Expects a JSON array whose first object carries status, message and user details. A string
     * of two characters or fewer, such as "[]", is ignored. An empty array shows "No data found!".
     * A first object without status does nothing. A status of false shows the server message.
     * Malformed JSON is only logged.
     */
    public void Responseoflogin(String result) {
        if (result.length() > 2) {
            String statusCode =
                    null;
            try {
                JSONArray mainarray = new JSONArray(result);
                if (mainarray.length() > 0) {
                    JSONObject json = mainarray.optJSONObject(0);
                    statusCode = json
                            .optString("statusCode");
                    if (json.has("status")) {
                        // getBoolean also accepts the strings "true" and "false". It throws for
                        // any other value, which ends in the catch below without storing anything.
                        Boolean status = json
                                .getBoolean("status");

                        String message = json
                                .optString("message");

                        if (status) {
                            String userId = json
                                    .optString("userId");
                            String gender = json
                                    .optString("gender");
                            String userMobile = json
                                    .optString("userMobile");
                            String userEmail = json
                                    .optString("userEmail");
                            String userType = json
                                    .optString("userType");

                            String userName = json
                                    .optString("userName");
                            String userProfileImage = json
                                    .optString("userProfileImage");
                            String Address2 = json
                                    .optString("userAddress2");
                            String Address1 = json
                                    .optString("userAddress1");
                            String callCenterNumber = json
                                    .optString("callCenterNumber");
                            editor.putString("userId", userId);
                            editor.putString("userMobile", userMobile);
                            editor.putString("userProfileImage", userProfileImage);
                            editor.putString("gender", gender);
                            editor.putString("userEmail", userEmail);
                            editor.putString("userType", userType);
                            editor.putString("userName", userName);
                            // The status key holds the statusCode string, not the boolean status.
                            editor.putString("status", statusCode);

                            // The identifier the user typed is kept, while any stored password
                            // entry is removed.
                            editor.putString("useremail", edEmail1.toString());
                            editor.remove("userpassword");
                            editor.putString("Address2", Address2);
                            editor.putString("Address1", Address1);
                            editor.putString("callCenterNumber", callCenterNumber);
                            editor.putString("loginToken", json
                                    .optString("loginToken"));
                            editor.putString("loginId", json
                                    .optString("loginId"));
                            editor.putString("loginKey", json
                                    .optString("loginKey"));
                            // All the values are written in one commit before DashBoardActivity
                            // starts, so that screen finds them already stored. finish() then
                            // keeps the back button from returning to login.
                            editor.commit();
                            Intent i = new Intent(mContext,
                                    DashBoardActivity.class);
                            startActivity(i);
                            finish();
                        } else {
                            Constants.showToastFull(this,
                                    "" + message, llLogin);
                        }
                    }

                } else {
                    Constants.showToastFull(this, "No data found!", llLogin);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The dialog cannot be dismissed with back or an outside touch. "No" cancels it and builds an
     * identical new one, so it reappears until "Yes" is chosen. "Yes" opens the system location
     * settings. The message text is centered after the dialog is shown.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        buildAlertMessageNoGps();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
        ((TextView) alert.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
    }
}
