package com.garrelix.udsprovider.Utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.garrelix.udsprovider.GetSet.AgentTOCustomer;

public class CallAgentToCustomer extends AsyncTask<String, Void, AgentTOCustomer> {

	public CallAgentToCustomer(Activity activity, String tag) {
	}

	@Override
	protected AgentTOCustomer doInBackground(String... numbers) {
		return null;
	}
}
