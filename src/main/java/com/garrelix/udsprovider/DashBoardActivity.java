/*
 * Runs a service provider's dashboard screen: counters of assigned, current and completed jobs,
 * the progress steps of the newest ongoing job, and an Available / Not Available toggle.
 * Availability flows from the "typeofjob" preference, or from the server, through a simulated
 * button click into onClick and then setProviderStatus, which saves it, restyles both buttons and
 * posts it with Constants.latitude and Constants.longitude. StartTimer sends one dashboard jobs
 * request through post_async. responseofGetJobsCount rebuilds the job lists from a JSON array,
 * sets the counters and redraws the ongoing-job panel. While the activity is started,
 * ProviderRunnable polls the provider details every 240000 ms (4 minutes) until onStop removes it.
 */
package com.garrelix.udsprovider;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrelix.udsprovider.GetSet.GetBookingListData;
import com.garrelix.udsprovider.Utils.CircleImageView;
import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.ExecuteLogcatClass;
import com.garrelix.udsprovider.Utils.GPSTracker;
import com.garrelix.udsprovider.Utils.MyTextView;
import com.garrelix.udsprovider.Utils.ServiceClass;
import com.garrelix.udsprovider.Utils.SlideHolder;
import com.garrelix.udsprovider.Utils.UILApplication;
import com.garrelix.udsprovider.Utils.commanClass;
import com.garrelix.udsprovider.Utils.post_async;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the three counters, the ongoing-job container, the
 * header icon and both availability buttons; onClick tells them apart by view identity.
 */
public class DashBoardActivity extends Activity implements View.OnClickListener
{
	Dialog dialog;
	ImageView iv_back_header;
	LinearLayout ll_call_header, ll_header_bg, ongoing_job_container,ongingJob;
    MyTextView notAvailable;
	SlideHolder sh_dashbord;
	MyTextView tv_name_dashbord, current_job_count, completed_job_count,assigned_job_count;
    MyTextView on_my_way_job_text,reached_text,start_job_text,stop_job_text,finish_job_text,yettobeinvoiced_text,invoiced_text;
    ImageView on_my_way_job_img,reached_img, start_job_img, stop_job_img,finish_job_img,yettobeinvoiced_img,invoiced_img;
	/**
	 * Shared by onCreate, init and the click paths; ResponseOfGetProviderDetails replaces both
	 * preferences and editor with fresh objects for the same Constants.PREF file.
	 */
	SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private RelativeLayout close_btn_rl;
    boolean SeletEstimation = false;

	int SelPotision;

	MyTextView tv_availble;

	MyTextView tv_not_availble;
	ImageView img_available, img_notavailable;
	Boolean ava_flag = false;
	Boolean notava_flag = false;
	/**
	 * Last status passed to setProviderStatus or read from the server; StartTimer hands it to
	 * updatelatlongngetassignedjob.
	 */
	private String GpasStatus = "";
	public String providerId = "", providerStatus = "";
	ExecuteLogcatClass exeCuteLogcat;
	public ArrayList<GetBookingListData> arrGetBookingListData = new ArrayList<GetBookingListData>();
    public ArrayList<GetBookingListData> arrGetAssignedJobs = new ArrayList<GetBookingListData>();
    /**
     * arrGetCurrentJobs and arrGetOngoingdJobs receive the same GetBookingListData objects for
     * every in-progress status, so the two lists always hold equal contents after a response.
     */
    public ArrayList<GetBookingListData> arrGetCurrentJobs = new ArrayList<GetBookingListData>();
    public ArrayList<GetBookingListData> arrGetCompletedJobs = new ArrayList<GetBookingListData>();

    public ArrayList<GetBookingListData> arrGetOngoingdJobs = new ArrayList<GetBookingListData>();
    LinearLayout jobsButton;
    LinearLayout ll_jobreq;
    MyTextView job_counts;

	GPSTracker gps1;
	ServiceClass sc;

	private DisplayImageOptions options;
	public ImageLoader imageLoader = ImageLoader.getInstance();

	public boolean gepStatus = false;

	CircleImageView cv_dashbord;

	/**
	 * Created on the main thread, so ProviderRunnable posted here runs on the UI looper; onStart
	 * schedules it and onStop removes it.
	 */
	Handler handProviderstatus = new Handler();
	/**
	 * StopTimer removes runnableHandler from this handler.
	 */
	Handler handler = new Handler();
	LinearLayout yettobeinvoiced_container, invoiced_container,job_finish_container,job_stop_container, job_start_container,job_reached_container,job_onmyway_container;
    public Runnable runnableHandler;

	private GoogleApiClient client;

    private HashMap<String, String> map;
    private HashMap<String, String> map1;
    NumberFormat format;
    DecimalFormat myFormatter;
    double latitude;
    double longitude;

    /**
     * Starts as an empty object and is replaced by ResponseOfGetOnGoingJobResult with the last
     * entry of arrGetOngoingdJobs.
     */
    GetBookingListData onGoingBookingData = new GetBookingListData(); // Used to open job details of on going job
    public static double myLatiN, myLongiN;
    public Boolean updatelatlong = false;

    /**
     * Set to "visiable" by setProviderStatus just before it shows the location-settings dialog.
     */
    static String gpspop = "";



    /**
     * Builds a title-less dialog with a transparent background from the preffereddatentimedialogue
     * layout; "do not allow" and the close area only dismiss it, while "allow" dismisses it and
     * opens the system location settings. setProviderStatus calls it when an Available choice is
     * made with location turned off.
     */
    public void  GpsDialog()
    {
        final Dialog dialog = new Dialog(DashBoardActivity.this);
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of the layout being set.
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);

        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(d);
        dialog.setContentView(R.layout.preffereddatentimedialogue);

        final  LinearLayout close_btn_rl = (LinearLayout) dialog.findViewById(R.id.close_btn_rl);
        final TextView btn_donotallow= (TextView)dialog.findViewById(R.id.btn_donotallow);
        final TextView bt_allow =(TextView)dialog.findViewById(R.id.bt_allow) ;

        btn_donotallow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        bt_allow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {

                        dialog.dismiss();

                        // The dialog is dismissed first so it is not left attached when this
                        // activity goes behind the settings screen.
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });

        close_btn_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        // Cancelable lets the back key close the dialog as well as its three controls.
        dialog.setCancelable(true);
        dialog.show();
    }




    private ArrayList<HashMap<String, String>> servicenamedetaillist = new ArrayList<HashMap<String, String>>();
	/**
	 * Order matters: preferences are opened before init because init reads "userName", and init
	 * must finish before the restore block, because performClick needs tv_availble and
	 * tv_not_availble assigned.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_activity);
		preferences = getSharedPreferences(Constants.PREF, MODE_PRIVATE);
		editor = preferences.edit();

		Constants.intDrawerSelection = 1; // this is to select Dashoboard by default
		servicenamedetaillist.clear();

		// Image loading uses MD5-hashed disk cache file names, one cached size per image in
		// memory, newest-first (LIFO) task order and a thread priority two below normal.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(DashBoardActivity.this)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();


		imageLoader.init(config);
		// Profile images fall back to profile_img_defult when the URI is empty or loading fails,
		// and are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.profile_img_defult)
				.cacheInMemory(true).showImageForEmptyUri(R.drawable.profile_img_defult)
				.showImageOnFail(R.drawable.profile_img_defult).cacheOnDisc(true).build();
		ImageLoader.getInstance().init(config);// init image loader configuration

		UILApplication app = (UILApplication) getApplication();
		app.onCreate();

		init();
		// Logcat capture runs inside a try so a failure there only prints a stack trace and the
		// screen still opens.
		exeCuteLogcat = new ExecuteLogcatClass(getApplicationContext());

		try
		{
			exeCuteLogcat.executeLogcat("UDSProviderDashBoardActivity");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

        // Request location permissions
        ActivityCompat.requestPermissions(DashBoardActivity.this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION},
                1);

        // Restore the saved availability status (defaults to "Not Available")
        try
        {


            // An empty default means no status was ever saved.
            String Status  = preferences.getString("typeofjob","");;

            Log.d("System out",""+Status);

            // Traces: "" saves and clicks Not Available; "available" in any letter case clicks
            // Available; any other non-empty text clicks nothing, so both buttons keep their
            // layout look.
            if (!Status.equalsIgnoreCase(""))
            {
                if (Status.equalsIgnoreCase("Not Available"))
                {

                    editor.putString("typeofjob","Not Available");
                    editor.commit();
                    // performClick goes through onClick to setProviderStatus, which saves the
                    // status again, restyles the buttons and posts the status to the server, so
                    // restoring a status also reports it.
                    tv_not_availble.performClick();
                }
                else if (Status.equalsIgnoreCase("Available"))
                {
                    editor.putString("typeofjob","Available");
                    editor.commit();
                    tv_availble.performClick();

                }
            }
            else
            {
                editor.putString("typeofjob","Not Available");
                editor.commit();
                tv_not_availble.performClick();

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


	}

	/**
	 * Looks up every view, wires the listeners, shows the saved user name, sends the first
	 * dashboard jobs request through StartTimer, then starts appServiceForLocation.
	 */
	private void init()
	{
		sh_dashbord = (SlideHolder) findViewById(R.id.sh_dashbord);
		iv_back_header = (ImageView) findViewById(R.id.iv_back_header);
		ll_call_header = (LinearLayout) findViewById(R.id.ll_call_header);
		// The call icon in the header is hidden on this screen.
		ll_call_header.setVisibility(View.INVISIBLE);
		ll_header_bg = (LinearLayout) findViewById(R.id.ll_header_bg);
        ongoing_job_container = (LinearLayout) findViewById(R.id.ongoing_job_container);
        ongingJob = (LinearLayout) findViewById(R.id.ongingJob);
        notAvailable = (MyTextView)findViewById(R.id.notAvailable);

        // Both the ongoing-job panel and its "not available" text stay hidden until a jobs
        // response decides which one to show.
        ongingJob.setVisibility(View.GONE);
        notAvailable.setVisibility(View.GONE);

		tv_availble = (MyTextView) findViewById(R.id.tv_availble);
		tv_not_availble = (MyTextView) findViewById(R.id.tv_not_availble);
		tv_name_dashbord = (MyTextView) findViewById(R.id.tv_name_dashbord);
		current_job_count = (MyTextView) findViewById(R.id.current_job_count);
		completed_job_count = (MyTextView) findViewById(R.id.completed_job_count);
		assigned_job_count = (MyTextView) findViewById(R.id.assigned_job_count);

        on_my_way_job_text = (MyTextView) findViewById(R.id.on_my_way_job_text);
        reached_text = (MyTextView) findViewById(R.id.reached_job_text);
        start_job_text = (MyTextView) findViewById(R.id.start_job_text);
        stop_job_text = (MyTextView) findViewById(R.id.stop_job_text);
        finish_job_text = (MyTextView) findViewById(R.id.finish_job_text);
        yettobeinvoiced_text = (MyTextView) findViewById(R.id.yettobeinvoiced_text);
        invoiced_text = (MyTextView) findViewById(R.id.invoiced_text);

        on_my_way_job_img = (ImageView) findViewById(R.id.on_my_way_job_img);
        reached_img = (ImageView) findViewById(R.id.reached_job_img);
        start_job_img = (ImageView) findViewById(R.id.start_job_img);
        stop_job_img = (ImageView) findViewById(R.id.stop_job_img);
        finish_job_img = (ImageView) findViewById(R.id.finish_job_img);
        yettobeinvoiced_img = (ImageView) findViewById(R.id.yettobeinvoiced_img);
        invoiced_img = (ImageView) findViewById(R.id.invoiced_img);

        db_job_id  = (MyTextView) findViewById(R.id.db_job_id);
        db_address = (MyTextView) findViewById(R.id.db_job_address);
        db_customer_name = (MyTextView) findViewById(R.id.db_job_customer_name);

        invoiced_container = (LinearLayout) findViewById(R.id.invoiced_container);
        yettobeinvoiced_container = (LinearLayout) findViewById(R.id.yettobeinvoiced_container);

        job_finish_container = (LinearLayout) findViewById(R.id.job_finish_container);
        job_stop_container = (LinearLayout) findViewById(R.id.job_stop_container);
        job_start_container = (LinearLayout) findViewById(R.id.job_start_container);
        job_reached_container = (LinearLayout) findViewById(R.id.job_reached_container);
        job_onmyway_container = (LinearLayout) findViewById(R.id.job_onmyway_container);

        iv_back_header.setOnClickListener(this);
		tv_availble.setOnClickListener(this);
		tv_not_availble.setOnClickListener(this);
		tv_name_dashbord.setText(preferences.getString("userName", ""));

		String url = Constants.SERVER_IMAGEURL_PATH + preferences.getString("userProfileImage", "");

        assigned_job_count.setOnClickListener(this);
		current_job_count.setOnClickListener(this);
		completed_job_count.setOnClickListener(this);
        // Made clickable so taps on the whole container reach onClick and open the ongoing job.
        ongoing_job_container.setClickable(true);
		ongoing_job_container.setOnClickListener(this);
		// onStart, which follows onCreate, calls StartTimer again, so a first launch sends this
		// request twice.
		StartTimer();

        try {
            Log.v("MyServiceStart", "Starting");
            // Any exception from starting the location service is logged with its message, so the
            // dashboard still opens.
            startService(new Intent(getBaseContext(), appServiceForLocation.class));
        } catch (Exception e) {
            Log.v("MyServiceStart", e.getMessage());
        }
    }

    /**
     * Redraws the ongoing-job panel from arrGetOngoingdJobs, which must already be filled by
     * responseofGetJobsCount.
     */
    private void getOnGoingJob() {
        ResponseOfGetOnGoingJobResult();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sh_dashbord.close();
    }

    /**
     * Disabled steps use the disabledState color in bold italic, and their icons a gray rounded
     * background; active steps use activeState in bold and a green rounded background.
     */
    public void applyDisabledState (MyTextView v) {
        v.setTextColor(getResources().getColor(R.color.disabledState));
        v.setTypeface(null, Typeface.BOLD_ITALIC);
    }

    public void applyDisabledState(ImageView v) {
        v.setBackgroundResource(R.drawable.gray_rounded);
    }
    public void applyActiveState(MyTextView v) {
        v.setTextColor(getResources().getColor(R.color.activeState));
        v.setTypeface(null, Typeface.BOLD);
    }
    public void applyActiveState(ImageView v) {
        v.setBackgroundResource(R.drawable.green_rounded);
    }


    /**
     * Greys every step and hides every step container, so each redraw starts blank and a step left
     * highlighted by an earlier status does not remain.
     */
    public void resetOnGoingJobStatusInidigators() {

        applyDisabledState(on_my_way_job_text);
        applyDisabledState(on_my_way_job_img);
        applyDisabledState(reached_text);
        applyDisabledState(reached_img);
        applyDisabledState(start_job_text);
        applyDisabledState(start_job_img);
        applyDisabledState(stop_job_text);
        applyDisabledState(stop_job_img);
        applyDisabledState(finish_job_text);
        applyDisabledState(finish_job_img);
        applyDisabledState(yettobeinvoiced_img);
        applyDisabledState(yettobeinvoiced_text);
        applyDisabledState(invoiced_img);
        applyDisabledState(invoiced_text);

        job_onmyway_container.setVisibility(View.GONE);
        job_start_container.setVisibility(View.GONE);
        job_stop_container.setVisibility(View.GONE);
        job_reached_container.setVisibility(View.GONE);
        job_finish_container.setVisibility(View.GONE);

        invoiced_container.setVisibility(View.GONE);
        yettobeinvoiced_container.setVisibility(View.GONE);



    }

    public void ResponseOfGetOnGoingJobResult (String result)
    {
    }

    /**
     * Shows the newest ongoing job as a ladder of steps: the current step is highlighted and it
     * and every earlier step are visible, while later steps stay hidden.
     */
    public void ResponseOfGetOnGoingJobResult()
    {
        resetOnGoingJobStatusInidigators();

        // With no ongoing job the else branch swaps the panel for the "not available" text.
        if (arrGetOngoingdJobs.size() > 0) {

            Log.v("onGoingtest", "essy");

            ongingJob.setVisibility(View.VISIBLE);
            notAvailable.setVisibility(View.GONE);



            // The last element wins: if the response listed ongoing jobs A, B and C in that order,
            // C is displayed and C becomes the job openJobDetails opens.
            onGoingBookingData = arrGetOngoingdJobs.get(arrGetOngoingdJobs.size() - 1);
            db_job_id.setText(onGoingBookingData.getJobSerialNo());
            db_customer_name.setText(onGoingBookingData.getCustomerName());
            db_address.setText(onGoingBookingData.getBookingAddress());




            // Worked case: status Started shows the on-my-way, reached and start containers,
            // highlights only the start step in green, and leaves on-my-way and reached grey
            // because the reset made them disabled.
            switch (Constants.JobStatus.getConstant(onGoingBookingData.getBookingStatus())) {

                case Enroute:
                    applyActiveState(on_my_way_job_text);
                    applyActiveState(on_my_way_job_img);

                    job_onmyway_container.setVisibility(View.VISIBLE);
                    job_start_container.setVisibility(View.GONE);
                    job_stop_container.setVisibility(View.GONE);
                    job_reached_container.setVisibility(View.GONE);
                    job_finish_container.setVisibility(View.GONE);
                    invoiced_container.setVisibility(View.GONE);
                    yettobeinvoiced_container.setVisibility(View.GONE);

                    break;

                case Reached:

                    applyActiveState(reached_text);
                    applyActiveState(reached_img);

                    job_onmyway_container.setVisibility(View.VISIBLE);
                    job_reached_container.setVisibility(View.VISIBLE);

                    job_start_container.setVisibility(View.GONE);
                    job_stop_container.setVisibility(View.GONE);
                    job_finish_container.setVisibility(View.GONE);
                    yettobeinvoiced_container.setVisibility(View.GONE);
                    invoiced_container.setVisibility(View.GONE);
                    break;

                case Started:
                // A resumed job shows the same steps as a started one.
                case Resume:

                    applyActiveState(start_job_text);
                    applyActiveState(start_job_img);

                    job_onmyway_container.setVisibility(View.VISIBLE);
                    job_reached_container.setVisibility(View.VISIBLE);
                    job_start_container.setVisibility(View.VISIBLE);

                    job_stop_container.setVisibility(View.GONE);
                    job_finish_container.setVisibility(View.GONE);
                    yettobeinvoiced_container.setVisibility(View.GONE);
                    invoiced_container.setVisibility(View.GONE);
                    break;

                case FinishingUp:

                    applyActiveState(stop_job_text);
                    applyActiveState(stop_job_img);

                    job_onmyway_container.setVisibility(View.VISIBLE);
                    job_reached_container.setVisibility(View.VISIBLE);
                    job_start_container.setVisibility(View.VISIBLE);
                    job_stop_container.setVisibility(View.VISIBLE);
                    job_finish_container.setVisibility(View.GONE);
                    yettobeinvoiced_container.setVisibility(View.GONE);
                    invoiced_container.setVisibility(View.GONE);

                    break;

                case Finished:

                    applyActiveState(finish_job_text);
                    applyActiveState(finish_job_img);

                    job_onmyway_container.setVisibility(View.VISIBLE);
                    job_reached_container.setVisibility(View.VISIBLE);
                    job_start_container.setVisibility(View.VISIBLE);
                    job_stop_container.setVisibility(View.VISIBLE);
                    job_finish_container.setVisibility(View.VISIBLE);
                    yettobeinvoiced_container.setVisibility(View.GONE);
                    invoiced_container.setVisibility(View.GONE);

                    break;

                case YetToBeInvoiced:

                    applyActiveState(yettobeinvoiced_img);
                    applyActiveState(yettobeinvoiced_text);

                    job_onmyway_container.setVisibility(View.VISIBLE);
                    job_reached_container.setVisibility(View.VISIBLE);
                    job_start_container.setVisibility(View.VISIBLE);
                    job_stop_container.setVisibility(View.VISIBLE);
                    job_finish_container.setVisibility(View.VISIBLE);
                    yettobeinvoiced_container.setVisibility(View.VISIBLE);
                    invoiced_container.setVisibility(View.GONE);

                    break;

                case Invoice:


                    applyActiveState(invoiced_text);
                    applyActiveState(invoiced_img);

                    job_onmyway_container.setVisibility(View.VISIBLE);
                    job_reached_container.setVisibility(View.VISIBLE);
                    job_start_container.setVisibility(View.VISIBLE);
                    job_stop_container.setVisibility(View.VISIBLE);
                    job_finish_container.setVisibility(View.VISIBLE);
                    yettobeinvoiced_container.setVisibility(View.VISIBLE);
                    invoiced_container.setVisibility(View.VISIBLE);

                    break;

                // Pause, which responseofGetJobsCount counts as ongoing, lands here like any other
                // status: the job id, name and address show, but every step container stays hidden
                // from the reset.
                default:
                    break;
            }




        }
        else
        {
            // Reached when the latest response held no job with an in-progress status.
            ongingJob.setVisibility(View.GONE);
            notAvailable.setVisibility(View.VISIBLE);

        }
    }

	/**
	 * Removes only runnableHandler from handler; the provider-details poll on handProviderstatus
	 * is cancelled separately in onStop.
	 */
	public void StopTimer()
	{
		if (handler != null)
		{
			handler.removeCallbacks(runnableHandler);
		}


	}

	
	@Override
	protected void onStop()
	{
		super.onStop();
		Log.v("IsStoped", "true");
		StopTimer();
		handProviderstatus.removeCallbacks(ProviderRunnable);

	}

	@Override
	protected void onRestart() {
        super.onRestart();
    }

	@Override
	protected void onPause()
	{
		super.onPause();
		Log.v("IsPassed", "true");
	}

	@Override
	public void onBackPressed() {

        finish();
        moveTaskToBack(false);

	}

    @Override
    protected void onStart() {
        super.onStart();


        StopTimer();

        StartTimer();
        // Any earlier ProviderRunnable was removed in onStop, so only one poll chain runs after
        // each start.
        handProviderstatus.postDelayed(ProviderRunnable, 240000);
    }

	/**
	 * Sends a single dashboard jobs request; nothing here repeats it.
	 */
	public void StartTimer()
	{
		updatelatlongngetassignedjob(GpasStatus);
	}

	/**
	 * Because handProviderstatus runs on the main looper, runOnUiThread executes
	 * GetProviderDetails straight away; exceptions from it are caught and printed so the
	 * reschedule below still happens.
	 */
	private Runnable ProviderRunnable = new Runnable()
	{
		public void run()
		{
			DashBoardActivity.this.runOnUiThread(new Runnable()
			{
				public void run()
				{
					try
					{
						GetProviderDetails();
					}
					catch (Exception ex)
					{
						try
						{
							ex.printStackTrace();
						}
						catch (Exception E)
						{
							E.printStackTrace();
						}
					}

				}
			});
			// Reschedules itself every 240000 ms whether or not the request went out, so the chain
			// continues until onStop removes it.
			handProviderstatus.postDelayed(this, 240000);
		}

	};

	@Override
	protected void onDestroy()
	{
		Constants.executeLogcat(this);
		StopTimer();
		super.onDestroy();
	}

	/**
	 * On KitKat and later, location is on when LOCATION_MODE is anything but LOCATION_MODE_OFF, so
	 * battery-saving or sensors-only mode counts as on; older versions count it on when the
	 * allowed-providers string is non-empty.
	 */
	public static boolean isLocationEnabled(Context context)
	{
		String locationProviders = null;
		int locationMode = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			try
			{
				locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
			}
			catch (Settings.SettingNotFoundException e)
			{
				// A missing setting is treated as location off.
				locationMode = Settings.Secure.LOCATION_MODE_OFF;
				e.printStackTrace();
			}
			return locationMode != Settings.Secure.LOCATION_MODE_OFF;
		}
		else
		{
			// Pre-KitKat fallback: an empty or null provider list, such as "", means off.
			locationProviders = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(locationProviders);
		}

	}

	/**
	 * Reads the "userId" preference and places a one-element JSON array in the query string; with
	 * userId "42" the URL ends "getJobsForDashboard.htm?json=[{"umId":"42"}]".
	 */
	private void updatelatlongngetassignedjob(String typeof)
	{
		if (commanClass.hasInternetConnection(this))
		{
            String url = Constants.SERVER_URL + "/Provider/getJobsForDashboard.htm";
            // A missing userId gives an empty umId value in the request.
            String json = "[{\"umId\":\"" + preferences.getString("userId", "") + "\"}]";
            String completeURL = url + "?json=" + json;

            Log.v("getdashboardJson", completeURL);

            // Unlike the other requests, the full URL is the only argument passed to post_async.
            new post_async(this, "GetJobsCount", true).execute(completeURL);
		}
		else
		{
			Toast.makeText(DashBoardActivity.this, "No Internet connection!", Toast.LENGTH_LONG).show();
		}

	}

	private void GetProviderDetails()
	{
		// Constants.apicall stays true from here until ResponseOfGetProviderDetails sets it back
		// to false.
		Constants.apicall = true;
		if (commanClass.hasInternetConnection(this))
		{
			String url = Constants.SERVER_URL + "/Provider/getProviderDetails.htm";
			String json = "[{\"providerId\":\"" + preferences.getString("userId", "") + "\"}]";
			new post_async(DashBoardActivity.this, "GetProviderDetails").execute(url, json);
		}
		else
		{
			Toast.makeText(DashBoardActivity.this, "No Internet connection!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads providerId and providerStatus from the first object of the JSON array and re-applies
	 * availability through a simulated button click.
	 */
	public void ResponseOfGetProviderDetails(String result)
	{
		Constants.apicall = false;
		int length = result.length();
		try
		{
			// Results of two characters or fewer, such as "[]", are skipped without parsing.
			if (length > 2)
			{
				JSONArray mainarray = new JSONArray(result);
				if (mainarray.length() > 0)
				{
					JSONObject json = mainarray.optJSONObject(0);
					if (json.has("providerId"))
					{
						// optInt yields 0 when providerId is missing or not numeric, so providerId
						// then becomes "0".
						providerId = String.valueOf(json.optInt("providerId"));
						providerStatus = json.optString("providerStatus");
						GpasStatus = providerStatus;

						// A server "Not Available" always wins and is saved locally; a server
						// "Available" applies the local choice instead, so a saved "Not Available"
						// is clicked. Any other status text clicks nothing.
						if (providerStatus.equalsIgnoreCase("Not Available"))
						{
							editor.putString("typeofjob","Not Available");
							editor.commit();
							tv_not_availble.performClick();
						}
						else if(providerStatus.equalsIgnoreCase("Available"))
						{
							try {
								// Re-reads the same preference file and takes a fresh editor
								// before checking the saved choice.
								preferences = getSharedPreferences(Constants.PREF, MODE_PRIVATE);
								editor = preferences.edit();
								String Status  = preferences.getString("typeofjob","");;
								if (!Status.equalsIgnoreCase(""))
								{
									if (Status.equalsIgnoreCase("Not Available"))
									{

										tv_not_availble.performClick();
									}
									else if (Status.equalsIgnoreCase("Available"))
									{

										tv_availble.performClick();

									}
								}
								else
								{

									tv_not_availble.performClick();

								}

							}
							catch (Exception e)
							{
								e.printStackTrace();
							}

						}

					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Opens jobs from the tapped counter: exactly one job opens its details directly after storing
	 * it in Constants.Jobdetails; two or more open a listing; zero does nothing.
	 */
	public void pickJob(String str)
	{
			Intent intent;
			Bundle bundleObject;
			Intent in_jobdetails;

		switch (str)
		{

			case "Assigned":
				// Assigned jobs with more than one entry go to MultipleNewJobListingActivity,
				// while current and completed ones go to BookingActivity.
				if (arrGetAssignedJobs.size() == 1)
				{
					Constants.Jobdetails = arrGetAssignedJobs.get(0);
					in_jobdetails = new Intent(this, JobDetailsNewActivity.class);
					in_jobdetails.putExtra("jobSerialNo", arrGetAssignedJobs.get(0).getJobSerialNo());
					in_jobdetails.putExtra("toolbarTitle", "New Job Request");
					startActivity(in_jobdetails);

				}
				else if (arrGetAssignedJobs.size() > 1)
				{
					intent = new Intent(DashBoardActivity.this, MultipleNewJobListingActivity.class);
					bundleObject = new Bundle();
					// The whole list travels as a Serializable extra, so every element must be
					// serializable for the Bundle to accept it.
					bundleObject.putSerializable("NewJobListing", arrGetAssignedJobs);
					intent.putExtras(bundleObject);
					startActivity(intent);
				}
				break;

			case "Current":
				if (arrGetCurrentJobs.size() == 1)
				{
					Constants.Jobdetails = arrGetCurrentJobs.get(0);
					in_jobdetails = new Intent(this, JobDetailsNewActivity.class);
					in_jobdetails.putExtra("jobSerialNo", arrGetCurrentJobs.get(0).getJobSerialNo());
					in_jobdetails.putExtra("toolbarTitle", "Current Job");
					startActivity(in_jobdetails);

				}
				else if (arrGetCurrentJobs.size() > 1)
				{
					// BookingActivity receives which tab to open only through the "lastOpenedTab"
					// preference: 0 for current jobs.
					editor.putInt("lastOpenedTab", 0);
					editor.commit();
					intent = new Intent(DashBoardActivity.this, BookingActivity.class);
					startActivity(intent);
				}
				break;

			case "Completed":
				if (arrGetCompletedJobs.size() == 1)
				{
					Constants.Jobdetails = arrGetCompletedJobs.get(0);
					in_jobdetails = new Intent(this, JobDetailsNewActivity.class);
					in_jobdetails.putExtra("jobSerialNo", arrGetCompletedJobs.get(0).getJobSerialNo());
					in_jobdetails.putExtra("toolbarTitle", "Completed Job");
					startActivity(in_jobdetails);

				}
				else if (arrGetCompletedJobs.size() > 1)
				{
					// For completed jobs the stored tab value is the view id
					// R.id.completedbooking_btn, not a position.
					editor.putInt("lastOpenedTab", R.id.completedbooking_btn);
					editor.commit();
					intent = new Intent(DashBoardActivity.this, BookingActivity.class);
					startActivity(intent);
				}
				break;

		}
	}

	public void responseofupdateLongitudeLatitudeAndGetAssignJobs(String response)
	{
        Log.v("ResponseLatLong", "test");
	}

	/**
	 * Serial numbers already taken from the current response; it is cleared at the start of each
	 * response.
	 */
	public List<String> jobSerialNo = new ArrayList<String>();

	public void responseofGetJobsCount(String response)
    {
        // Each response replaces the jobs of the one before, so a job whose status changed moves.
        jobSerialNo.clear();
        arrGetAssignedJobs.clear();
        arrGetCurrentJobs.clear();
        arrGetCompletedJobs.clear();
        arrGetOngoingdJobs.clear();

        // A body of two characters or fewer, such as "[]", leaves every list empty, and the
        // counters below then show 0.
        if (response.length() > 2) {

            try {

                JSONArray jarray = new JSONArray(response);

                if (jarray.length() > 0)
                {

                    for (int i = 0; i < jarray.length(); i++)
                    {

                        JSONObject jobj = jarray.getJSONObject(i);

                        Log.v("DBLength", String.valueOf(i));

                        // Entries carrying a "status" key are logged and never treated as jobs.
                        if (jobj.has("status"))
                        {

                            Log.v("DBLength", jobj.getString("status"));
                            Log.v("DBLength", "---------------");
                        }
                        else {

                            // Skip jobs that were already counted
                            boolean isAvailable = jobSerialNo.contains(jobj.optString("jobSerialNo"));

                            // Example: two entries with jobSerialNo "J1" keep only the first.
                            // Entries without the key all read as "", so only the first of them is
                            // kept.
                            if (!isAvailable)
                            {

                                jobSerialNo.add(jobj.optString("jobSerialNo"));

                                // optString returns "" for any missing key, so every field of the
                                // job is set, possibly to an empty string.
                                GetBookingListData bookingdata = new GetBookingListData();
                                bookingdata.setCustomerBookingStartTime(jobj.optString("customerBookingStartTime"));
                                bookingdata.setBookingRemarks(jobj.optString("bookingRemarks"));
                                bookingdata.setCustomerBookingEndTime(jobj.optString("customerBookingEndTime"));
                                bookingdata.setCustomerMobileNo(jobj.optString("customerMobileNo"));
                                bookingdata.setJobSerialNo(jobj.optString("jobSerialNo"));
                                bookingdata.setServiceName(jobj.optString("serviceName"));
                                bookingdata.setCustomerId(jobj.optString("customerId"));
                                bookingdata.setProviderId(jobj.optString("providerId"));
                                bookingdata.setBookingQuote(jobj.optString("bookingQuote"));
                                bookingdata.setBookingStatus(jobj.optString("bookingStatus"));
                                bookingdata.setBookingDate(jobj.optString("bookingDate"));
                                bookingdata.setServiceId(jobj.optString("serviceId"));
                                bookingdata.setCustomerName(jobj.optString("customerName"));
                                bookingdata.setOrderType(jobj.optString("orderType"));
                                bookingdata.setCustomerLatitude(jobj.optString("customerLatitude"));
                                bookingdata.setCustomerLongitude(jobj.optString("customerLongitude"));
                                bookingdata.setServiceDateTime(jobj.optString("serviceDateTime"));
                                bookingdata.setBookingAddress(jobj.optString("bookingAddress"));
                                bookingdata.setRequiredEstimation(jobj.optString("requiredEstimation"));
                                bookingdata.setCouponId(jobj.optString("couponId"));
                                bookingdata.setDiscount(jobj.optString("discount"));
                                bookingdata.setDiscountType(jobj.optString("discountType"));

                                Log.v("DBLength",bookingdata.getBookingStatus() );

                                // If the key holds something other than an array, optJSONArray
                                // returns null and the exception reaches the outer catch, which
                                // ends the loop and keeps the jobs parsed so far.
                                if (jobj.has("subServiceAndSpecification"))
                                {

                                    JSONArray jsSubSerAndSpecifArray = jobj.optJSONArray("subServiceAndSpecification");
                                    // An empty array leaves the job's sub-service list unset.
                                    if (jsSubSerAndSpecifArray.length() > 0) {
                                        ArrayList<HashMap<String, String>> subServiceAndSpecification = new ArrayList<HashMap<String, String>>();
                                        for (int j = 0; j < jsSubSerAndSpecifArray.length(); j++) {
                                            JSONObject jobobj = jsSubSerAndSpecifArray.optJSONObject(j);

                                            // The field is given a new HashMap for each line item,
                                            // so the stored maps are distinct.
                                            map = new HashMap<String, String>();

                                            map.put("specificationId", jobobj.optString("specificationId"));
                                            map.put("quantity", jobobj.optString("quantity"));
                                            map.put("price", jobobj.optString("price"));
                                            map.put("subServiceName", jobobj.optString("subServiceName"));
                                            map.put("specificationName", jobobj.optString("specificationName"));
                                            map.put("subServiceId", jobobj.optString("subServiceId"));

                                            subServiceAndSpecification.add(map);
                                        }
                                        bookingdata.setSubServiceAndSpecification(subServiceAndSpecification);
                                    }
                                }


                                // Example: one Assigned, two Started and one Completed job give
                                // counters 1, 2 and 1, and the ongoing panel shows the second
                                // Started job.
                                switch (Constants.JobStatus.getConstant(bookingdata.getBookingStatus()))
                                {
                                    case Enroute:
                                    case Reached:
                                    case Started:
                                    case Resume:
                                    case FinishingUp:
                                    case Finished:
                                    case YetToBeInvoiced:
                                    case Invoice:
                                    case Pause:

                                        arrGetCurrentJobs.add(bookingdata);
                                        arrGetOngoingdJobs.add(bookingdata);
                                        break;

                                    case YetToStart:

                                        arrGetAssignedJobs.add(bookingdata);
                                        break;

                                    case Completed:
                                        arrGetCompletedJobs.add(bookingdata);
                                        break;

                                    // Assigned and YetToStart both feed the assigned counter.
                                    case Assigned:
                                        arrGetAssignedJobs.add(bookingdata);
                                        break;


                                    // Jobs with any other status are still recorded in jobSerialNo
                                    // but appear in no counter.
                                    default:
                                        break;

                                }

                            }


                        }



                    }
                }

            } catch (Exception e) {

                // Any parsing failure ends the loop early; the counters and ongoing panel are
                // still updated from what was collected.
                Log.v("CallingRes", "stage  failed");
                e.printStackTrace();
            }



        }

        // Counters show list sizes, the jobs of this response.
        assigned_job_count.setText(Integer.toString(arrGetAssignedJobs.size()));
        // The current count includes paused jobs and jobs awaiting or having an invoice.
        current_job_count.setText(Integer.toString(arrGetCurrentJobs.size()));
        completed_job_count.setText(Integer.toString(arrGetCompletedJobs.size()));


        // Show the last ongoing job

        getOnGoingJob();

        // Removes runnableHandler from handler; the provider-details poll keeps running.
        StopTimer();

    }

	/**
	 * Saves the status and records it in GpasStatus, restyles the two buttons, then posts the
	 * status with the current coordinates when online. The button just chosen is made unclickable
	 * and the other clickable.
	 */
	public void setProviderStatus(String Status)
	{

		editor.putString("typeofjob",Status);
		editor.commit();

		GpasStatus = Status;

		// The Not Available look: a filled active not-available button and a greyed available
		// button.
		if (Status == "Not Available")
		{
			tv_availble.setClickable(true);
			tv_not_availble.setClickable(false);

			tv_not_availble.setBackgroundResource(R.drawable.not_available_button_active);
			tv_availble.setBackgroundResource(R.drawable.not_available_active_available);

			tv_not_availble.setTextColor(getResources().getColor(R.color.white));
			tv_availble.setTextColor(getResources().getColor(R.color.disabledTextColor));

		}
		else
		{

			// With location off, the GPS dialog is shown and both buttons keep their previous
			// look, but the status above was already saved and is still sent below.
			if (isLocationEnabled(this))
			{

				try
				{

					if (Status == "Available")
					{
						tv_availble.setClickable(false);
						tv_not_availble.setClickable(true);


						tv_availble.setBackgroundResource(R.drawable.available_button);
						tv_not_availble.setBackgroundResource(R.drawable.not_available_button);

						tv_availble.setTextColor(getResources().getColor(R.color.white));
						tv_not_availble.setTextColor(getResources().getColor(R.color.disabledTextColor));

					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
			else
			{
                // Read elsewhere as a flag that the location dialog was raised.
                gpspop ="visiable";
                GpsDialog();
			}

		}

		// The server update depends only on connectivity, not on which branch ran above.
		if (commanClass.hasInternetConnection(this))
		{

			String url = Constants.SERVER_URL + "/Provider/updateLongitudeLatitude.htm";

			// Coordinates come from whatever Constants.longitude and Constants.latitude hold at
			// the moment of the tap, for example
			// [{"umId":"42","longitude":"…","latitude":"…","status":"Available"}].
			String json = "[{\"umId\":\"" + preferences.getString("userId", "") + "\",\"longitude\":\"" + Constants.longitude
					+ "\",\"latitude\":\"" + Constants.latitude + "\",\"status\":\"" + Status + "\"}]";

            Log.v("ResponseLatLong", url);
            Log.v("ResponseLatLong", json);


            // Since Honeycomb, plain execute runs AsyncTasks one at a time; the thread-pool
            // executor lets this update run alongside other post_async requests.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new post_async(this, "updateLongitudeLatitudeDashBoard", true).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url, json });
            } else {
                new post_async(this, "updateLongitudeLatitudeDashBoard", true).execute(url, json);
            }

        }

	}

	/**
	 * Job id, customer name and address of the ongoing job, filled by
	 * ResponseOfGetOnGoingJobResult.
	 */
	MyTextView db_job_id, db_address, db_customer_name;



    // Open on going job details on click
    private void openJobDetails()
	{
        // Unlike pickJob, this passes only the serial number and title and does not set
        // Constants.Jobdetails.
        if (onGoingBookingData != null) {
            Intent in_jobdetails = new Intent(this, JobDetailsNewActivity.class);
            in_jobdetails.putExtra("jobSerialNo", onGoingBookingData.getJobSerialNo());
            in_jobdetails.putExtra("toolbarTitle", "On Going Job");
            startActivity(in_jobdetails);
        }

	}

	@Override
	public void onClick(View v) {

        if (v == current_job_count) {
            pickJob("Current");
        }

        if (v == assigned_job_count) {
            pickJob("Assigned");
        }

        if (v == completed_job_count) {
            pickJob("Completed");
        }

        if (v == ongoing_job_container) {
            openJobDetails();
        }

        // The header icon toggles the slide-out menu open or closed.
        if (v == iv_back_header) {


            sh_dashbord.toggle();

        }
        else if (v == tv_availble) {
                setProviderStatus("Available");
        }
        else if (v == tv_not_availble) {
            setProviderStatus("Not Available");
        }



    }

}
