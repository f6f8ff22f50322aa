/*
 * Reports whether the device has an active network by asking the system connectivity service for
 * its active network info.
 */
package com.jalroren.smessagingf.social;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Class for checking internet
 */
public class Internet {
	/**
	 * Test internet available
	 */
	public static boolean isInternetAvailable(Activity activity) {
		boolean isNetworkAvailable = true;
		ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// test for connection
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Only a null NetworkInfo counts as no network; any non-null info, whatever its state,
		// gives true.
		if (netInfo == null) {
			isNetworkAvailable = false;
		}
		
		return isNetworkAvailable;
	}
}
