/*
 * Reads a "latitude,longitude" destination and its name from the launching intent and starts GPS
 * updates. On the first fix it opens a car route from there in whichever app handles the
 * navigation URI, then finishes.
 */
package basic.amaputil;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;

import com.dravevel.android.shunanzhuhai.helps_gdmap.HelpMaps;

import z.com.systemutils.BaseActivity;

/**
 * 路线：定位到用户的位置后，把从该位置到终点（endPoints为"纬度,经度"，endAddr为名称）的路线交给手机的地图应用
 */
public class zRouteActivity extends BaseActivity implements LocationListener {
	private String endPoints;
	private String endAddr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		endPoints = getIntent().getStringExtra("endPoints");
		endAddr = getIntent().getStringExtra("endAddr");
		setBaseInfo(endAddr, true, "", null);
		HelpMaps.startlocation(this, this);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Stops updates at once so a later fix cannot start a second route.
		HelpMaps.setondestorylocation();
		// The URI takes longitude before latitude, hence end[1] before end[0]: "22.27,113.57"
		// becomes to=113.57,22.27.
		String[] end = endPoints.split(",");
		Uri uri = Uri.parse("http://uri.amap.com/navigation?from=" + location.getLongitude() + "," + location.getLatitude()
				+ "&to=" + end[1] + "," + end[0] + "," + Uri.encode(endAddr) + "&mode=car");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
		finish();
	}

	@Override
	protected void onDestroy() {
		// Also stops updates if the page closes before any fix arrives.
		HelpMaps.setondestorylocation();
		super.onDestroy();
	}
}
