/*
 * Activity for requesting password recovery from an email or phone entry. onCreate inflates the
 * layout, binds views through ButterKnife and opens one preferences editor. onClick sends the five
 * clickable views back to LoginActivity, on to SignUpActivity, or into ForgotPasword.
 * ForgotPasword saves the entry as userMobile and posts it with post_async tagged "ForgotPwd".
 * ResponseForgotPwd parses the reply text, saves umId on success and schedules finishRunnable,
 * which after four seconds restarts the task with OTPActivity. onDestroy cancels that pending
 * runnable and dismisses the dialog held in Constants.
 */
package com.garrelix.udsprovider;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.IntentCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.MyEditText;
import com.garrelix.udsprovider.Utils.MyTextView;
import com.garrelix.udsprovider.Utils.commanClass;
import com.garrelix.udsprovider.Utils.post_async;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends Activity {
    /**
     * These fields are filled by ForgotPassword$$ViewBinder during ButterKnife.bind in onCreate,
     * so they are null before that call.
     */
    @Bind(R.id.forgotivback)
    ImageView forgotivback;
    @Bind(R.id.et_forgot_email)
    MyEditText etForgotEmail;
    @Bind(R.id.forgot_email_ll)
    LinearLayout forgotEmailLl;
    @Bind(R.id.ll_recovermypwd)
    LinearLayout llRecovermypwd;
    @Bind(R.id.forgot_signup_text)
    TextView forgotSignupText;
    @Bind(R.id.forgot_back_text)
    TextView forgotBackText;
    @Bind(R.id.login_main_ll)
    LinearLayout loginMainLl;
    @Bind(R.id.llforgot)
    LinearLayout llforgot;
    @Bind(R.id.tv_title_header)
    MyTextView tvTitleHeader;
    @Bind(R.id.ll_header_bg)
    LinearLayout llHeaderBg;
    @Bind(R.id.iv_back_header)
    ImageView ivBackHeader;
    @Bind(R.id.iv_back_call_header)
    ImageView ivBackCallHeader;
    @Bind(R.id.ll_call_header)
    LinearLayout llCallHeader;
    /**
     * Both are set in onCreate. editor is the single editor used for every write in this activity,
     * and each write is followed by commit.
     */
    private SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String emailId = "";
    InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_activity);
        // Must follow setContentView, because the binder looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        preferences = getSharedPreferences(Constants.PREF, MODE_PRIVATE);
        editor = preferences.edit();
        // The header's call area is hidden but still takes its space, since INVISIBLE is used
        // rather than GONE, and the title is cleared.
        llCallHeader.setVisibility(View.INVISIBLE);
        tvTitleHeader.setText("");
    }

    @OnClick({R.id.forgotivback, R.id.ll_recovermypwd, R.id.forgot_signup_text, R.id.forgot_back_text, R.id.iv_back_header})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forgotivback:
                inputMethodManager = (InputMethodManager)getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
                Intent i = new Intent(ForgotPassword.this, LoginActivity.class);
                startActivity(i);
                finish();
                break;
            case R.id.iv_back_header:
            case R.id.forgot_back_text:
                inputMethodManager = (InputMethodManager)getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
                Intent i1 = new Intent(ForgotPassword.this, LoginActivity.class);
                startActivity(i1);
                finish();
                break;
            case R.id.ll_recovermypwd:


                emailId = etForgotEmail.getText().toString();
                // Only an empty field is refused. Text such as " " passes this check and is sent
                // as it is.
                if (emailId.equalsIgnoreCase("")) {
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(ForgotPassword.this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    Constants.showToastFull(ForgotPassword.this, "Please enter your email address or phone", llforgot);

                } else {


                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(ForgotPassword.this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    ForgotPasword(emailId);


                }

                break;
            case R.id.forgot_signup_text:
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(ForgotPassword.this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                Intent intent = new Intent(ForgotPassword.this, SignUpActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        inputMethodManager = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        Intent i = new Intent(ForgotPassword.this, LoginActivity.class);
        startActivity(i);
        finish();
        super.onBackPressed();

    }

    /**
     * Whole-string match against Constants.EMAIL_ADDRESS_PATTERN. matches() fails on a partial
     * match, such as a valid address followed by extra text.
     */
    private boolean checkEmail(String email) {
        return Constants.EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    /**
     * Checks connectivity before building anything. When offline, nothing is saved and only a
     * toast is shown.
     */
    private void ForgotPasword(String s) {
        boolean isnet = commanClass.hasInternetConnection(ForgotPassword.this);
        String forReq = "";
        if (isnet) {
            String url = Constants.SERVER_URL + "/Customer/forgetPassword.htm";
            forReq = "[{\"temp\":" + JSONObject.quote(s) + ",\"type\":" + "\"provider\"" + "}]";
            // The entry is saved as userMobile before the request goes out, so it is stored
            // whatever the reply turns out to be.
            editor.putString("userMobile", s);
            editor.commit();
            new post_async(ForgotPassword.this, "ForgotPwd").execute(url, forReq);
        } else
            Constants.showToastFull(ForgotPassword.this, "No Internet connection!", llforgot);

    }

    /**
     * result must not be null. Text of two characters or fewer, such as "[]", is treated as no
     * data and is not parsed.
     */
    public void ResponseForgotPwd(String result) {
        if (result.length() > 2) {

            try {
                JSONArray mainarry = new JSONArray(result);
                if (mainarry.length() > 0) {
                    JSONObject jsonObject = mainarry.optJSONObject(0);
                    // A first element without status falls through with no toast at all.
                    if (jsonObject.has("status")) {
                        String status = jsonObject.optString("status");
                        String userId = jsonObject.optString("userId");
                        // Success needs status equal to "true" in any letter case and a non-empty
                        // userId. optString returns empty for a missing userId, so that case shows
                        // the failure toast.
                        if (status.equalsIgnoreCase("true") && !userId.equalsIgnoreCase("")) {
                            editor.putString("umId", userId);
                            editor.commit();
                            Constants.showToastFullGreen(ForgotPassword.this, "OTP Send your mobile", llforgot);
                            // The 4000 ms delay leaves the green toast on screen before
                            // finishRunnable moves on.
                            handler.postDelayed(finishRunnable, 4000);
                        } else {
                            Constants.showToastFull(ForgotPassword.this, "Password cannot be recovered successfully", llforgot);
                        }

                    }

                } else {
                    Constants.showToastFull(ForgotPassword.this, "Sorry, no data found!", llforgot);
                }


            } catch (JSONException e) {
                e.printStackTrace();
                Constants.showToastFull(ForgotPassword.this, "Sorry, no data found!", llforgot);
            }
        } else {
            Constants.showToastFull(ForgotPassword.this, "Sorry, no data found!", llforgot);
        }

    }

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on that thread.
     */
    Handler handler = new Handler();
    private Runnable finishRunnable = new Runnable() {
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Removes any second copy posted by an earlier reply, so OTPActivity is
                        // started only once.
                        handler.removeCallbacks(finishRunnable);
                        Intent intent = new Intent(ForgotPassword.this, OTPActivity.class);
                        ComponentName cn = intent.getComponent();
                        // makeRestartActivityTask builds an intent that clears the current task
                        // and makes OTPActivity its root, so Back from the OTP screen cannot reach
                        // this screen or earlier ones.
                        Intent mainIntent = IntentCompat.makeRestartActivityTask(cn);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mainIntent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

        }


    };
    @Override
    protected void onDestroy() {
        // Cancels a pending finishRunnable so a destroyed activity never launches OTPActivity four
        // seconds later.
        handler.removeCallbacks(finishRunnable);
        super.onDestroy();
        try {
            // Constants.dialog is a static field shared across screens. It is dismissed and
            // cleared here so no dialog is left showing after this screen is gone.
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
