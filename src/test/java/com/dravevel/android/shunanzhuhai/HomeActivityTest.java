/*
 * Checks the home screen under Robolectric: its first layout, which page each tile opens, how the
 * video tile reacts to the network state, the route hand-off to a map app, and the double-back
 * exit. Each test gets a HomeActivity that has just been taken through setup(). click performs a
 * view click and returns the next activity intent the shadow recorded, or null when the click
 * started none. Reading the intent also removes it, so each intent is seen once.
 */
package com.dravevel.android.shunanzhuhai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import basic.amaputil.zRouteActivity;
import cn.dravevel.ylh.frame.WebActivity;
import io.vov.vitamio.activity.VideoViewActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * JUnit makes a new test instance for each test method, so every test starts from a newly
	 * created, resumed activity.
	 */
	private final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

	private static void idle(long millis) {
		// Runs main-looper tasks due within millis of looper time; 0 runs only those already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private Intent click(int id) {
		home.findViewById(id).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void startsOnHomeScreenWithTilesScalingIn() {
		TextView title = home.findViewById(R.id.tv_ui_title_text);
		ViewPager banner = home.findViewById(R.id.index_viewPager);
		assertEquals("\u7545\u6e38\u8700\u5357\u7af9\u6d77", title.getText().toString());
		// The banner pager is expected to open on item 500 rather than 0 and to have created child
		// pages.
		assertEquals(500, banner.getCurrentItem());
		assertTrue(banner.getChildCount() > 0);
		int[] tiles = { R.id.home_img_11, R.id.home_img_12, R.id.home_img_13, R.id.home_img_21, R.id.home_img_22,
				R.id.home_img_23, R.id.home_img_31, R.id.home_img_32, R.id.home_img_33 };
		for (int tile : tiles) {
			assertEquals(View.VISIBLE, home.findViewById(tile).getVisibility());
			// The test expects no animation left on any tile once setup() has returned, taken as
			// the scale-in being over.
			assertNull("scaled in", home.findViewById(tile).getAnimation());
		}
		int barColour = ((ColorDrawable) home.findViewById(R.id.z_title_bar).getBackground()).getColor();
		// The bar colour is compared as a packed ARGB int; the line below prints it in hex for
		// reading.
		assertEquals(-2015681, barColour);
		System.out.println("Home screen up: title " + title.getText() + ", banner page " + banner.getCurrentItem()
				+ ", nine tiles shown, title bar colour " + Integer.toHexString(barColour));
	}

	@Test
	public void pageTilesAndGuideOpenPortalPagesWithTheirFlags() {
		// The three arrays are parallel by index. For example, ids[0], home_view11, must open
		// WebActivity at htmlUrl + JqIntroduce.aspx with flags "false true", meaning isShowToTop
		// is false and isRefresh is true.
		int[] ids = { R.id.home_view11, R.id.home_view13, R.id.home_view21, R.id.home_view23, R.id.home_view31,
				R.id.home_view32, R.id.home_view33, R.id.btn_index_href };
		String[] pages = { "JqIntroduce.aspx", "720List.aspx", "picList.aspx", "zbTraffic.aspx", "zbHotel.aspx",
				"zbFood.aspx", "zbShopping.aspx", "xlguide.aspx" };
		String[] flags = { "false true", "false false", "false false", "false false", "false true", "true false",
				"true false", "true false" };
		for (int i = 0; i < ids.length; i++) {
			Intent intent = click(ids[i]);
			assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(HomeActivity.htmlUrl + pages[i], intent.getStringExtra("htmlUrl"));
			assertEquals(flags[i], intent.getStringExtra("isShowToTop") + " " + intent.getStringExtra("isRefresh"));
		}
	}

	@Test
	public void videoTileChecksTheNetwork() {
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the click starts nothing and only a toast is shown.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(click(R.id.home_view12));
		assertEquals("\u7f51\u7edc\u672a\u5f00\u542f\uff0c\u6682\u65f6\u65e0\u6cd5\u89c2\u770b\u54e6\uff01", ShadowToast.getTextOfLatestToast());

		// Connected Wi-Fi is set as both the active network and the TYPE_WIFI entry, so the player
		// starts at once with the video URL as its path extra.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		Intent video = click(R.id.home_view12);
		assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("http://media.example/media/slzh/video.mp4", video.getStringExtra("path"));

		// Mobile is active while Wi-Fi is disconnected. Nothing starts until the positive button
		// of the dialog is clicked, and idle(0) runs any main-looper work that click queued before
		// the intent is read.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
		assertNull(click(R.id.home_view12));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(VideoViewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void routeTileHandsARouteFromHereToTheMapApp() {
		Intent route = click(R.id.home_view22);
		assertEquals(zRouteActivity.class.getName(), route.getComponent().getClassName());
		// The route screen is built with the very intent the home tile sent, so it sees the same
		// extras.
		zRouteActivity screen = Robolectric.buildActivity(zRouteActivity.class, route).setup().get();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(28.75);
		here.setLongitude(104.62);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Feeding a fix to the location manager makes the route screen start the map app. The URI
		// gives longitude before latitude, so 28.75/104.62 appears as from=104.62,28.75.
		shadowOf(lm).simulateLocation(here);
		idle(0);
		Intent map = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		String uri = map.getData().toString();
		assertTrue(uri, uri.contains("from=104.62,28.75&to=105.070999,28.497471,"));
		// After the hand-off, the screen is finishing and no location listener is left registered.
		assertTrue(screen.isFinishing());
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void backTwiceWithinTwoSecondsClosesTheApp() throws InterruptedException {
		// A WebActivity is made first so the test can see that exiting finishes other open screens
		// too.
		Activity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("htmlUrl", "http://127.0.0.1/a.aspx")).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		home.dispatchKeyEvent(back);
		assertEquals("\u518d\u6309\u4e00\u6b21\u9000\u51fa!", ShadowToast.getTextOfLatestToast());
		// Sleeps on the real clock past the two-second window, so the next back counts as a first
		// press again: a second toast and no exit.
		Thread.sleep(2100);
		home.dispatchKeyEvent(back);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(home.isFinishing());
		// A third back right after the second falls inside the window and finishes both home and
		// the web screen.
		home.dispatchKeyEvent(back);
		assertTrue(home.isFinishing());
		assertTrue(web.isFinishing());
	}
}
