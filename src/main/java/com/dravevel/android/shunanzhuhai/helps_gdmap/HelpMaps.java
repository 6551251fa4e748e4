/*
 * Keeps one static manager and listener so only one GPS subscription is live: starting first stops
 * the previous one, and stopping does nothing once the manager has been cleared.
 */
package com.dravevel.android.shunanzhuhai.helps_gdmap;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * 定位：用系统的LocationManager取用户的位置
 */
public class HelpMaps {
	private static LocationManager locationManager;
	private static LocationListener locationListener;

	public static void startlocation(Context context, LocationListener listener) {
		setondestorylocation();
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		locationListener = listener;
		// Asks for GPS fixes at most every 1000 ms, with no minimum distance.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener);
	}

	/**
	 * 停止定位
	 */
	public static void setondestorylocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationManager = null;
		}
	}
}
