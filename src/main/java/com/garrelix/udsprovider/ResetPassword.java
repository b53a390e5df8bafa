/*
 * Collects an OTP, a new password and its confirmation, then posts a reset request for the user id
 * taken from the intent extra "umId". Submitting checks that the two password entries match and
 * that a connection exists before building a one-element JSON array. That array is passed with the
 * endpoint URL to post_async, tagged "ResetPassword". ResponseResetPassword takes a reply string
 * and reports success or failure with a toast. On success, finishRunnable runs four seconds later,
 * restarts the task at LoginActivity and closes this screen.
 */
package com.garrelix.udsprovider;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.IntentCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.MyEditText;
import com.garrelix.udsprovider.Utils.MyTextView;
import com.garrelix.udsprovider.Utils.commanClass;
import com.garrelix.udsprovider.Utils.post_async;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassword extends Activity implements View.OnClickListener {
    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call. They
     * are not private because the generated binder assigns them directly.
     */
    @Bind(R.id.et_forgot_otp)
    MyEditText RP_otpField;
    @Bind(R.id.et_forgot_password)
    MyEditText RP_passwordField;
    @Bind(R.id.et_forgot_confirm_password)
    MyEditText RP_confirmPassword;
    @Bind(R.id.ll_submit)
    LinearLayout RP_submit;
    @Bind(R.id.llforgot)
    LinearLayout llforgot;
    @Bind(R.id.tv_title_header)
    MyTextView tv_title_header;
    @Bind(R.id.iv_back_header)
    ImageView iv_back_header;
    String umId = "";
    /**
     * Created while the activity is being constructed on the main thread, so the runnables it
     * posts run there too.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Must come before the listener and header setup below, which use the bound fields.
        ButterKnife.bind(this);
        RP_submit.setOnClickListener(this);
        tv_title_header.setText("Reset Password");
        // With the back icon hidden, the submit layout is the only view that reaches onClick.
        iv_back_header.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == RP_submit) {
            forgotPassword();

        }
    }

    private void forgotPassword() {
        // Read again on every submit. An empty id makes the tap do nothing, with no message.
        umId = getIntent().getExtras().getString("umId");
        Log.v("UserId", umId);
        if (!umId.equals("")) {
            // Only equality is checked, so two equal entries pass even when both are empty.
            if (!RP_confirmPassword.getText().toString().equals(RP_passwordField.getText().toString())) {
                Constants.showToastFull(ResetPassword.this, "Entered password not matched", llforgot);
            } else if (commanClass.hasInternetConnection(ResetPassword.this)) {
                String forgtpassword = Constants.SERVER_URL + "/Customer/resetPassword.htm";
                // JSONObject.quote wraps each value in quotes and escapes it, so an umId of 42
                // becomes "42" and the text stays valid JSON. The body is a one-element array,
                // [{"umId": "42", "otpCode": ..., "umPassword": ...}].
                String reset = "[{\"umId\": " + JSONObject.quote(umId) + ", \"otpCode\": " + JSONObject.quote(RP_otpField.getText().toString()) + " , " +
                        "\"umPassword\": " + JSONObject.quote(RP_passwordField.getText().toString()) + "}]";

                new post_async(ResetPassword.this, "ResetPassword").execute(forgtpassword, reset);
            } else {
                Constants.showToastFull(ResetPassword.this, "No Internet connection!", llforgot);
            }
        }
    }

    public void ResponseResetPassword(String result) {
        // Replies of two characters or fewer count as no data. An empty array "[]" has length 2
        // and lands here.
        if (result.length() > 2) {
            try {
                JSONArray mainarry = new JSONArray(result);
                JSONObject jsonObject = mainarry.optJSONObject(0);
                // A longer reply that is still an empty array, such as "[ ]" of length 3, passes
                // the first check but fails this one and shows no toast at all.
                if (mainarry.length() > 0) {
                    String status = jsonObject.optString("status");
                    String userid = jsonObject.optString("userId");
                    // Success needs a status of "true" (in any case) and a non-empty userId, and
                    // both are read with optString.
                    if (status.equalsIgnoreCase("true") && !userid.equalsIgnoreCase("")) {
                        Constants.showToastFullGreen(ResetPassword.this, "Successfully Recover Password", llforgot);
                        // The 4000 ms delay leaves the success toast on screen before the task is
                        // restarted.
                        handler.postDelayed(finishRunnable, 4000L);
                    } else {
                        Constants.showToastFull(ResetPassword.this, "Password cannot be recovered successfully", llforgot);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Constants.showToastFull(ResetPassword.this, "Sorry, no data found!", llforgot);
            }
        } else {
            Constants.showToastFull(ResetPassword.this, "Sorry, no data found!", llforgot);
        }
    }

    /**
     * Posted on the main-thread handler, so runOnUiThread runs the inner block at once. It drops
     * any other pending copies of itself and then starts LoginActivity as the root of a cleared
     * task. Finishing this activity afterwards removes it from the back stack.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            ResetPassword.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        handler.removeCallbacks(finishRunnable);

                        Intent intent = new Intent(ResetPassword.this, LoginActivity.class);
                        ComponentName cn = intent.getComponent();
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
}
