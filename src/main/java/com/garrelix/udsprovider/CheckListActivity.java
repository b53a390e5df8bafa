/*
 * Activity that inflates the newjob_request layout, fills its checklist ListView through
 * ButterKnife, and then runs its own setup step.
 */
package com.garrelix.udsprovider;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

public class CheckListActivity extends Activity implements View.OnClickListener {
	@Bind(R.id.checklist)
	ListView checklist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newjob_request);
		// Binding must come after setContentView so the checklist view can be found, and before
		// Init so the field is already set.
		ButterKnife.bind(this);
		Init();

	}

	private void Init() {

	}

	@Override
	public void onClick(View v) {

	}

}
