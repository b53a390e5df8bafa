/*
 * Resets a password using a one-time code. The user enters the code, a new password and its
 * confirmation, and VerifyOtp checks them locally before posting umId, the code and the password
 * to the reset endpoint. A separate resend action posts the stored mobile number to request a new
 * code. responsofgetopt handles the verify reply: on success it clears the OTPVerifiScreen
 * preference and moves to LoginActivity. responsofResendopt only reports the resend result as a
 * toast. OTPVerifiScreen is set to "OTP" when the screen is created and stays set until
 * verification succeeds.
 */
package com.garrelix.udsprovider;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.MyEditText;
import com.garrelix.udsprovider.Utils.MyTextView;
import com.garrelix.udsprovider.Utils.commanClass;
import com.garrelix.udsprovider.Utils.post_async;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OTPActivity extends Activity implements View.OnClickListener {
    ImageView iv_back_header;
    MyTextView tv_title_header;
    MyEditText ed_otp,new_password,confirm_password;
    MyTextView tv_verity;
    MyTextView tv_received_otp;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    LinearLayout ll_otpmain,ll_header_bg,ll_call_header;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opt_activity);
        preferences = getSharedPreferences(Constants.PREF, MODE_PRIVATE);
        editor      = preferences.edit();

        init();
        try
        {
            // Marks the OTP step as pending in preferences; commit writes it synchronously.
            editor.putString("OTPVerifiScreen","OTP");
            editor.commit();
            Constants.executeLogcat(this);
        } catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    private void init(){
        iv_back_header  = (ImageView) findViewById(R.id.iv_back_header);
        // The header icon is swapped to a back arrow, and tapping it only finishes this screen.
        iv_back_header.setImageResource(R.drawable.back_arrow);
        ll_call_header  = (LinearLayout) findViewById(R.id.ll_call_header);
        ll_call_header.setVisibility(View.INVISIBLE);
        ll_header_bg= (LinearLayout) findViewById(R.id.ll_header_bg);
        ll_otpmain= (LinearLayout) findViewById(R.id.ll_otpmain);
        tv_title_header = (MyTextView) findViewById(R.id.tv_title_header);
        new_password=(MyEditText) findViewById(R.id.new_password);
        confirm_password=(MyEditText) findViewById(R.id.confirm_password);
        tv_title_header.setText("Verify");
        ed_otp      = (MyEditText) findViewById(R.id.ed_otp);
        tv_verity   = (MyTextView) findViewById(R.id.tv_verity);
        tv_received_otp = (MyTextView) findViewById(R.id.tv_received_otp);
        iv_back_header.setOnClickListener(this);
        tv_received_otp.setOnClickListener(this);
        tv_verity.setOnClickListener(this);
    }


    @Override
    public void onClick(View v){
        if(v == iv_back_header){
            finish();
        }else if(v==tv_verity){
            // The code is passed untrimmed, and VerifyOtp only checks it for emptiness.
            VerifyOtp(ed_otp.getText().toString());
        } else if(v==tv_received_otp){
            ResendVerifyOtp();
        }
    }

    @Override
    protected void onDestroy(){
        try
        {
            // Calls the same logging helper as onCreate before the activity is torn down.
            Constants.executeLogcat(this);
        } catch(Exception e)
        {
            e.printStackTrace();
        }

        super.onDestroy();
    }


    private  void ResendVerifyOtp() {

        if(commanClass.hasInternetConnection(this)) {
            String url = Constants.SERVER_URL+ "/api/Common/resendOtp.htm";
            // The stored userMobile is inserted without quotes, so it appears in the body as a
            // bare JSON value.
            String json = "[{\"umMobile\":"+ preferences.getString("userMobile","")+"}]";
            new post_async(OTPActivity.this, "ResendOTPVerifyOTP").execute(url, json);
        }
        else
        {
            Toast.makeText(this,"No Internet connection!",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expects a first object whose "status" is a message text. "OTP sent successfully" in any
     * letter case gives a green toast, and any other status is shown as an error toast. A first
     * object without "status" shows nothing. An empty array or bad JSON shows "No data found!",
     * and replies of two characters or fewer are ignored.
     */
    public void responsofResendopt(String str)
    {
        JSONArray mainarry;
        if(str.length()>2)
        {
            try
            {
                mainarry=new JSONArray(str);
                if(mainarry.length()>0)
                {
                    JSONObject json = mainarry.optJSONObject(0);
                    if(json.has("status") )
                    {
                        String status =json.optString("status");
                        if(status.equalsIgnoreCase("OTP sent successfully"))
                        {
                            Constants.showToastFullGreen(this,"OTP sent successfully",ll_otpmain);
                        }
                        else  if(status.equalsIgnoreCase("Invalid Mobile Number"))
                        {
                            Constants.showToastFull(this,""+status,ll_otpmain);
                        }
                        else
                        {
                            Constants.showToastFull(this,""+status,ll_otpmain);
                        }

                    }
                } else {
                    Constants.showToastFull(this, "No data found!", ll_otpmain);
                }
            }catch (JSONException e)
            {
                e.printStackTrace();
                Constants.showToastFull(this, "No data found!", ll_otpmain);
            }
        }
    }



    /**
     * Checks run in order and stop at the first failure: password blank after trimming, then
     * length outside 8 to 16 counted untrimmed (7 characters fails, 16 passes), then a
     * confirmation that is not identical, then an empty code, then no connection.
     */
    private void VerifyOtp( String MCODE ) {
        if( new_password.getText().toString().trim().isEmpty() )
        {
            Constants.showToastFull(this, "Password Required", ll_otpmain);
        }
        else if(new_password.getText().toString().length()<8 || new_password.getText().toString().length() > 16)
        {
            Constants.showToastFull(this, "Password length should be 8 to 16", ll_otpmain);
        }
        else if(!confirm_password.getText().toString().equals(new_password.getText().toString()))
        {
            Constants.showToastFull(this, "Entered password not matched", ll_otpmain);
        }
        else if( MCODE.isEmpty() )
        {
            Constants.showToastFull(this, "OPT is required", ll_otpmain);
        }
        else if(commanClass.hasInternetConnection(this)) {

            String url = Constants.SERVER_URL+ "/Customer/resetPassword.htm";
            // umId is inserted raw between quotes, while the code and password go through
            // JSONObject.quote, so quotes and backslashes in them are escaped.
            String json = "[{\"umId\": \"" + preferences.getString("umId","") + "\", \"otpCode\": " + JSONObject.quote(MCODE) + " , \"umPassword\": " + JSONObject.quote(new_password.getText().toString()) + "}]";
            new post_async(OTPActivity.this, "VerifyOTP").execute( url, json );
        }
        else
        {
            Constants.showToastFull(this,"No Internet connection!", ll_otpmain);
        }
    }

    /**
     * Reads "status" from the first object as a boolean; a value that is neither a boolean nor the
     * text true or false reads as false. On true, the pending-OTP flag is cleared, LoginActivity
     * is started and this screen finishes, so Back does not return to it. On false the toast shows
     * "false", and a missing status shows nothing.
     */
    public void responsofgetopt(String str) {
        JSONArray mainarry;
        Boolean status;
        if(str.length()>2)
        {
            try
            {
                mainarry=new JSONArray(str);
                if(mainarry.length()>0)
                {
                    JSONObject json = mainarry.optJSONObject(0);
                    if(json.has("status"))
                    {
                        status = json.optBoolean("status");
                        if( status )
                        {
                            editor.putString("OTPVerifiScreen","");
                            editor.commit();

                            Toast.makeText(getApplicationContext(), "Otp Verified Successfully ",Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(this, LoginActivity.class);
                            startActivity(i);
                            finish();
                        } else {
                            Constants.showToastFull(this,""+status,ll_otpmain);
                        }
                    }
                } else {
                    Constants.showToastFull(this,"No data found!",ll_otpmain);
                }
            } catch(JSONException e) {
                e.printStackTrace();
                Constants.showToastFull(this,"No data found!",ll_otpmain);
            }
        }
    }
}
