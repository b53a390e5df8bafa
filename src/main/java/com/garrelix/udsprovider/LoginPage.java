/*
 * Signs a service provider in through Facebook or Google, then asks the app's server whether that
 * email already has an account. A successful social sign-in stores name, email, gender and id in
 * shared preferences, starts a background download of the profile picture into imageDataString,
 * and calls checkLoginStatus. A reply whose status is "User Login Successfully" stores the account
 * and opens DashBoardActivity. A reply whose status is "false" opens a dialog for phone and
 * address, after which Signup posts a registration and Responseofsignup moves on to OTPActivity.
 * The preferences carry the profile from one step to the next, so each step reads what an earlier
 * step committed. On Android M and later the screen also walks a chain of runtime permissions and
 * closes as soon as one is refused.
 */
package com.garrelix.udsprovider;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.MyTextView;
import com.garrelix.udsprovider.Utils.commanClass;
import com.garrelix.udsprovider.Utils.post_async;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the Google API callback target, so onClick, onConnected
 * and onConnectionFailed all work on the fields below.
 */
public class LoginPage extends Activity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String PERMISSION = "publish_actions";
    MyTextView tv_fb, tv_create_an_account, tv_google;
    String edEmail1 = "";
    String edPassword1 = "";
    /**
     * Set to "fb" or "gplus" once a social profile has been stored; ShowDialogAddContact passes it
     * to Signup as the umApp value, so it stays "" until a sign-in succeeds.
     */
    String socialSelection = "";
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;
    LoginButton fblogin;
    private boolean canPresentShareDialog;
    private boolean canPresentShareDialogWithPhotos;
    /**
     * Besides being restored from the saved bundle in onCreate, it is only ever set to NONE in
     * this class; the Facebook error callback shows its alert only when the value is not NONE.
     */
    private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }

    private ShareDialog shareDialog;
    /**
     * Shared by LoginManager, the LoginButton and the ShareDialog; onActivityResult hands every
     * result to it so that whichever of them started a flow receives its callback.
     */
    private CallbackManager callbackManager;
    ImageView genderToggle;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * True while a Google sign-in resolution screen is open; it stops onConnectionFailed from
     * starting a second one until onActivityResult clears it.
     */
    private boolean mIntentInProgress;
    /**
     * Request code for the Google resolution screen; onActivityResult reconnects the Google client
     * only for this code.
     */
    private static final int RC_SIGN_IN = 0;
    private PendingAction pendingAction = PendingAction.NONE;
    AccessToken accessToken;
    /**
     * Bundle key under which onCreate looks for a saved PendingAction name.
     */
    private final String PENDING_ACTION_BUNDLE_KEY =
            "com.garrelix.udsprovider:PendingAction";
    private LoginButton fb_button;
    String accessTokennew = "";
    LinearLayout ll_sign_in, ll_call_header, ll_header_bg;
    MyTextView tv_title_header;
    /**
     * Built only when the Google option is tapped; onResume checks it for null before
     * disconnecting.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * One code serves every permission in the chain, so onRequestPermissionsResult cannot tell
     * which permission was answered and restarts the chain from the first step.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private String g_pluse_email = "";
    /**
     * Later holds the PNG bytes of the last downloaded profile picture; getByteArray returns a new
     * array that replaces this initial buffer.
     */
    byte[] data = new byte[102400];
    /**
     * Base64 text of that picture, written by a background task and read by Signup as
     * umProfileImage; it stays "" when no download has finished or a download failed.
     */
    String imageDataString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the Facebook SDK before the layout, which contains the LoginButton, is
        // inflated.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.login_page);
        // The preferences and editor must exist before init() and before the callbacks below,
        // because every callback commits the profile through editor.
        preferences = getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE);
        editor = preferences.edit();
        init();
        callbackManager = CallbackManager.Factory.create();
        // Global Facebook login callback; results arrive through callbackManager, which
        // onActivityResult feeds.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("System out", "response get is: success");
                        accessTokennew = loginResult.getAccessToken().getToken();
                        // Clears the previous social profile first, so if the Graph request below
                        // fails, another account's values are not left in place.
                        editor.putString("fb_id", "");
                        editor.putString("socialname", "");
                        editor.putString("socialemail", "");
                        editor.putString("socialgender", "");
                        editor.commit();
                        // Asks Graph for the signed-in user's own profile; the callback runs once
                        // the response arrives.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        Log.d("System out", "response get is:" + response.toString());
                                        try {
                                            // getString throws when a field is absent, for example
                                            // when email was not granted; the catch below then
                                            // shows a toast, and no login request is sent. Gender
                                            // uses optString, so a missing gender is stored as "".
                                            editor.putString("fb_id", object.getString("id"));
                                            editor.putString("socialname", object.getString("name"));
                                            editor.putString("socialemail", object.getString("email"));
                                            editor.putString("socialgender", object.optString("gender"));
                                            editor.commit();
                                            // Ends the Facebook session once the profile is read;
                                            // from here on only the stored values are used.
                                            LoginManager.getInstance().logOut();
                                            socialSelection = "fb";
                                            // Builds the small profile picture URL from the user's
                                            // Facebook id.
                                            final String str_URL = "https://graph.facebook.com/" + object.getString("id") + "/picture?type=small";
                                            // Downloads the picture off the main thread and leaves
                                            // its Base64 text in imageDataString for a later
                                            // Signup.
                                            new AsyncTask<Void, Void, Void>() {
                                                @Override
                                                protected Void doInBackground(Void... params) {
                                                    Bitmap bm = getBitmapFromURL(str_URL);
                                                    if (bm != null) {
                                                        try {
                                                            data = getByteArray(bm);
                                                            imageDataString = base64Encode(data);
                                                        } catch (Exception e1) {
                                                            e1.printStackTrace();
                                                        }
                                                    }
                                                    return null;
                                                }
                                            }.execute();

                                            // Reads the email back from preferences; the commit
                                            // above has already written it, so it is the email
                                            // from this response.
                                            checkLoginStatus(preferences.getString("socialemail", ""), "fb");
                                        } catch (Exception e) {
                                            Log.d("System out", "please enter valid email or password");
                                            e.printStackTrace();
                                            Toast.makeText(LoginPage.this, "Could not get your email address from Facebook", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                        /* make the API call */

                        Bundle parameters = new Bundle();
                        // Requests five fields, but only id, name, email and gender are stored;
                        // birthday is not read.
                        parameters.putString("fields", "id,name,email,gender,birthday");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.d("System out", "in on error" + exception.toString());
                        // Shows the alert only for an authorization error while an action is
                        // pending, then resets the pending action; other errors are only logged.
                        if (pendingAction != PendingAction.NONE
                                && exception instanceof FacebookAuthorizationException) {
                            showAlert();
                            pendingAction = PendingAction.NONE;
                        }
                    }

                    private void showAlert() {
                        new AlertDialog.Builder(LoginPage.this)
                                .setTitle(R.string.cancelled)
                                .setMessage(R.string.permission_not_granted)
                                .setPositiveButton(R.string.ok, null)
                                .show();

                    }
                });
        try {
            // Runtime permissions exist only from Android M, so the permission chain starts only
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                givePhoneStatePermission();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shares the same callbackManager, so share results also come back through
        // onActivityResult and reach shareCallback.
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);

        // Restores the pending action by enum name; with no saved value the default name "NONE" is
        // used.
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY, PendingAction.NONE.name());
            pendingAction = PendingAction.valueOf(name);
        }

        // Asks the SDK whether the share dialog can show link content and photo content on this
        // device.
        canPresentShareDialog = ShareDialog.canShow(
                ShareLinkContent.class);

        canPresentShareDialogWithPhotos = ShareDialog.canShow(
                SharePhotoContent.class);

        // This view is found by the same id as fblogin, so these three read permissions replace
        // the two that init() set.
        List permissionNeeds = Arrays.asList("public_profile", "email", "user_birthday");
        LoginButton fb_button = (LoginButton) findViewById(R.id.fb_id);
        fb_button.setReadPermissions(permissionNeeds);
    }

    /**
     * Binds the views and routes their clicks to onClick; it must run after setContentView so that
     * findViewById finds them.
     */
    private void init() {
        tv_fb = (MyTextView) findViewById(R.id.tv_fb);
        tv_create_an_account = (MyTextView) findViewById(R.id.tv_create_an_account);
        tv_google = (MyTextView) findViewById(R.id.tv_google);
        ll_sign_in = (LinearLayout) findViewById(R.id.ll_sign_in);
        fblogin = (LoginButton) findViewById(R.id.fb_id);
        fblogin.setOnClickListener(this);
        fblogin.setReadPermissions(Arrays.asList("public_profile", "email"));
        tv_fb.setOnClickListener(this);
        tv_google.setOnClickListener(this);
        tv_create_an_account.setOnClickListener(this);
        ll_sign_in.setOnClickListener(this);
    }

    /**
     * First link of a chain: each method checks one permission and, if it is granted, calls the
     * next; otherwise it requests that permission and stops. The order is phone state, fine
     * location, write storage, read storage, contacts, accounts, camera.
     */
    public void givePhoneStatePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(LoginPage.this,
                Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            getLocationPermission();
        } else {
            ActivityCompat.requestPermissions(LoginPage.this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    public void getLocationPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(LoginPage.this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            getWriteStoragePermission();
        } else {
            ActivityCompat.requestPermissions(LoginPage.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    public void getWriteStoragePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(LoginPage.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            getReadStoragePermission();
        } else {
            ActivityCompat.requestPermissions(LoginPage.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    public void getReadStoragePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(LoginPage.this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            getContactPermission();
        } else {
            ActivityCompat.requestPermissions(LoginPage.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    public void getContactPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(LoginPage.this,
                Manifest.permission.READ_CONTACTS);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            getAccountPermission();
        } else {
            ActivityCompat.requestPermissions(LoginPage.this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    public void getAccountPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(LoginPage.this,
                Manifest.permission.GET_ACCOUNTS);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            getCameraPermission();
        } else {
            ActivityCompat.requestPermissions(LoginPage.this,
                    new String[]{Manifest.permission.GET_ACCOUNTS},
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    /**
     * Last link: it requests CAMERA only when it is missing, and once it is granted the chain ends
     * without another call.
     */
    public void getCameraPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(LoginPage.this,
                Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LoginPage.this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    /**
     * A grant restarts the chain at READ_PHONE_STATE, and steps that are already granted pass
     * straight through, so each round asks for at most one missing permission. Example: with phone
     * state and location granted but write storage missing, the chain stops at write storage; a
     * refusal there closes the screen. An empty result array counts as a refusal.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission Granted
                    givePhoneStatePermission();
                } else {
                    //permission Denied
                    finish();
                }
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the Facebook callbackManager first so that Facebook login and
        // share results reach their callbacks.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // After the Google resolution screen returns, clears the in-progress flag and reconnects
        // unless a connection attempt is already running, which leads again to onConnected or
        // onConnectionFailed.
        if (requestCode == RC_SIGN_IN) {
            mIntentInProgress = false;
            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        }
    }

    /**
     * Dispatches by comparing the clicked view with the fields bound in init().
     */
    @Override
    public void onClick(View v) {
        if (v == tv_fb) {
            // Passes a tap on the custom Facebook label to the LoginButton, so both start the same
            // path.
            fblogin.performClick();
        } else if (v == fblogin) {

            // Replaces this activity as the button's click listener; from then on each tap on the
            // button registers another LoginResult callback on it, and the tap no longer reaches
            // this method.
            fblogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    fblogin.registerCallback(callbackManager,
                            new FacebookCallback<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult loginResult) {
                                    // Does the same work as the LoginManager callback in onCreate:
                                    // clear the old profile, fetch the new one, log out, download
                                    // the picture and check the login.
                                    accessTokennew = loginResult.getAccessToken().getToken();

                                    editor.putString("fb_id", "");
                                    editor.putString("socialname", "");
                                    editor.putString("socialemail", "");
                                    editor.putString("socialgender", "");
                                    editor.commit();
                                    GraphRequest request = GraphRequest.newMeRequest(
                                            loginResult.getAccessToken(),
                                            new GraphRequest.GraphJSONObjectCallback() {
                                                @Override
                                                public void onCompleted(JSONObject object, GraphResponse response) {
                                                    Log.d("System out", "response get is:" + response.toString());
                                                    try {

                                                        editor.putString("fb_id", object.getString("id"));
                                                        editor.putString("socialname", object.getString("name"));
                                                        editor.putString("socialemail", object.getString("email"));
                                                        editor.putString("socialgender", object.optString("gender"));
                                                        editor.commit();
                                                        LoginManager.getInstance().logOut();
                                                        socialSelection = "fb";

                                                        final String str_URL = "https://graph.facebook.com/" + object.getString("id") + "/picture?type=small";
                                                        new AsyncTask<Void, Void, Void>() {
                                                            @Override
                                                            protected Void doInBackground(Void... params) {
                                                                Bitmap bm = getBitmapFromURL(str_URL);
                                                                if (bm != null) {
                                                                    try {
                                                                        data = getByteArray(bm);
                                                                        imageDataString = base64Encode(data);
                                                                    } catch (Exception e1) {
                                                                        e1.printStackTrace();
                                                                    }
                                                                }
                                                                return null;
                                                            }
                                                        }.execute();

                                                        checkLoginStatus(preferences.getString("socialemail", ""), "fb");
                                                    } catch (Exception e) {
                                                        Log.d("System out", "please enter valid email or password");
                                                        e.printStackTrace();
                                                        Toast.makeText(LoginPage.this, "Could not get your email address from Facebook", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            });
                                    /* make the API call */

                                    Bundle parameters = new Bundle();
                                    parameters.putString("fields", "id,name,email,gender,birthday");
                                    request.setParameters(parameters);
                                    request.executeAsync();

                                }

                                @Override
                                public void onCancel() {

                                    Log.e("System out", "Fblogin result :cancel =  ");
                                }

                                @Override
                                public void onError(FacebookException exception) {

                                    Log.e("System out", "Fblogin result :exception =  " + exception.toString());
                                }

                            });

                }
            });
        } else if (v == tv_google) {
            // Builds a Google client with the Plus API and login scope, with this activity
            // receiving both success and failure callbacks.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Plus.API)
                    .addScope(Plus.SCOPE_PLUS_LOGIN)
                    .build();
            // The connection result arrives in onConnected or onConnectionFailed.
            mGoogleApiClient.connect();
        } else if (v == tv_create_an_account) {
            // Starts sign-up without finishing this screen, so Back returns here.
            Intent intent = new Intent(this, SignUpActivity.class);
            startActivity(intent);
        } else if (v == ll_sign_in) {
            // Opens the email and password login screen; this screen stays on the back stack.
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        moveTaskToBack(false);
    }

    @Override
    protected void onDestroy() {
        // Runs the Constants.executeLogcat helper with this activity before the normal teardown.
        Constants.executeLogcat(LoginPage.this);
        super.onDestroy();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Toast.makeText(this, "User is connected!", Toast.LENGTH_LONG).show();
        editor.putString("socialemail", Plus.AccountApi.getAccountName(mGoogleApiClient));
        editor.commit();
        // Without a current Person, nothing else happens: no profile is stored and no login
        // request is sent.
        if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
            Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
            try {
                // Parses the Person's string form as JSON and reads each field with optString, so
                // a missing id, displayName or gender becomes "" instead of throwing.
                JSONObject jsonObject = new JSONObject(person.toString());

                editor.putString("gpluse_id", jsonObject.optString("id"));
                editor.putString("socialname", jsonObject.optString("displayName"));
                editor.putString("socialgender", jsonObject.optString("gender"));

                editor.commit();
                socialSelection = "gplus";

                String personPhoto=null;
                try{
                    // When getImage() returns null, String.valueOf gives "null", which the
                    // JSONObject constructor rejects; the inner catch then skips the download, and
                    // login still goes ahead.
                    personPhoto = String.valueOf(person.getImage());
                    JSONObject jsonObject1 = new JSONObject(personPhoto.toString());
                    final String str_URL = jsonObject1.optString("url");
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            Bitmap bm = getBitmapFromURL(str_URL);
                            if (bm != null) {
                                try {
                                    data = getByteArray(bm);
                                    imageDataString = base64Encode(data);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                            return null;
                        }
                    }.execute();
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                // Disconnects once the profile has been read; checkLoginStatus below needs only
                // the stored email.
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.disconnect();
                }

                AppEventsLogger.activateApp(this);
                // Sends the login check with the account email committed at the start of this
                // method.
                checkLoginStatus(preferences.getString("socialemail", ""), "gplus");

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "Could not get your profile from Google", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Starts Google's resolution screen only when the failure has one and no resolution is
        // already open; if starting it fails, the flag is cleared so the next failure can try
        // again.
        if (!mIntentInProgress && connectionResult.hasResolution()) {
            try {
                mIntentInProgress = true;
                connectionResult.startResolutionForResult(this, RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                mIntentInProgress = false;
            }
        }
    }

    /**
     * Standard Base64: each group of 3 bytes becomes 4 characters, and a short last group is
     * padded with '='. Example: the bytes of "Man" (0x4D, 0x61, 0x6E) give indexes 19, 22, 5 and
     * 46, which is "TWFu".
     */
    private static String base64Encode(byte[] in) {

        String codes = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
        // Only an initial capacity; the buffer grows as needed, and the output length is 4 ×
        // ceil(n / 3).
        StringBuffer out = new StringBuffer((in.length * 4) / 3);
        int b;
        for (int i = 0; i < in.length; i += 3) {
            // Masking with & works on the int-promoted byte, so negative bytes such as 0xFF still
            // give indexes 0 to 63.
            b = (in[i] & 0xFC) >> 2;
            out.append(codes.charAt(b));
            b = (in[i] & 0x03) << 4;

            if (i + 1 < in.length) {
                b |= (in[i + 1] & 0xF0) >> 4;
                out.append(codes.charAt(b));
                b = (in[i + 1] & 0x0F) << 2;
                if (i + 2 < in.length) {
                    b |= (in[i + 2] & 0xC0) >> 6;
                    out.append(codes.charAt(b));
                    b = in[i + 2] & 0x3F;
                    out.append(codes.charAt(b));
                } else {
                    // Two bytes left: three characters carry 16 bits plus two zero bits, then one
                    // '=' pads the group to four.
                    out.append(codes.charAt(b));
                    out.append('=');
                }
            } else {
                // One byte left: two characters, then "==". Example: "M" alone gives indexes 19
                // and 16, which is "TQ==".
                out.append(codes.charAt(b));
                out.append("==");
            }
        }
        return out.toString();
    }

    /**
     * Encodes the bitmap as PNG in memory; PNG is lossless, so the quality value 75 has no effect.
     */
    public byte[] getByteArray(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 75, bos);
        return bos.toByteArray();
    }


    /**
     * Handles results of the ShareDialog built in onCreate: errors and posted stories each show an
     * alert, and a cancel is only logged.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.d("System out", "Cancelled");
        }

        @Override
        public void onError(FacebookException error) {
            Log.d("System out", String.format("Error: %s", error.toString()));
            String title = getString(R.string.error);
            String alertMessage = error.getMessage();
            showResult(title, alertMessage);
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            Log.d("System out", "Success!" + result);
            // Shows the success alert only when the SDK returns a post id; without one, the
            // success is only logged.
            if (result.getPostId() != null) {
                String title = getString(R.string.success);
                String id = result.getPostId();
                String alertMessage = getString(R.string.successfully_posted_post, id);
                showResult(title, alertMessage);
            }
        }

        private void showResult(String title, String alertMessage) {
            new AlertDialog.Builder(LoginPage.this)
                    .setTitle(title)
                    .setMessage(alertMessage)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    };

    /**
     * Callers run it in an AsyncTask, off the main thread; it ends before the login request they
     * send next, which goes through the same serial executor.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {

            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null when the body is not a decodable image, so the callers'
            // null check covers that case as well as the IOException path below.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops any Google connection left open when the screen comes back, so the next Google tap
        // starts a new connect.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        // Reports the app as active to Facebook app events each time the screen resumes.
        AppEventsLogger.activateApp(this);
    }

    /**
     * Posts the email and provider name to the server's social login endpoint. With media "" it
     * first clears the default Google account and disconnects; the calls in this class always pass
     * "fb" or "gplus".
     */
    void checkLoginStatus(String email, String media) {
        if (media.equalsIgnoreCase("")) {
            if (mGoogleApiClient.isConnected()) {
                Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
                mGoogleApiClient.disconnect();
            }
        }

        String CheckLoingurl = Constants.SERVER_URL + "/Customer/loginWithFbAndGPlus.htm";
        // JSONObject.quote wraps a value in quotes and escapes it, so an email such as a"b is sent
        // as "a\"b" and the array stays valid JSON.
        String jsonforLoginSocial = "[{\"userEmail\":" + JSONObject.quote(email) + ",\"type\":\"Provider\",\"login\":" + JSONObject.quote(media) + "}]";
        new post_async(LoginPage.this, "SocialLogin").execute(CheckLoingurl, jsonforLoginSocial);
    }

    /**
     * Parses a JSON array reply of the kind checkLoginStatus requests; nothing in this class calls
     * it, so it is public for outside callers.
     */
    public void ResponseofSocialMedia(String response) {
        // A body of two characters or fewer, such as "[]", is treated as no data.
        if (response.length() > 2) {
            try {
                JSONArray jarray = new JSONArray(response);
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject job = jarray.getJSONObject(i);
                    if (job.has("status")) {
                        // Status "false" means the server has no account for this email, so the
                        // user is asked for phone and address before registration.
                        if (job.getString("status").equalsIgnoreCase("false")) {
                            ShowDialogAddContact();
                        } else if (job.getString("status").equalsIgnoreCase("User Login Successfully")) {
                            String userId = job.optString("userId");
                            String gender = job.optString("gender");
                            String userMobile = job.optString("userMobile");
                            String userEmail = job.optString("userEmail");
                            String userType = job.optString("userType");
                            String userName = job.optString("userName");
                            String userProfileImage = job.optString("userProfileImage");

                            editor.putString("userId", userId);
                            editor.putString("userMobile", userMobile);
                            editor.putString("userProfileImage", userProfileImage);
                            editor.putString("gender", gender);
                            editor.putString("userEmail", userEmail);
                            editor.putString("userType", userType);
                            editor.putString("userName", userName);
                            editor.putString("useremail", userEmail);
                            editor.putString("userpassword", "");
                            editor.putString("loginToken", job.optString("loginToken"));
                            editor.putString("loginId", job.optString("loginId"));
                            editor.putString("loginKey", job.optString("loginKey"));

                            editor.commit();

                            Intent dashboardIntent = new Intent(LoginPage.this, DashBoardActivity.class);
                            startActivity(dashboardIntent);
                            finish();
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else {
            Log.e("System out", "No data found");
        }
    }

    /**
     * Registers the social user from the preferences that ShowDialogAddContact and the sign-in
     * callbacks committed; without a connection it only shows a toast.
     */
    void Signup(String app) {
        if (commanClass.hasInternetConnection(this)) {
            String CheckLoingurl = Constants.SERVER_URL + "/Provider/signUp.htm";
            // Every text value goes through JSONObject.quote except the picture, which is placed
            // inside literal quotes; Base64 output contains only letters, digits, '+', '/' and
            // '=', none of which needs escaping.
            String jsonforsignUp = "[{\"umFirstName\":" + JSONObject.quote(preferences.getString("socialname", "")) + ",\"umEmail\":" + JSONObject.quote(preferences.getString("socialemail", ""))
                    + ",\"umMobile\":" + JSONObject.quote(preferences.getString("socialcontact", ""))
                    + ",\"umPassword\":\"" + "" + "\","
                    + "\"umCompany\":" + JSONObject.quote(preferences.getString("socialCompany", "")) + ","
                    + "\"umAddress1\":" + JSONObject.quote(preferences.getString("socialAddress1", "")) + ","
                    + "\"umAddress2\":" + JSONObject.quote(preferences.getString("socialAddress2", "")) + ","
                    + "\"umCity\":" + JSONObject.quote(preferences.getString("socialCity", "")) + ","
                    + "\"umZipCode\":" + JSONObject.quote(preferences.getString("socialZipCode", "")) + ","
                    + "\"umDeviceType\":\"" + "Android" + "\","
                    + "\"umGender\":" + JSONObject.quote(preferences.getString("socialgender", "")) + ","
                    + "\"umProfileImage\":\"" + imageDataString + "\","
                    + "\"umDeviceToken\":" + JSONObject.quote(preferences.getString("umDeviceToken", ""))
                    + ",\"umApp\":" + JSONObject.quote(app)
                    + "}]";

            // Keeps the mobile number in a static field as well, next to the JSON that carries it.
            Constants.UserSignUpMobile = preferences.getString("socialcontact", "");
            new post_async(LoginPage.this, "SocialSignup").execute(CheckLoingurl, jsonforsignUp);
        } else {
            Toast.makeText(this, "No Internet connection!", Toast.LENGTH_LONG).show();
        }
    }

    public void Responseofsignup(String result) {
        // Only the first element of the reply is read; any status other than "User Register
        // Successful" is shown to the user as a toast.
        if (result.length() > 2) {
            try {
                JSONArray mainarray = new JSONArray(result);
                if (mainarray.length() > 0) {
                    JSONObject json = mainarray.optJSONObject(0);
                    if (json.has("status")) {
                        if (json.optString("status").equalsIgnoreCase("User Register Successful")) {
                            String userMobile = json.optString("userMobile");
                            String userType = json.optString("userType");
                            String userName = json.optString("userName");
                            String userId = json.optString("userId");
                            String deviceToken = json.optString("deviceToken");
                            String status = json.optString("status");

                            // Stores the new id under two keys, and also in Constants.userId,
                            // before OTPActivity starts and this screen finishes.
                            editor.putString("userId", userId);
                            // OTPActivity sends the provider's id as "umId".
                            editor.putString("umId", userId);
                            Constants.userId =userId;
                            editor.putString("userMobile", userMobile);
                            editor.putString("userType", userType);
                            editor.putString("userName", userName);
                            editor.putString("status", status);
                            // The email comes from the social profile in preferences, since the
                            // registration reply's fields read here do not include one.
                            editor.putString("userEmail", preferences.getString("socialemail",""));
                            editor.commit();
                            Intent otpIntent = new Intent(this, OTPActivity.class);
                            startActivity(otpIntent);
                            finish();

                        } else {
                            Toast.makeText(this, "" + json.optString("status"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects phone and address for a social user the server does not know; its submit button
     * leads to Signup.
     */
    private void ShowDialogAddContact() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.enternumber);
        dialog.setCancelable(true);

        final EditText et_sosaddcontact_mobileno = (EditText) dialog.findViewById(R.id.addcontact_mobileno);
        final EditText et_add_company = (EditText) dialog.findViewById(R.id.add_company);
        final EditText et_add_flat_block = (EditText) dialog.findViewById(R.id.add_flat_block);
        final EditText et_add_street_no = (EditText) dialog.findViewById(R.id.add_street_no);
        final EditText et_add_city_edit = (EditText) dialog.findViewById(R.id.add_city_edit);
        final EditText et_add_add_zipcode = (EditText) dialog.findViewById(R.id.add_zipcode);

        TextView btn_sosaddcontact_submit = (TextView) dialog.findViewById(R.id.btn_sosaddcontact_submit);

        btn_sosaddcontact_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contact_mobileno = et_sosaddcontact_mobileno.getText().toString();
                String contact_company = et_add_company.getText().toString();
                String contact_flat_block = et_add_flat_block.getText().toString();
                String contact_street_no = et_add_street_no.getText().toString();
                String contact_city_edit = et_add_city_edit.getText().toString();
                String contact_zipcode = et_add_add_zipcode.getText().toString();

                // When all six fields are empty a single message is shown; otherwise the fields
                // are checked one by one, in the order they appear in the form.
                if (contact_mobileno.equalsIgnoreCase("") && contact_company.equalsIgnoreCase("")
                            && contact_flat_block.equalsIgnoreCase("") && contact_street_no.equalsIgnoreCase("")
                            && contact_city_edit.equalsIgnoreCase("") && contact_zipcode.equalsIgnoreCase("")){

                    Toast.makeText(LoginPage.this,"Please enter your all fields are mandatory",Toast.LENGTH_SHORT).show();
                }else if (contact_mobileno.length() < 10) {
                    Toast.makeText(LoginPage.this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                } else if (contact_company.length() == 0) {
                    Toast.makeText(LoginPage.this, "Please enter company name", Toast.LENGTH_SHORT).show();
                } else if (contact_flat_block.length() == 0) {
                    Toast.makeText(LoginPage.this, "Please enter flat/block no.", Toast.LENGTH_SHORT).show();
                } else if (contact_street_no.length() == 0) {
                    Toast.makeText(LoginPage.this, "Please enter street address.", Toast.LENGTH_SHORT).show();
                } else if (contact_city_edit.length() == 0) {
                    Toast.makeText(LoginPage.this, "Please enter city.", Toast.LENGTH_SHORT).show();
                } else if (contact_zipcode.length() == 0) {
                    Toast.makeText(LoginPage.this, "Please enter zipcode.", Toast.LENGTH_SHORT).show();
                } else {
                        // Each value is committed as it is written, so Signup, which reads them
                        // back from preferences, sees all six.
                        editor.putString("socialcontact",contact_mobileno).commit();
                        editor.putString("socialCompany",contact_company).commit();
                        editor.putString("socialAddress1",contact_flat_block).commit();
                        editor.putString("socialAddress2",contact_street_no).commit();
                        editor.putString("socialCity",contact_city_edit).commit();
                        editor.putString("socialZipCode",contact_zipcode).commit();
                        // socialSelection holds "fb" or "gplus" from the sign-in that led here;
                        // the dialog closes after the request starts.
                        Signup(socialSelection);
                        dialog.dismiss();
                    }
            }
        });

        dialog.setCancelable(true);
        dialog.show();
    }
}
