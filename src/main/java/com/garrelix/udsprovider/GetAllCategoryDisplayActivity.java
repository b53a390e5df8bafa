/*
 * Shows the service categories from the server as a tickable grid and passes the sub-services of
 * the ticked ones on to SelectServiceActivity1. onCreate sets up the image loader and header and
 * starts the category request. getallservicelist parses the JSON reply into mainservicedata and
 * Subservicedata, rewrites the two service tables through DBAdapter, and installs ImageAdapter on
 * the grid. Each tick or untick in ImageAdapter updates the shared counter, the count label and
 * Selectedservicedata, and the select row opens the next screen only while counter is above zero.
 */
package com.garrelix.udsprovider;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.MyTextView;
import com.garrelix.udsprovider.Utils.commanClass;
import com.garrelix.udsprovider.Utils.post_async;
import com.garrelix.udsprovider.database.DBAdapter;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllCategoryDisplayActivity extends AppCompatActivity {

    @Bind(R.id.tv_title_header)
    MyTextView tvTitleHeader;
    @Bind(R.id.iv_back_call_header)
    ImageView ivBackCallHeader;
    @Bind(R.id.ll_call_header)
    LinearLayout llCallHeader;
    @Bind(R.id.ll_header_bg)
    LinearLayout llHeaderBg;
    @Bind(R.id.iv_back_header)
    ImageView ivBackHeader;
    @Bind(R.id.iv_grid)
    GridView ivGrid;
    @Bind(R.id.count_ofservice)
    TextView countOfservice;
    @Bind(R.id.selctet_service_ll)
    LinearLayout selctetServiceLl;
    @Bind(R.id.ll_getcategory)
    LinearLayout llGetcategory;
    private HashMap<String, String> cmap;
    private DBAdapter db;
    /**
     * Main services from the reply, one map each with serviceImage, serviceId and serviceName;
     * ImageAdapter works on this same list.
     */
    ArrayList<HashMap<String, String>> mainservicedata = new ArrayList<HashMap<String, String>>();
    /**
     * Sub-services, each with subServiceName, parentId, subServiceId and mainsubserviceId, the
     * last being the serviceId of the main service it sits under; tick handling matches on that
     * key.
     */
    ArrayList<HashMap<String, String>> Subservicedata = new ArrayList<HashMap<String, String>>();
    /**
     * Rows passed on to SelectServiceActivity1, one per sub-service of each ticked main service.
     */
    ArrayList<HashMap<String, String>> Selectedservicedata = new ArrayList<HashMap<String, String>>();
    private HashMap<String, String> map;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private String havesubserviceid;
    /**
     * Count of ticked services shown in countOfservice; untick handling keeps it at -1 or above,
     * and the select row treats 0 and -1 alike as nothing chosen.
     */
    public int counter=0;
    private String servicecount;
    private HashMap<String,String> data;
    private ArrayList<HashMap<String, String>> serviceslist = new ArrayList<>();
    private ArrayList<HashMap<String, String>> mainserviceslist = new ArrayList<>();
    private ArrayList<HashMap<String, String>> finalserviceslist = new ArrayList<>();
    private String havemainsubserviceid;
    List<String> servicenamelist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_all_category_display2);
        // Must follow setContentView, because the annotated ids are looked up in the layout just
        // set.
        ButterKnife.bind(this);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(GetAllCategoryDisplayActivity.this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        imageLoader.init(config);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.profile_img_defult).cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.profile_img_defult)
                .showImageOnFail(R.drawable.profile_img_defult).cacheOnDisc(true)
                .build();
        ImageLoader.getInstance().init(config);
        db = new DBAdapter(this);
        ivBackCallHeader.setVisibility(View.INVISIBLE);
        tvTitleHeader.setText("Select Services");
        // Emptied before the request because getallservicelist only appends to these lists.
        mainservicedata.clear();
        Subservicedata.clear();
        try{
            System.gc();
            Runtime.getRuntime().gc();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Only starts the request and returns; the grid stays empty until getallservicelist
            // runs.
            getservicedetail();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for(int i=0;i<mainservicedata.size();i++){
            servicenamelist.add(mainservicedata.get(i).get("serviceName"));
        }
    }
    @OnClick({R.id.iv_back_header, R.id.ll_call_header, R.id.selctet_service_ll})
    public void onClick(View view) {
        // Only the select row has a case; a click on the back icon or the call row matches no case
        // and does nothing.
        switch (view.getId()) {
            case R.id.selctet_service_ll:
                // Example: tick two services (counter 2) and the next screen opens; untick both
                // (counter 0) and the toast shows instead.
                if(counter!=0 &&counter!=-1) {
                    Intent i = new Intent(GetAllCategoryDisplayActivity.this, SelectServiceActivity1.class);
                    i.putExtra("Serviceselecteddata", Selectedservicedata);
                    startActivity(i);
                }
                else{
                    Constants.showToastFull(this,"Please select atleast one service",llGetcategory);
                }
                break;
        }
    }
    private void getservicedetail() {
        if (commanClass.hasInternetConnection(GetAllCategoryDisplayActivity.this)) {
            String url = Constants.SERVER_URL + "/Customer/getAllCategorySubCategoryList.htm";
            // Request body: a one-element JSON array with limit "20", pageNo "1" and serviceId
            // "0".
            String data = "[{\"limit\":\"20\",\"pageNo\":\"1\",\"serviceId\":\"0\"}]";
            Log.d("System out", "     " + url);
            Log.d("System out", data);
            new post_async(GetAllCategoryDisplayActivity.this, "getAllCategorySubCategoryList").execute(url, data);
        } else {
            Constants.showToastFull(GetAllCategoryDisplayActivity.this, "No Internet connection!\"", llGetcategory);
        }

    }
    /**
     * Left empty, so the system back key does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }
    /**
     * Removes every entry of Selectedservicedata whose serviceId equals the given one, ignoring
     * case and surrounding spaces. After each removal it calls itself to scan again from the
     * start, since removing at j shifts later entries down. Example: ids [5, 7, 5] with "5"
     * removes index 0, the recursive scan sees [7, 5] and removes index 1, and the next scan finds
     * no match.
     */
    public void removeSelectedService(String serviceId) {

        for (int j = 0; j < Selectedservicedata.size(); j++) {


            String oriid = serviceId.trim();
            String dest = Selectedservicedata.get(j).get("serviceId").trim();


            if (oriid.equalsIgnoreCase(dest)) {
                Selectedservicedata.remove(j);
                removeSelectedService(serviceId);

            }

        }
    }
    /**
     * Parses the reply, an array of main services with optional subService arrays, and rebuilds
     * lists, tables and grid from it. Both tables are emptied first, so after a full parse they
     * hold only this reply. getString throws on a missing key, which ends parsing there: if the
     * third service lacks serviceImage, only the first two reach the grid.
     */
    public void getallservicelist(String json) {
        db.open();
        db.deleteall("subService");
        db.deleteall("MainService");
        try{
            JSONArray jarray= new JSONArray(json);
            if(jarray.length()>0) {
                for(int i=0;i<jarray.length();i++){
                    JSONObject jobj= jarray.getJSONObject(i);
                    // A main service named "Swachh Bharat", in any letter case, is skipped
                    // entirely: no cell, no sub-services, no table row.
                    if (jobj.optString("serviceName").equalsIgnoreCase("Swachh Bharat")) {

                    }else{
                        // Reset for each main service; becomes "yes" once it has at least one
                        // sub-service and is stored with its table row, otherwise stays null.
                        havemainsubserviceid = null;
                        if(jobj.has("subService")) {
                            JSONArray jarray1 = jobj.getJSONArray("subService");
                            for (int j = 0; j < jarray1.length(); j++) {
                                havemainsubserviceid = "yes";
                                JSONObject jobj1 = jarray1.getJSONObject(j);
                                cmap = new HashMap<String, String>();
                                cmap.put("subServiceName", jobj1.getString("subServiceName"));
                                cmap.put("parentId", jobj1.getString("parentId"));
                                cmap.put("subServiceId", jobj1.getString("subServiceId"));
                                cmap.put("mainsubserviceId", jobj.getString("serviceId"));
                                Subservicedata.add(cmap);

                                // Set to "yes" when this sub-service has a non-empty nested
                                // subService array; the nested entries are only counted this way
                                // and their contents are not kept.
                                havesubserviceid = null;
                                if (jobj1.has("subService")) {
                                    JSONArray jarray2 = jobj1.getJSONArray("subService");
                                    for (int j1 = 0; j1 < jarray2.length(); j1++) {
                                        havesubserviceid = "yes";
                                        jarray2.getJSONObject(j1);
                                        cmap = new HashMap<String, String>();
                                    }
                                }
                                db.insertSubServiceDetail(jobj.getString("serviceId"), havesubserviceid, jobj1.getString("subServiceName"), jobj1.getString("parentId"), jobj1.getString("subServiceId"));

                            }
                        }
                        map = new HashMap<String, String>();
                        map.put("serviceImage", jobj.getString("serviceImage"));
                        map.put("serviceId", jobj.getString("serviceId"));
                        map.put("serviceName", jobj.getString("serviceName"));
                        mainservicedata.add(map);
                        db.insertservicedetail(jobj.getString("serviceId"), jobj.getString("serviceImage"), jobj.getString("serviceName"), havemainsubserviceid);
                    }
                }
            }
            else{
                Constants.showToastFull(GetAllCategoryDisplayActivity.this,"No data found!",llGetcategory);
            }
            db.close();
        }
        catch (JSONException e) {
            e.printStackTrace();
            db.close();
            Constants.showToastFull(GetAllCategoryDisplayActivity.this, "Sorry, the server's reply could not be read.", llGetcategory);
        }
        // Reached after an empty array or a parse failure too, so the grid shows mainservicedata
        // after either outcome.
        ivGrid.setAdapter(new ImageAdapter(GetAllCategoryDisplayActivity.this, mainservicedata));
    }
    /**
     * Grid adapter over the main service maps; each cell shows the picture, the name and a
     * checkbox whose changes feed the activity's counter and Selectedservicedata. The list given
     * is the activity's mainservicedata, so the "ticked" value written into its maps outlives cell
     * rebuilds.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;

        private final ArrayList<HashMap<String, String>> services;

        public ImageAdapter(Context context, ArrayList<HashMap<String, String>> services) {
            this.context = context;
            this.services = services;
        }

        public int getCount() {
            return services.size();
        }

        /**
         * Returns the position itself, not the map; the data has to be read from services by
         * index.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView = inflater.inflate(R.layout.row_grid, null);
            final ImageView imagebutton = (ImageView) gridView
                    .findViewById(R.id.item_image);
            final CheckBox iv_selectservice=(CheckBox)gridView.findViewById(R.id.iv_selectservice);
            TextView grid_text=(TextView) gridView.findViewById(R.id.grid_text);

            iv_selectservice.setId(position);
            // A cell built again, as after scrolling back, shows its tick before the listener is
            // attached, so this adds nothing twice.
            iv_selectservice.setChecked("true".equals(services.get(position).get("ticked")));
            iv_selectservice.setBackgroundResource(iv_selectservice.isChecked() ? R.drawable.icon_dashboard_select_tick : R.drawable.bg_t);
            iv_selectservice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Written first so a rebuilt cell shows the same state, stored as the string
                    // "true" or "false".
                    services.get(position).put("ticked", "" + b);
                    // Ticking adds one row per sub-service whose mainsubserviceId equals this
                    // service's id, with both names, ids and parentId; a main service with no
                    // sub-services raises the counter but adds no row.
                    if(b){
                        counter++;
                        countOfservice.setText("" + counter);
                        iv_selectservice.setBackgroundResource(R.drawable.icon_dashboard_select_tick);
                        map = new HashMap<String, String>();
                        map.put("serviceName", services.get(position).get("serviceName"));
                        map.put("serviceId", services.get(position).get("serviceId"));
                        for(int i=0;i<Subservicedata.size();i++){
                            if (Subservicedata.get(i).get("mainsubserviceId").equalsIgnoreCase(services.get(position).get("serviceId"))) {
                                map = new HashMap<String, String>();
                                map.put("serviceName", services.get(position).get("serviceName"));
                                map.put("subServiceId", Subservicedata.get(i).get("subServiceId"));
                                map.put("subServiceName", Subservicedata.get(i).get("subServiceName"));
                                map.put("serviceId", services.get(position).get("serviceId"));
                                map.put("parentId", Subservicedata.get(i).get("parentId"));
                                map.put("flag", "True");
                                Selectedservicedata.add(map);
                            }
                       }
                    }else{
                        // Clamping before the decrement keeps counter at -1 or above: from 0 or -1
                        // an untick leaves -1, from 3 it leaves 2.
                        if(counter<0){
                            counter=0;
                        }
                        counter--;
                        countOfservice.setText("" + counter);
                        iv_selectservice.setBackgroundResource(R.drawable.bg_t);
                        try {
                            // Drops every selected row of this main service, since all of them
                            // carry its serviceId.
                            removeSelectedService(services.get(position).get("serviceId"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            imagebutton.setId(position);
            // A non-empty picture name is loaded from the server image path plus that name, with
            // options supplying the placeholder on failure; an empty name gets a bundled drawable.
            if(services.get(position).get("serviceImage").length()>0){
                try{
                String locationurl = Constants.SERVER_IMAGEURL_PATH + services.get(position).get("serviceImage");
                imageLoader.displayImage(locationurl, imagebutton, options);
            }catch (OutOfMemoryError e) {
                e.printStackTrace();
                Toast.makeText(GetAllCategoryDisplayActivity.this, "Could not post image due to insufficient storage memory", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();

            }}else{
                Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.dasbord_img1);
                imagebutton.setImageBitmap(largeIcon);
            }
            grid_text.setText(services.get(position).get("serviceName").toString());
            imagebutton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int id = v.getId();
                }
            });
            return gridView;
        }
    }
}
