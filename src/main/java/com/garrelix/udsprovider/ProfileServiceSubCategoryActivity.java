/*
 * Lists the sub-services of one category with a checkbox on each row. The launching intent
 * supplies a serialized GetAllCategoryData_5 under "SubService" and a title under "CategoryName".
 * The sub-service list is handed to the inner adapter. The adapter keeps each row's ticked state
 * in a SparseBooleanArray keyed by list position, where a missing key counts as ticked. Each
 * checkbox writes to that array through one shared listener, and getCheckedItemsService reads it
 * back. A missing extras bundle, a missing bean or an empty list each show a short toast instead
 * of rows.
 */
package com.garrelix.udsprovider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrelix.udsprovider.Bean.GetAllCategoryData_5;
import com.garrelix.udsprovider.Bean.SubService5;

import java.util.ArrayList;

public class ProfileServiceSubCategoryActivity extends Activity implements View.OnClickListener {

    ImageView iv_menu_back;
    ListView lv_listsubcategoryservice;

    SubCategoryDataAdapter2 adapter;

    String TypeofService = "";
    TextView tv_header_back;

    private View iv_logo_nevi1_back;
    /**
     * Starts empty and is replaced by the list the bean returns, so the screen shows no rows
     * unless that replacement happens.
     */
    ArrayList<SubService5> arrayList_subservice = new ArrayList<>();
    LinearLayout ll_call_header, ll_header_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_subcategory_layout);
        // Must run before the extras are read, because it looks up tv_header_back and the list
        // view that the code below writes to. It also sets the title "Service", which stays when
        // CategoryName is empty or absent.
        init();
        try {
            // getting attached intent data
            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                // Yields null when the key is absent, which leads to the toast branch below. A
                // value of another type throws ClassCastException, which the catch block only
                // prints.
                GetAllCategoryData_5 subservicedata = (GetAllCategoryData_5) extras.getSerializable("SubService");
                TypeofService = extras.getString("CategoryName");
                if (!TextUtils.isEmpty(TypeofService)) {
                    tv_header_back.setText(TypeofService);
                }

                if (subservicedata != null) {
                    // The adapter gets this same list reference. If the bean hands back null,
                    // size() throws and the catch leaves the screen without rows.
                    arrayList_subservice = subservicedata.getSubServices();
                    if (arrayList_subservice.size() > 0) {
                        for (int i = 0; i < arrayList_subservice.size(); i++) {

                        }
                        adapter = new SubCategoryDataAdapter2(this, arrayList_subservice);
                        lv_listsubcategoryservice.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(this, "kkkkkjjj ", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, "kkkkk ", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, "jjj ", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Any failure in the steps above only logs, so the activity stays open showing
            // whatever header and rows were set before the throw.
            e.printStackTrace();
        }

    }

    private void init() {
        iv_menu_back = (ImageView) findViewById(R.id.iv_back_header);
        tv_header_back = (TextView) findViewById(R.id.tv_title_header);
        tv_header_back.setText("Service");

        ll_call_header = (LinearLayout) findViewById(R.id.ll_call_header);
        ll_call_header.setVisibility(View.INVISIBLE);

        ll_header_bg = (LinearLayout) findViewById(R.id.ll_header_bg);
        lv_listsubcategoryservice = (ListView) findViewById(R.id.lv_listsubcategoryservice);

        iv_menu_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_menu_back) {
            finish();
        }
    }

    /**
     * Every getView call inflates a fresh row and ignores convertView, so no checkbox state
     * carries over between rows. The ticked state comes only from mSparseBooleanArray.
     */
    public class SubCategoryDataAdapter2 extends BaseAdapter {
        private String Subcetegory[];

        private ArrayList<SubService5> SubCategoryList = null;
        private LayoutInflater mInflater = null;

        public Activity mActivity;
        /**
         * Maps a row position to its ticked state. It holds an entry only for rows the user has
         * toggled, and get(position, true) treats every other row as ticked.
         */
        SparseBooleanArray mSparseBooleanArray;


        public SubCategoryDataAdapter2(Activity activity, ArrayList<SubService5> array_subServicelist) {
            mActivity = activity;
            SubCategoryList = array_subServicelist;
            mSparseBooleanArray = new SparseBooleanArray();
            mInflater = (LayoutInflater) mActivity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Returns the ids of rows marked true, in list order; positions never stored read as
         * true, as their rows show. For example, with position 1 unticked in a list of three, the
         * result is the ids of items 0 and 2.
         */
        public ArrayList<String> getCheckedItemsService() {
            ArrayList<String> mTempArry = new ArrayList<String>();

            for (int i = 0; i < SubCategoryList.size(); i++) {
                if (mSparseBooleanArray.get(i, true)) {
                    mTempArry.add(SubCategoryList.get(i).getSubServiceId());
                }
            }

            return mTempArry;
        }


        /**
         * One listener is shared by all rows. It relies on getView having stored the row position
         * as an Integer tag before attaching it, and it overwrites any earlier state for that
         * position.
         */
        CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);
            }

        };

        @Override
        public int getCount() {
            return SubCategoryList.size();
        }

        /**
         * Items are not exposed through the adapter. getView and getCheckedItemsService read
         * SubCategoryList by position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // With a null parent the row's own root layout parameters are not applied from the
            // ListView.
            View view = mInflater.inflate(R.layout.common_subcategory_adapter_layout12, null);

            TextView txt_subcategoryname = (TextView) view.findViewById(R.id.txt_subcategoryname);
            CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.chkEnable);

            // A name of length zero leaves the label blank, and any other name is shown as given.
            if (SubCategoryList.get(position).getSubServiceName().length() > 0) {
                txt_subcategoryname.setText(SubCategoryList.get(position).getSubServiceName());
            } else {
                txt_subcategoryname.setText("");
            }
            // The position tag is the only link from the shared listener back to this row's entry
            // in mSparseBooleanArray.
            mCheckBox.setTag(position);
            // Rows render checked until the user unticks them.
            mCheckBox.setChecked(mSparseBooleanArray.get(position, true));
            // The listener is attached after setChecked, so drawing the default ticked state
            // stores nothing. Only user toggles add keys to the array.
            mCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);

            return view;
        }

    }


}
