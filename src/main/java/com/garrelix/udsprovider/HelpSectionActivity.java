/*
 * Help screen with a header and three rows, each of which opens AboutActivity with a heading and a
 * url key of "aboutus", "contactus" or "help". onCreate loads the layout, the shared preferences
 * and the image loader, then init finds the header and rows and routes all their clicks to this
 * activity's onClick. The back icon toggles the side drawer and refreshes its name and profile
 * picture from preferences. The call row, hidden in init, dials the stored call-centre number.
 */
package com.garrelix.udsprovider;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.MyTextView;
import com.garrelix.udsprovider.Utils.SlideHolder;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class HelpSectionActivity extends Activity implements View.OnClickListener {


    SlideHolder sh_about;
    ImageView iv_back_header;
    LinearLayout ll_back_header, ll_call_header, ll_header_bg, click_aboutus, click_contactus, click_help;
    MyTextView tv_title_header;
    public String username = "", userProfileImage = "";
    private DisplayImageOptions options;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    SharedPreferences.Editor editor;
    /**
     * Source of the values onClick reads: callCenterNumber, userName and userProfileImage.
     */
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_section);
        preferences = getSharedPreferences(Constants.PREF, MODE_PRIVATE);
        editor = preferences.edit();
        Constants.executeLogcat(HelpSectionActivity.this);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(HelpSectionActivity.this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        imageLoader.init(config);
        // Missing or failing profile pictures fall back to the profile_img_defult drawable; loaded
        // ones are cached in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.profile_img_defult).cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.profile_img_defult)
                .showImageOnFail(R.drawable.profile_img_defult).cacheOnDisc(true)
                .build();
        ImageLoader.getInstance().init(config);
        init();
    }

    /**
     * Must run after setContentView in onCreate, as every lookup reads the layout set there.
     */
    private void init() {
        sh_about = (SlideHolder) findViewById(R.id.sh_about);
        ll_header_bg = (LinearLayout) findViewById(R.id.ll_header_bg);
        iv_back_header = (ImageView) findViewById(R.id.iv_back_header);
        ll_call_header = (LinearLayout) findViewById(R.id.ll_call_header);
        // Hidden but still given a listener below, so its click handling stays in place.
        ll_call_header.setVisibility(View.INVISIBLE);
        click_aboutus = (LinearLayout) findViewById(R.id.click_aboutus);
        click_contactus = (LinearLayout) findViewById(R.id.click_contactus);
        click_help = (LinearLayout) findViewById(R.id.click_help);
        tv_title_header = (MyTextView) findViewById(R.id.tv_title_header);
        tv_title_header.setText("Help");
        iv_back_header.setOnClickListener(this);
        ll_call_header.setOnClickListener(this);
        click_aboutus.setOnClickListener(this);
        click_contactus.setOnClickListener(this);
        click_help.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        Constants.executeLogcat(HelpSectionActivity.this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == ll_call_header) {
            // The stored number is trimmed and given the +91 prefix; with nothing stored the uri
            // is just "tel:+91".
            String uri = "tel:+91" + preferences.getString("callCenterNumber", "").trim();
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(uri));
            // ACTION_CALL needs CALL_PHONE; without it granted the click does nothing and no
            // permission request is made.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            }
        } else if (v == iv_back_header) {
            // Toggling the drawer also hides the soft keyboard, using the clicked view's window
            // token.
            sh_about.toggle();
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            username = preferences.getString("userName", "");
            userProfileImage = preferences.getString("userProfileImage", "");
            try {
                // The drawer name and picture are static views held in Constants; any exception
                // while updating them is printed and the rest of the refresh skipped.
                Constants.tv_name_drawermenu.setText(preferences.getString("userName", ""));
                if (!TextUtils.isEmpty(userProfileImage)) {
                    // Example: "user8_Profile_Image" becomes empty, so no load starts; "abc.jpg"
                    // is loaded from SERVER_IMAGEURL_PATH plus "abc.jpg".
                    if (userProfileImage.contains("Profile_Image")) {
                        userProfileImage = userProfileImage.replace("user8_Profile_Image", "");
                    }
                    if (userProfileImage.length() > 0) {
                        try {
                            String locationurl = Constants.SERVER_IMAGEURL_PATH + userProfileImage;
                            imageLoader.displayImage(locationurl, Constants.iv_profile, options);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Only an empty stored value sets the default picture; a value emptied by the
                    // replace above leaves the current picture unchanged.
                    Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.profile_img_defult);
                    Constants.iv_profile.setImageBitmap(largeIcon);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == click_aboutus) {
            Intent intent = new Intent(this, AboutActivity.class);
            intent.putExtra("HeadingName", "About Us");
            intent.putExtra("url", "aboutus");
            startActivity(intent);

        } else if (v == click_contactus) {
            Intent intent = new Intent(this, AboutActivity.class);
            intent.putExtra("HeadingName", "Contact us");
            intent.putExtra("url", "contactus");
            startActivity(intent);
        } else if (v == click_help) {
            Intent intent = new Intent(this, AboutActivity.class);
            intent.putExtra("HeadingName", "Help");
            intent.putExtra("url", "help");
            startActivity(intent);
        }
    }
}
