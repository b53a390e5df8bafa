/*
 * Reports whether there is a connected active network, asking ConnectivityManager. If there is no
 * active network at all, it reports no connection.
 */
package com.garrelix.udsprovider.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class commanClass {

	public static boolean hasInternetConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
}
