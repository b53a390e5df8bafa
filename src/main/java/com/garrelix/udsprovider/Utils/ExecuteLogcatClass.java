package com.garrelix.udsprovider.Utils;

import android.content.Context;
import android.util.Log;

/**
 * Writes one debug line under the given tag; it writes no file.
 */
public class ExecuteLogcatClass {

	Context context;

	public ExecuteLogcatClass(Context context) {
		this.context = context;
	}

	public void executeLogcat(String tag) {
		Log.d(tag, "executeLogcat " + context.getPackageName());
	}
}
