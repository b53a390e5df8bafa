/*
 * Shows a map with a customer pin and the device's own position, with the camera framing both.
 * onCreate reads the customer coordinates from the launching intent and sets up the map. It then
 * stores the device location in the shared Constants fields, may open the system location
 * settings, and starts GetDirection. GetDirection shows a blocking spinner dialog and fetches a
 * route between the two points from the Directions web service on a background thread, parsing it
 * into LatLng points. Back on the main thread it adds markers, moves the camera and dismisses the
 * dialog.
 */
package com.garrelix.udsprovider;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.GPSTracker;
import com.garrelix.udsprovider.Utils.JSONParser;
import com.garrelix.udsprovider.Utils.PathJSONParser;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MapActivity extends Activity{

    /**
     * Map from the layout's MapFragment, set in onCreate; onPostExecute skips all marker and
     * camera work when it is null.
     */
    GoogleMap googleMap;
    GPSTracker gps;

    /**
     * Customer coordinates kept as the text of the intent extras; they go into the request text
     * unchanged and are parsed with Double.parseDouble only when the marker is placed, so a
     * non-numeric value fails there.
     */
    String CustomerLat;
    String CustomerLng;

    boolean gepStatus;
    /**
     * Spinner and its dialog are created in onPreExecute and dismissed in onPostExecute.
     */
    ProgressBar progressbar;
    Dialog dialog;

    PolylineOptions polyLineOptions;
    /**
     * Route points filled by doInBackground; stays null until a route loop has run, so the task
     * can hand null to onPostExecute.
     */
    private   List<LatLng> pontos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_map_view);

        ButterKnife.bind(MapActivity.this);
        // getExtras() and both keys must be present; a missing one throws from toString before the
        // map is set up.
        CustomerLat=getIntent().getExtras().get("CustomerLat").toString();
        CustomerLng=getIntent().getExtras().get("CustomerLng").toString();

        // The field starts null on a new activity, so the map is always fetched from the fragment
        // declared in popup_map_view.
        if (googleMap == null) {
            googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.ind_job_map_jobdetail))
                    .getMap();
        }
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);

        //1. Device Current Lat,Lng

        gps = new GPSTracker(MapActivity.this);
        // check if a location can be read
        if (gps.canGetLocation()) {
            // Written to static Constants fields so doInBackground and onPostExecute can read
            // them; when canGetLocation is false they keep whatever values they held before.
            Constants.latitude = gps.getLatitude();
            Constants.longitude = gps.getLongitude();
            // When the tracker is not using GPS the settings screen opens, and the check below can
            // open that same screen a second time when location is fully off.
            if(gps.isGPSEnabled)
            {
                gepStatus=true;
            }
            else{
                Intent myIntent= new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(myIntent);
            }
            // Open location settings when location services are off
            if(!isLocationEnabled(this))
            {
                Intent myIntent =new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(myIntent);
            }
        }

        // Started whether or not a location was read; the task reads Constants when it runs.
        new GetDirection().execute();

    }
    /**
     * On KitKat and later reads the LOCATION_MODE setting; if it is missing the exception is
     * logged and locationMode stays 0, which is LOCATION_MODE_OFF, so the result is false. Older
     * versions instead require a non-empty allowed-providers string, so null gives false.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }else{
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }


    class GetDirection extends AsyncTask<String, String, List<LatLng>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // The spinner sits in a non-cancelable translucent dialog at 40 by 40 pixels, so the
            // user cannot close it until onPostExecute runs.
            progressbar = new ProgressBar(MapActivity.this);
            dialog = new Dialog(MapActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
            progressbar.setBackgroundResource(R.drawable.progress_background);
            dialog.addContentView(progressbar, new LinearLayout.LayoutParams(40, 40));
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected List<LatLng> doInBackground(String... args) {
            // Appending "" turns the numbers into text; for example latitude 12.5 and longitude
            // 77.6 give origin=12.5,77.6 in the query.
            String srclat = Constants.latitude + "";
            String srclng = Constants.longitude + "";
            String desclat = CustomerLat + "";
            String desclng = CustomerLng + "";


            String url = "http://maps.googleapis.com/maps/api/directions/json?"
                    + "origin=" + srclat + "," + srclng
                    + "&destination=" + desclat + "," + desclng + "&sensor=false";

            try {

                JSONParser json_parser = new JSONParser();
                // The GET response is logged and parsed; a null or malformed response throws into
                // the catch below, leaving pontos as it was.
                String ResponseFromServer = json_parser.makeServiceCall(url, "GET");

                Log.v("MapRenderOut", ResponseFromServer);

                JSONObject json = new JSONObject(ResponseFromServer);
                if (json.length() > 0) {
                    PathJSONParser parser = new PathJSONParser();
                    // One list per route, each a list of maps holding "lat" and "lng" strings.
                    List<List<HashMap<String, String>>> routes = parser.parse(json);

                    for (int i = 0; i < routes.size(); i++) {
                        // A new list is made for each route, so after the loop pontos holds only
                        // the points of the last route; with zero routes it keeps its earlier
                        // value.
                        pontos = new ArrayList<LatLng>();

                        List<HashMap<String, String>> path = routes.get(i);

                        for (int j = 0; j < path.size(); j++) {
                            HashMap<String, String> point = path.get(j);

                            double lat = Double.parseDouble(point.get("lat"));
                            double lng = Double.parseDouble(point.get("lng"));
                            LatLng position = new LatLng(lat, lng);

                            pontos.add(position);
                        }
                    }
                } else {
                    // An empty JSON object returns the current pontos, which is null on a first
                    // run.
                    return pontos;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pontos;

        }



        @Override
        protected void onPostExecute(List<LatLng> pontos) {
            super.onPostExecute(pontos);
            if (googleMap != null) {
                Marker mMarker;
                // The customer point is always added to the bounds, so the builder never has zero
                // points when build is called.
                mMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(CustomerLat),
                        Double.parseDouble(CustomerLng))).draggable(true).title("Customer Location").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)));
                LatLngBounds.Builder b = new LatLngBounds.Builder();
                b.include(mMarker.getPosition());

                // A latitude of exactly 0 counts as no device location, so only the customer point
                // frames the camera then.
                if(Constants.latitude!=0)
                {
                    Marker PMarker = googleMap.addMarker(new MarkerOptions()
                            .title("My Location")
                            .position(new LatLng(Constants.latitude, Constants.longitude)));
                    b.include(PMarker.getPosition());
                }

                // Arguments are the bounds, a 150 by 150 pixel area and 5 pixels of padding; with
                // one point the bounds shrink to that point.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(b.build(), 150, 150 , 5);
                googleMap.animateCamera(cu);
            }

            try {
                // Dismissed only while showing; on IllegalArgumentException a second dismiss is
                // tried and the field is cleared.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException ei) {
                dialog.dismiss();
                dialog = null;
            }


        }

    }



}
