/*
 * Lists booking jobs passed in by the launching intent and opens the details screen for a tapped
 * job. onCreate binds the header views, hides the call button and reads the serialized list from
 * the extras. When that list has entries it attaches NewJobLaterBookingDataAdapter. The adapter
 * builds one row per booking, formatting the service time with formatDate. On a tap it stores the
 * chosen booking in Constants.Jobdetails and starts JobDetailsNewActivity with the serial number
 * and a title key.
 */
package com.garrelix.udsprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrelix.udsprovider.GetSet.GetBookingListData;
import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.MyTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MultipleNewJobListingActivity extends Activity{

    /**
     * Filled by the generated binder when ButterKnife.bind runs in onCreate, and set back to null
     * by its unbind.
     */
    @Bind(R.id.lv_listnewjoblater)
    ListView lvListnewjoblater;
    @Bind(R.id.tv_title_header)
    MyTextView tvTitleHeader;
    @Bind(R.id.iv_back_header)
    ImageView ivBackHeader;
    @Bind(R.id.iv_back_call_header)
    ImageView ivBackCallHeader;
    @Bind(R.id.ll_call_header)
    LinearLayout llCallHeader;
    @Bind(R.id.ll_header_bg)
    LinearLayout llHeaderBg;

    /**
     * Starts as an empty list and is replaced by the intent's list in onCreate.
     */
    ArrayList<GetBookingListData> allGetJobListing = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_new_job_listing);

        ButterKnife.bind(this);

        tvTitleHeader.setText("New Job Booking List");
        // INVISIBLE hides the call header but keeps its space in the layout; its clicks would
        // reach the default branch of onClick.
        llCallHeader.setVisibility(View.INVISIBLE);
        try {
            // Failures here are logged and ignored so the screen still loads.
            Constants.executeLogcat(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        allGetJobListing.clear();
        try{
            // Missing extras throw into the catch and leave the empty list. A missing key makes
            // the field null, so the size check throws into the same catch. In either case, and
            // for an empty list, the ListView gets no adapter.
            allGetJobListing = (ArrayList<GetBookingListData>) getIntent().getExtras().getSerializable("NewJobListing");


            if( allGetJobListing.size()>0){
                NewJobLaterBookingDataAdapter mAdapter = new NewJobLaterBookingDataAdapter(this,
                        allGetJobListing);
                lvListnewjoblater.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @OnClick({R.id.iv_back_header, R.id.ll_call_header})
    public void onClick(View view) {
        // Only the back arrow acts, closing this screen.
        switch (view.getId()) {
            case R.id.iv_back_header:
                finish();
                break;
            default:
                break;
        }
    }

    //Date Formate Change
    public String formatDate(String date, String initDateFormat, String endDateFormat) throws ParseException {

        // Parses date with initDateFormat and reformats it with endDateFormat, both in the default
        // locale; text that does not match the input pattern throws ParseException to the caller.
        // Example with the patterns used below: a time of 14:05 under hh:mm a becomes 02:05
        // followed by the locale's PM marker.
        Date initDate = new SimpleDateFormat(initDateFormat).parse(date);
        SimpleDateFormat formatter = new SimpleDateFormat(endDateFormat);
        String parsedDate = formatter.format(initDate);
        return parsedDate;
    }


    /**
     * Adapter over the booking list, held by reference; getCount follows that list's current size.
     */
    public class NewJobLaterBookingDataAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        public Activity mActivity;

        private ArrayList<GetBookingListData> mComBookingdata;

        public NewJobLaterBookingDataAdapter(Activity activity,
                                             ArrayList<GetBookingListData> ComBookingdata) {
            mActivity = activity;
            mComBookingdata = ComBookingdata;
            mInflater = (LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return mComBookingdata.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView, so each row is
            // built from scratch.
            convertView = mInflater.inflate(R.layout.newjobreqmultiple_adapter, null);

            final MyTextView tv_jobid = (MyTextView) convertView
                    .findViewById(R.id.tv_jobid1);
            final MyTextView tv_jobdate = (MyTextView) convertView
                    .findViewById(R.id.tv_jobdate1);
            final MyTextView tv_jobtype = (MyTextView) convertView
                    .findViewById(R.id.tv_jobtype1);
            final MyTextView tv_jobservices = (MyTextView) convertView
                    .findViewById(R.id.tv_jobservices1);
            final MyTextView tv_jobprovider = (MyTextView) convertView
                    .findViewById(R.id.tv_jobprovider1);
            final MyTextView tv_jobstatus = (MyTextView) convertView
                    .findViewById(R.id.tv_jobstatus1);


            // Each getter's length() is called with no null check, so a null field throws here; an
            // empty order type shows Service, and the other empty fields show blank text.
            if(mComBookingdata.get(position).getOrderType().length()>0)
            {
                tv_jobtype.setText(mComBookingdata.get(position).getOrderType());
            }else{
                tv_jobtype.setText("Service");
            }

            if(mComBookingdata.get(position).getJobSerialNo().length()>0)
            {
                tv_jobid.setText(mComBookingdata.get(position).getJobSerialNo());

            }else{
                tv_jobid.setText("");
            }

            if(mComBookingdata.get(position).getServiceDateTime().length()>0)
            {
                String Tdate = null,TTime = null;
                try {
                    // Both values come from the same stored text; if it does not match yyyy-MM-dd
                    // HH:mm the ParseException is logged and the date view keeps the layout's own
                    // text.
                    Tdate = formatDate(mComBookingdata.get(position).getServiceDateTime(),"yyyy-MM-dd HH:mm","dd/MM/yyyy");
                    TTime = formatDate(mComBookingdata.get(position).getServiceDateTime(),"yyyy-MM-dd HH:mm","hh:mm a");
                    tv_jobdate.setText(Tdate + " at " + TTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else{
                tv_jobdate.setText("");
            }

            if(mComBookingdata.get(position).getServiceName().length()>0)
            {
                tv_jobservices.setText(mComBookingdata.get(position).getServiceName());
            }else{
                tv_jobservices.setText("");
            }

            if(mComBookingdata.get(position).getCustomerName().length()>0)
            {
                tv_jobprovider.setText(mComBookingdata.get(position).getCustomerName());
            }else{
                tv_jobprovider.setText("");
            }

            if(mComBookingdata.get(position).getBookingStatus().length()>0)
            {
                tv_jobstatus.setText(mComBookingdata.get(position).getBookingStatus());
            }else{
                tv_jobstatus.setText("");
            }



            // The row's id is set to its position so the listener can find the booking through
            // v.getId(); the lookup reads whatever is at that index when the tap happens.
            convertView.setId(position);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen booking goes into the static Constants.Jobdetails, a field shared
                    // with other code, and only its serial number is passed as an extra.
                    Constants.Jobdetails = mComBookingdata.get(v.getId());
                    Intent in_jobdetails = new Intent(MultipleNewJobListingActivity.this,
                            JobDetailsNewActivity.class);
                    in_jobdetails.putExtra("jobSerialNo",Constants.Jobdetails.getJobSerialNo());
                    in_jobdetails.putExtra("toolbarTitle","NewJobRequest");
                    startActivity(in_jobdetails);
                }
            });
            return convertView;
        }
    }


}
