/*
 * Shows the string saved under PushMsgkey in the app's private preferences as the page text, under
 * a header titled with the app name. The back arrow closes the screen, and with nothing stored the
 * page is blank.
 */
package com.garrelix.udsprovider;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrelix.udsprovider.Utils.Constants;

/**
 * Shows the push message that GCMIntentService stored under PushMsgkey while the app was in front.
 */
public class NotificationMsgDisplayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_page);
		((TextView) findViewById(R.id.tv_title_header)).setText(R.string.app_name);
		// INVISIBLE rather than GONE keeps the call area's space, so the header layout does not
		// shift.
		findViewById(R.id.ll_call_header).setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_back_header).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_page)).setText(getSharedPreferences(Constants.PREF, MODE_PRIVATE).getString("PushMsgkey", ""));
	}
}
