/*
 * Shows the sub-services passed in the "Serviceselecteddata" extra and lets the user untick or
 * re-tick them before sending the selection to the server. Valid entries go into mainserviceslist,
 * which the rows display, and into finalserviceslist, which is what gets sent. Both lists hold the
 * same map objects at first. Toggling a row updates that row's "flag" and adds a new entry to
 * finalserviceslist or removes matching ones. The next button posts finalserviceslist with the
 * stored userId. A reply whose Status reports success triggers finishRunnable three seconds later,
 * which restarts the task at LoginActivity. onDestroy drops any such pending run.
 */
package com.garrelix.udsprovider;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.IntentCompat;
import android.util.Log;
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

import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.SlideHolder;
import com.garrelix.udsprovider.Utils.commanClass;
import com.garrelix.udsprovider.Utils.post_async;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectServiceActivity1 extends Activity implements View.OnClickListener {

	private TextView tv_header_back, next_btn;
	private ImageView iv_menu_back;
	private ListView lv_selectservicelist;

	/**
	 * map is reused as a scratch reference, both by the loop in onCreate and by the checkbox
	 * listener, each of which assigns it a new HashMap before filling it.
	 */
	private HashMap<String, String> data, map;

	private MyAdapter myAdapter;
	/**
	 * Holds the raw entries from the intent extra.
	 */
	private ArrayList<HashMap<String, String>> serviceslist = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds the entries that passed validation. It is the list the adapter shows, so flag edits in
	 * rows change these maps.
	 */
	private ArrayList<HashMap<String, String>> mainserviceslist = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds the selection to send. It starts with every kept entry whatever its flag, grows when a
	 * row is ticked, and shrinks when one is unticked.
	 */
	private ArrayList<HashMap<String, String>> finalserviceslist = new ArrayList<HashMap<String, String>>();
	private SlideHolder slider;
	LinearLayout ll_call_header, ll_selectservice1;

	public Thread mThread;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectservicescreen);
		// The "userId" stored here becomes umId in the request body.
		preferences = getSharedPreferences(Constants.PREF, MODE_PRIVATE);
		editor = preferences.edit();

		serviceslist.clear();
		try {
			Constants.executeLogcat(SelectServiceActivity1.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		init();

		// The extra must be an ArrayList of HashMap<String, String>. The cast is unchecked, so
		// wrong element types only fail when an entry is read.
		serviceslist = (ArrayList<HashMap<String, String>>) getIntent()
				.getExtras().get("Serviceselecteddata");

		/* For validating result into list */
		for (int i = 0; i < serviceslist.size(); i++) {

			// An entry is kept only when subServiceId, subServiceName and parentId are all
			// non-empty, and serviceId, serviceName and flag are copied without checks. For
			// example, three entries where one has parentId "" give two rows.
			if (!serviceslist.get(i).get("subServiceId")
					.equalsIgnoreCase("")
					&& !serviceslist.get(i).get("subServiceName")
							.equalsIgnoreCase("")
					&& !serviceslist.get(i).get("parentId")
							.equalsIgnoreCase("")) {
				map = new HashMap<String, String>();
				map.put("serviceName", serviceslist.get(i)
						.get("serviceName"));
				map.put("serviceId", serviceslist.get(i).get("serviceId"));
				map.put("subServiceId", serviceslist.get(i)
						.get("subServiceId"));
				map.put("subServiceName",
						serviceslist.get(i).get("subServiceName"));
				map.put("parentId", serviceslist.get(i).get("parentId"));
				map.put("flag", serviceslist.get(i).get("flag"));
				// The same map object goes into both lists, so a flag written through a row is
				// visible in finalserviceslist too.
				mainserviceslist.add(map);
				finalserviceslist.add(map);
			}
		}
		/* End of validating result into list */
		if (mainserviceslist.size() > 0) {

			Log.d("System out", "mainservice list is:"
					+ mainserviceslist.toString());

			Log.d("System out", "finalserviceslist list is:"
					+ finalserviceslist.toString());

			setdata();
		}

	}

	private void getsubservicedetail() {
		String url = "", json = "", subServices = "";

		Log.d("System out", "user id is:" + preferences.getString("userId", ""));
		if (commanClass.hasInternetConnection(SelectServiceActivity1.this)) {
			url = Constants.SERVER_URL + "/Provider/AddSubServiceDetails.htm";
			for (int i = 0; i < finalserviceslist.size(); i++) {
				// Each selected entry adds {"serviceId":"1","subServiceId":"5"}, and every object
				// is followed by a comma.
				subServices = subServices + "{\"serviceId\":\""
						+ finalserviceslist.get(i).get("serviceId")
						+ "\",\"subServiceId\":\""
						+ finalserviceslist.get(i).get("subServiceId")
						+ "\"},";
			}
			// Drops the trailing comma and wraps the objects in brackets, so two entries give
			// [{...},{...}]. onClick only calls this with a non-empty finalserviceslist, so this
			// branch always runs and json is never left empty.
			if (subServices.length() > 0) {
				subServices = "[" + subServices.substring(0, subServices.length() - 1) + "]";
				Log.d("System out", "subServices main json" + subServices);
				json = "[{\"umId\":\"" + preferences.getString("userId", "") + "\",\"subServices\":" + subServices + "}]";
				Log.d("System out", json);
			}
			
			// Passes the URL, the full body and the bare sub-service array to post_async, tagged
			// "AddSubServiceDetails".
			new post_async(SelectServiceActivity1.this,
					"AddSubServiceDetails").execute(url, json,subServices);

		} else {
			Constants.showToastFull(SelectServiceActivity1.this,
					"No Internet connection!", ll_selectservice1);
		}

	}

	public void responseofgetsubservicedetail(String result) {

		JSONObject jobj = null;

		int length = result.length();
		try {
			// Replies of two characters or fewer are ignored. A reply with no "Status" key shows
			// nothing, and a reply that cannot be parsed says so.
			if (length > 2) {

				JSONArray mainarry = new JSONArray(result);
				// Throws for an empty array or a non-object first element, and the catch below
				// reports that the reply was unreadable.
				jobj = mainarry.getJSONObject(0);
				if (jobj.has("Status")) {
					// Only this exact Status text, in any case, counts as success. Any other
					// Status is shown through showToastFull as it stands.
					if (jobj.getString("Status").equalsIgnoreCase(
							"Sub Services Mapped Successfully")) {
						Constants.showToastFullGreen(
								SelectServiceActivity1.this, ""
										+ jobj.getString("Status"),
								ll_selectservice1);

						// The 3000 ms delay lets the status toast show before finishRunnable
						// restarts the task.
						handler.postDelayed(finishRunnable, 3000);

					} else {

						Constants.showToastFull(SelectServiceActivity1.this,
								"" + jobj.getString("Status"), ll_selectservice1);

					}
				}
			}

		} catch (Exception e) {
			Constants.showToastFull(SelectServiceActivity1.this, "Sorry, the server's reply could not be read.", ll_selectservice1);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			Constants.executeLogcat(SelectServiceActivity1.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();

		// Dropping pending callbacks keeps finishRunnable from starting LoginActivity after
		// destroy. The null check is needed because that runnable clears handler itself.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

	}

	private void setdata() {
		// The adapter shares mainserviceslist by reference, so flags set in rows are written into
		// these maps.
		myAdapter = new MyAdapter(SelectServiceActivity1.this, mainserviceslist);
		lv_selectservicelist.setAdapter(myAdapter);
		myAdapter.notifyDataSetChanged();
	}

	private void init() {
		iv_menu_back = (ImageView) findViewById(R.id.iv_back_header);
		iv_menu_back.setOnClickListener(this);
		tv_header_back = (TextView) findViewById(R.id.tv_title_header);
		tv_header_back.setText("Select Services");

		ll_call_header = (LinearLayout) findViewById(R.id.ll_call_header);
		ll_call_header.setVisibility(View.INVISIBLE);

		lv_selectservicelist = (ListView) findViewById(R.id.lv_selectservicelist);
		next_btn = (TextView) findViewById(R.id.next_btn);
		next_btn.setOnClickListener(this);
		ll_selectservice1 = (LinearLayout) findViewById(R.id.ll_selectservice1);

		// Stores the drawer in a static field of Constants, where code outside this activity can
		// reach it.
		Constants.slider = (SlideHolder) findViewById(R.id.drawer_layout);

	}

	@Override
	public void onClick(View view) {
		// The two checks are independent, and each view matches at most one of them.
		if (view == next_btn) {

			if (finalserviceslist.size() > 0) {
				getsubservicedetail();
			} else {
				Constants.showToastFull(SelectServiceActivity1.this,
						"Please select atleast one service", ll_selectservice1);
			}

		}
		if (view == iv_menu_back) {
			finish();
		}
	}

	/**
	 * alldata is the same list as mainserviceslist. getItem and getItemId both return the position
	 * itself.
	 */
	public class MyAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<HashMap<String, String>> alldata;

		public MyAdapter(Context rContext, ArrayList<HashMap<String, String>> rdata) {
			context = rContext;
			alldata = rdata;
		}

		@Override
		public int getCount() {
			return alldata.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call, so listeners from earlier renders never fire
			// for this row.
			View v = inflater.inflate(R.layout.selectserviceadapter, null);

			LinearLayout mainll = (LinearLayout) v.findViewById(R.id.main_ll);

			final TextView tv_category = (TextView) v
					.findViewById(R.id.tv_category);
			final TextView tv_categorydetail = (TextView) v
					.findViewById(R.id.tv_categorydetail);

			final CheckBox selectedservice = (CheckBox) v
					.findViewById(R.id.selectedservice);

			tv_category.setText(alldata.get(position).get("subServiceName"));
			tv_categorydetail.setText(alldata.get(position)
					.get("serviceName"));
			// Replaces the checkbox's layout id with the row position, so after this line
			// R.id.selectedservice no longer finds it in this row.
			selectedservice.setId(position);
			Log.d("System out", "service data added is:true....");
			// The row shows its flag before the listener is attached, so this adds no duplicate
			// entry.
			selectedservice.setChecked(!"false".equalsIgnoreCase(alldata.get(position).get("flag")));
			// The drawable follows the checked state here and is switched again in the listener on
			// each toggle.
			selectedservice.setButtonDrawable(selectedservice.isChecked() ? R.drawable.cheq_box_select_blue
					: R.drawable.cheq_box_unselect_blue);

			selectedservice
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								selectedservice
										.setButtonDrawable(R.drawable.cheq_box_select_blue);
								// Ticking adds a fresh copy of the row without a flag key, while
								// the row's own map gets the flag "True".
								map = new HashMap<String, String>();
								map.put("serviceName", alldata.get(position)
										.get("serviceName"));
								map.put("serviceId", alldata.get(position)
										.get("serviceId"));
								map.put("subServiceId", alldata.get(position)
										.get("subServiceId"));
								map.put("subServiceName", alldata.get(position)
										.get("subServiceName"));
								map.put("parentId", alldata.get(position)
										.get("parentId"));

								alldata.get(position).put("flag", "True");

								finalserviceslist.add(map);

							} else {
								selectedservice
										.setButtonDrawable(R.drawable.cheq_box_unselect_blue);

								// Unticking marks the row "false" and then removes entries in
								// finalserviceslist whose subServiceId matches this row's,
								// compared without regard to case.
								alldata.get(position).put("flag", "false");

								/* Checking for removal on unselected service */
								for (int i = 0; i < finalserviceslist.size(); i++) {

									if (finalserviceslist.get(i)
											.get("subServiceId")
											.equalsIgnoreCase(
													alldata.get(position).get(
															"subServiceId"))) {
										finalserviceslist.remove(i);
									}
								}
							}
						}
					});

			mainll.setId(position);

			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					int i = view.getId();

				}
			});

			return v;
		}
	}

	/**
	 * Runs on the main thread through runOnUiThread. It clears and nulls handler, then starts
	 * LoginActivity as the root of a new, cleared task. Finishing this activity afterwards removes
	 * it from the back stack.
	 */
	private Runnable finishRunnable = new Runnable() {
		@Override
		public void run() {
			SelectServiceActivity1.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Drops any further queued copy before the field is cleared below.
						handler.removeCallbacks(finishRunnable);
						// Clearing handler here is why onDestroy checks it for null.
						handler = null;

						Intent intent = new Intent(SelectServiceActivity1.this,
								LoginActivity.class);
						ComponentName cn = intent.getComponent();
						Intent mainIntent = IntentCompat
								.makeRestartActivityTask(cn);
						mainIntent
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_CLEAR_TASK);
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
