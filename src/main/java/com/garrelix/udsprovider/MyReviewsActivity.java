/*
 * Lists the ratings the server returns for the stored userId, shows their average, and lets the
 * user delete a row after confirming. onCreate sets up the image loader and views, then
 * GetDataReview posts the userId to the rating endpoint. ResponseToReview parses the JSON array
 * reply into MyReviewdata items, sums their ratings, and rebinds MyReviewDataAdapter and the
 * average display. A long press on a row asks for confirmation, then GetDataDelete posts that
 * row's rateId. ResponseToDelete then either clears the screen locally or reloads the list. The
 * back header button toggles the slide menu and refreshes the drawer's name and picture from
 * preferences.
 */
package com.garrelix.udsprovider;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.garrelix.udsprovider.Bean.MyReviewdata;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReviewsActivity extends Activity implements View.OnClickListener
{
    ListView review_list;
    /**
     * Replaced with a fresh adapter on every load or local clear, rather than updated in place.
     */
    MyReviewDataAdapter reviewDataAdapter;
    SlideHolder sh_about;
    ImageView iv_back_header;
    LinearLayout ll_call_header, ll_header_bg, llMyProreview;
    MyTextView tv_title_header;
    /**
     * Preferences named by Constants.PREF, read here for userId, callCenterNumber, userName and
     * userProfileImage.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    String mobile = "";
    String userEmail = "";
    String userPassword = "";
    String userName = "";
    String userProfileImage = "";
    /**
     * Universal Image Loader singleton; onCreate initialises it before any displayImage call in
     * onClick.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;//ImageView Option;
    /**
     * Backing list for the adapter; ResponseToReview clears and refills it, and each new adapter
     * is given this same list object.
     */
    ArrayList<MyReviewdata> arrayList = new ArrayList<MyReviewdata>();
    /**
     * Count of reviews from the last parsed reply; ResponseToDelete checks whether it equals one
     * to choose between clearing locally and reloading.
     */
    public int sizeofmyRiviews = 0;
    /**
     * Running sum of the parsed rating values, reset at the start of each parse and divided by the
     * count to get the average.
     */
    public float ratingSum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reviews);
        preferences = getSharedPreferences(Constants.PREF, MODE_PRIVATE);
        editor = preferences.edit();
        arrayList.clear();
        // Loader setup: lowered thread priority, one cached size per image in memory, MD5-named
        // disc cache files, and the most recently queued image tasks loaded first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        imageLoader.init(config);
        // Images are cached in memory and on disc, and the default profile drawable is shown when
        // the URL is empty or loading fails.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.profile_img_defult)
                .cacheInMemory(true).showImageForEmptyUri(R.drawable.profile_img_defult)
                .showImageOnFail(R.drawable.profile_img_defult).cacheOnDisc(true).build();
        ImageLoader.getInstance().init(config);
        try
        {
            Constants.executeLogcat(this);
        } catch(Exception e)
        {
            e.printStackTrace();
        }
        // Views must be bound before GetDataReview runs, since its no-connection branch uses
        // llMyProreview for the toast.
        init();
        try
        {
            GetDataReview();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        sh_about = (SlideHolder) findViewById(R.id.sh_about);
        ll_header_bg = (LinearLayout) findViewById(R.id.ll_header_bg);
        iv_back_header = (ImageView) findViewById(R.id.iv_back_header);
        ll_call_header = (LinearLayout) findViewById(R.id.ll_call_header);
        // The call button is hidden here, though its click listener below stays registered.
        ll_call_header.setVisibility(View.INVISIBLE);
        tv_title_header = (MyTextView) findViewById(R.id.tv_title_header);
        tv_title_header.setText("My Reviews");
        review_list = (ListView) findViewById(R.id.review_list);
        llMyProreview = (LinearLayout)findViewById(R.id.llMyProreview);
        iv_back_header.setOnClickListener(this);
        ll_call_header.setOnClickListener(this);
    }

    private void GetDataReview() {
        if (commanClass.hasInternetConnection(this)) {
            String url = Constants.SERVER_URL + "/api/Common/auth/getRating.htm?";

            // The request body is a one-element JSON array holding the stored userId as umId; a
            // missing userId is sent as an empty string.
            String json = "[{\"umId\":\"" + preferences.getString("userId", "") + "\"}]";
            // The "GetReview" tag names this request for post_async; without a connection nothing
            // is sent and only a toast is shown.
            new post_async(this, "GetReview").execute(url, json);
        } else {
            Constants.showToastFull(MyReviewsActivity.this, "No Internet connection!", llMyProreview);
        }
    }

    /**
     * Parses a reply with one object per review, carrying comments, ratingDate, name, imageName,
     * rating and rateId. Replies of two characters or fewer, such as "[]" or an empty string, are
     * ignored and leave the current list on screen.
     */
    public void ResponseToReview(String str) {
        JSONArray mainarray;
        JSONObject objectjson;
        if (str.length() > 2) {
            arrayList.clear();
            ratingSum = 0;
            try
            {
                mainarray = new JSONArray(str);


                Log.v("rateInfo ", Integer.toString(mainarray.length()));
                if (mainarray.length() > 0) {
                    for ( int i=0;i<mainarray.length();i++ ) {
                        Log.v("rateInfo ", Integer.toString(mainarray.length()));
                        objectjson = mainarray.getJSONObject(i);
                        // An object carrying "status" marks a no-record reply: a toast is shown,
                        // the rows collected so far are bound, and the loop stops.
                        if ( !objectjson.has("status") ) {
                            MyReviewdata rvdata = new MyReviewdata();
                            rvdata.setComment(objectjson.optString("comments"));
                            rvdata.setDate(objectjson.optString("ratingDate"));
                            rvdata.setProvider_name(objectjson.optString("name"));
                            rvdata.setProvider_Image(objectjson.optString("imageName"));
                            rvdata.setRating(objectjson.optString("rating"));
                            rvdata.setRateid(objectjson.optString("rateId"));
                            // Each rating must be a numeric string here, since Float.parseFloat
                            // throws on anything else.
                            ratingSum=ratingSum+Float.parseFloat(rvdata.getRating());
                            arrayList.add(rvdata);
                        }
                        else {
                            Constants.showToastFull(MyReviewsActivity.this, "No Record Found", llMyProreview);
                            reviewDataAdapter = new MyReviewDataAdapter(MyReviewsActivity.this, arrayList);
                            review_list.setAdapter(reviewDataAdapter);
                            reviewDataAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    // Runs after the loop whether it finished or broke, so the list, count and
                    // average reflect exactly what was collected.
                    if ( arrayList != null ) {
                        sizeofmyRiviews = arrayList.size();
                        reviewDataAdapter = new MyReviewDataAdapter(MyReviewsActivity.this, arrayList);
                        review_list.setAdapter(reviewDataAdapter);
                        reviewDataAdapter.notifyDataSetChanged();
                        RatingBar ratinng = (RatingBar)findViewById(R.id.my_rating);
                        // Example: ratings "4" and "5" give ratingSum 9 and a count of 2, so the
                        // bar shows 4.5.
                        ratinng.setRating(ratingSum/sizeofmyRiviews);
                        MyTextView tr = (MyTextView)findViewById(R.id.rating_text_val_avg);
                        // With no reviews the sum and count are both 0, so 0/0 gives NaN; the next
                        // line turns that into 0.0 and the text reads "(0.0/5)". With ratings 4
                        // and 5 the text reads "(4.5/5)".
                        Float average = (Float.isNaN(ratingSum) ? 0.0f : ratingSum) / sizeofmyRiviews;
                        if (Float.isNaN(average)) { average = 0.0f; }
                        tr.setText("("  + String.format("%.1f",average) + "/5" + ")");

                    }
                }
            } catch(JSONException e) {
                // Malformed JSON is only logged between separator lines, and the screen keeps its
                // previous contents.
                Log.v("rateInfo ", "----------------------------------------------------------");
                e.printStackTrace();
                Log.v("rateInfo ", "----------------------------------------------------------");
            }
        }
    }

    @Override
    public void onClick(View v) {
        String PhoneNo;
        if(v == ll_call_header) {
            // The stored number is trimmed and prefixed with +91 to build the tel: URI.
            PhoneNo = "tel:+91" + preferences.getString("callCenterNumber", "").trim();
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(PhoneNo));
            // ACTION_CALL needs the CALL_PHONE permission; without it the tap does nothing and no
            // permission is requested.
            if ( ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ) {
                startActivity(intent);
            }
        }
        else if ( v == iv_back_header ) {
            // Opens or closes the slide menu, then refreshes the drawer header views held as
            // statics in Constants.
            sh_about.toggle();
            try{
                userName = preferences.getString("userName", "");
                userProfileImage = preferences.getString("userProfileImage", "");
                if ( !TextUtils.isEmpty(userProfileImage)) {
                    // Any "user8_Profile_Image" text is removed from the stored name before the
                    // URL is built. If nothing is left, no image is requested and the drawer
                    // picture stays as it was.
                    if (userProfileImage.contains("Profile_Image")) {
                        userProfileImage = userProfileImage.replace("user8_Profile_Image", "");
                    }
                    if (userProfileImage.length() > 0) {
                        try {
                            String locationurl = Constants.SERVER_IMAGEURL_PATH + userProfileImage;
                            // Loads into the shared drawer ImageView with the options above, which
                            // fall back to the default drawable on failure.
                            imageLoader.displayImage(locationurl, Constants.iv_profile, options);
                        }
                        catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            Toast.makeText(this, "Could not post image due to insufficient storage memory", Toast.LENGTH_SHORT).show();
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                else {
                    // With no stored image name, the bundled default profile drawable is decoded
                    // and shown.
                    Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
                            R.drawable.profile_img_defult);
                    Constants.iv_profile.setImageBitmap(largeIcon);
                }
                // An empty stored userName leaves the drawer name unchanged.
                if ( !TextUtils.isEmpty(userName)) {
                    Constants.tv_name_drawermenu.setText(userName);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses dateStr with the first pattern and writes it out with the second, both in the default
     * locale. For example, "yyyy-MM-dd" to "dd/MM/yyyy" turns a year-month-day string into
     * day/month/year. It throws ParseException when the start of dateStr does not match the first
     * pattern.
     */
    public String formatDate(String dateStr, String initDateFormat, String endDateFormat) throws java.text.ParseException {
        Date date = new SimpleDateFormat(initDateFormat).parse(dateStr);
        SimpleDateFormat formatter = new SimpleDateFormat(endDateFormat);
        String parsedDate = formatter.format(date);
        return parsedDate;
    }

    /**
     * Binds MyReviewdata items to profile_cell rows. The count comes from the list, while getItem
     * and getItemId return null and 0, so rows are looked up by position.
     */
    public class MyReviewDataAdapter extends BaseAdapter {
        public Activity mActivity;
        private LayoutInflater mInflater = null;
        private ArrayList<MyReviewdata> myReviewdata;

        public MyReviewDataAdapter(Activity activity, ArrayList<MyReviewdata> revieewdata) {
            mActivity = activity;
            myReviewdata = revieewdata;
            mInflater = (LayoutInflater)mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return myReviewdata.size();
        }

        @Override
        public Object getItem(int location) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView,ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each row gets
            // fresh views and a fresh listener.
            View vi = mInflater.inflate(R.layout.profile_cell, null);
            MyTextView profile_name = (MyTextView)vi.findViewById( R.id.profile_name);
            MyTextView heading = (MyTextView)vi.findViewById( R.id.profile_heading);
            MyTextView profile_date = (MyTextView)vi.findViewById( R.id.profile_date);
            RatingBar profile_ratingbar =  (RatingBar)vi.findViewById( R.id.profile_ratingbar);
            MyTextView textRating = (MyTextView) vi.findViewById(R.id.rating_text_val);

            // The rating string is shown as received, then parsed into the row's bar further down.
            textRating.setText(myReviewdata.get(position).getRating());

            // Blank or whitespace-only comments show "No Comments."; any other comment is rendered
            // as HTML.
            if( !myReviewdata.get(position).getComment().trim().equals("")) {
                heading.setText(Html.fromHtml(myReviewdata.get(position).getComment()));
            }
            else {
                heading.setText("No Comments.");
            }
            try {
                // Server dates in yyyy-MM-dd are shown as dd/MM/yyyy; on a parse failure the date
                // view keeps the text from the layout.
                String datef = formatDate(myReviewdata.get(position).getDate(), "yyyy-MM-dd", "dd/MM/yyyy");
                profile_date.setText(datef);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            profile_ratingbar.setRating(Float.parseFloat(myReviewdata.get(position).getRating()));
            String locationurl = Constants.SERVER_IMAGEURL_PATH + myReviewdata.get(position).getProvider_Image();

            // the row position is kept as the view id so the long-click can find its review
            vi.setId(position);
            // A long press opens a YES/NO dialog; YES sends the delete for this row's review, and
            // NO only closes the dialog.
            vi.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                MyReviewsActivity.this);
                        builder.setTitle("Confirm");
                        builder.setMessage("Are you sure want to delete?");
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // view.getId() holds the row position set above, so this resolves
                                // to that row's rateId.
                                GetDataDelete(myReviewdata.get(view.getId()).getRateid());
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("NO",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            return vi;
      }
    }

    /**
     * Sends a one-element JSON array carrying the rateId under the "GetDelete" tag; without a
     * connection only a toast is shown.
     */
    private void GetDataDelete(String delId) {
        if (commanClass.hasInternetConnection(this))
        {
            String url = Constants.SERVER_URL + "/api/Common/auth/deleteRating.htm?";
            String json = "[{\"rateId\":\"" + delId + "\"}]";
            new post_async(this, "GetDelete").execute(url, json);
        }
        else
        {
            Constants.showToastFull(this, "No Internet connection!", llMyProreview);
        }
    }

    /**
     * Reads only the first object of the reply. Success needs "status" equal to "success" in any
     * letter case, and its "msg" is then shown in a green toast. An empty array makes
     * getJSONObject throw a JSONException, which is only printed.
     */
    public void ResponseToDelete(String str) {
        JSONArray mainarray;
        if (str.length() > 2) {
            try
            {
                mainarray = new JSONArray(str);
                JSONObject jsopn = mainarray.getJSONObject(0);
                if ( jsopn.has("status") ) {
                    if ( jsopn.optString("status").equalsIgnoreCase("success") ) {
                        Constants.showToastFullGreen(this, "" + jsopn.optString("msg"), llMyProreview);
                        // When the last review is deleted, the list and the average are cleared
                        // locally. Otherwise the list is fetched again, which rebuilds the rows
                        // and the average.
                        if (sizeofmyRiviews == 1) {
                            arrayList.clear();
                            sizeofmyRiviews = arrayList.size();
                            ((RatingBar) findViewById(R.id.my_rating)).setRating(0);
                            ((MyTextView) findViewById(R.id.rating_text_val_avg)).setText("(0.0/5)");
                            reviewDataAdapter = new MyReviewDataAdapter(MyReviewsActivity.this, arrayList);
                            review_list.setAdapter(reviewDataAdapter);
                            reviewDataAdapter.notifyDataSetChanged();
                        } else {
                            try {
                                // Reloading runs the full fetch again, which resets ratingSum and
                                // rebuilds the rows, the count and the average.
                                GetDataReview();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    else {
                        // A status other than success and a reply with no status both give the
                        // same failure toast.
                        Constants.showToastFull(this, "Sorry, no rating delete.", llMyProreview);
                    }

                }
                else {
                    Constants.showToastFull(this, "Sorry, no rating delete.", llMyProreview);
                }
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
