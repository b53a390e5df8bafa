/*
 * Fetches one text page from the server and shows it. onCreate sets the header title from an extra
 * and hides the call button. It then starts a background download of the page's JSON, and tv_page
 * gets the page content when the download ends.
 */
package com.garrelix.udsprovider;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrelix.udsprovider.Utils.Constants;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;

/**
 * Shows the help page that the "url" extra names (aboutus, contactus or help), read from the
 * server, under the "HeadingName" extra. The header back icon closes the screen.
 */
public class AboutActivity extends Activity {

	TextView tv_page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_page);
		((TextView) findViewById(R.id.tv_title_header)).setText(getIntent().getStringExtra("HeadingName"));
		findViewById(R.id.ll_call_header).setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_back_header).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_page = (TextView) findViewById(R.id.tv_page);
		// The page name from the "url" extra is wrapped in a one-element JSON array and
		// Uri-encoded into the query. The download runs off the main thread, and onPostExecute
		// writes the result on it.
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... url) {
				try (InputStream in = new URL(url[0]).openStream()) {
					// The "\\A" delimiter makes Scanner return the whole stream as one token. The
					// first object's content is shown, and a missing key gives "".
					return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject(0).optString("content");
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure leaves the page blank, including an empty reply (where
					// Scanner.next throws) or an empty array.
					return "";
				}
			}

			@Override
			protected void onPostExecute(String page) {
				tv_page.setText(page);
			}
		}.execute(Constants.SERVER_URL + "/Common/getPage.htm?json="
				+ Uri.encode("[{\"page\":\"" + getIntent().getStringExtra("url") + "\"}]"));
	}
}
