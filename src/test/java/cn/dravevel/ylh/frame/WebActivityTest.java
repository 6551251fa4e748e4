/*
 * Robolectric tests of WebActivity. Each starts it from an intent carrying the page address and
 * options as string extras, then acts as the platform would by calling the WebView's registered
 * clients, dispatching clicks and touches, sending broadcasts or returning activity results.
 * Assertions read views, the shadow WebView's load, reload and back counters, and the intents the
 * activity starts.
 */
package cn.dravevel.ylh.frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import z.com.dravevel.sample.zskuangjia.R;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
	private static final String URL = "http://127.0.0.1:8080/x/page.aspx";

	private static ActivityController<WebActivity> build(Intent intent) {
		// setup() takes the activity through create, start and resume, so its views exist on
		// return.
		return Robolectric.buildActivity(WebActivity.class, intent).setup();
	}

	private static WebActivity start(String url, String isRefresh) {
		return build(new Intent().putExtra("htmlUrl", url).putExtra("isRefresh", isRefresh)).get();
	}

	private static void touch(View view, int action, float y) {
		// One pointer at x=100 and the given y with zero times; dispatchTouchEvent lets parent
		// layouts intercept, as on a device.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
	}

	@Test
	public void loadsThePageAndHandlesTitleErrorsRefreshTopAndBack() {
		WebActivity web = start(URL, "true");
		WebView wv = web.findViewById(R.id.wv_web_activity);
		TextView title = web.findViewById(R.id.tv_ui_title_text);
		assertEquals(URL, shadowOf(wv).getLastLoadedUrl());
		WebChromeClient chrome = shadowOf(wv).getWebChromeClient();
		// A received title then full progress is expected to show that title and hide the loading
		// view.
		chrome.onReceivedTitle(wv, "My page");
		chrome.onProgressChanged(wv, 100);
		assertEquals("My page", title.getText().toString());
		assertEquals(View.GONE, web.findViewById(R.id.ll_web_activity_anim).getVisibility());

		// A host-lookup error (code -2) then full progress should show retry, hide the page frame
		// and fall back to the app name.
		shadowOf(wv).getWebViewClient().onReceivedError(wv, -2, "offline", URL);
		chrome.onProgressChanged(wv, 100);
		View retry = web.findViewById(R.id.ib_load_error);
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals(View.GONE, web.findViewById(R.id.fl_web_activity).getVisibility());
		assertEquals(web.getString(R.string.app_name), title.getText().toString());
		retry.performClick();
		assertEquals(View.GONE, retry.getVisibility());
		assertEquals(1, shadowOf(wv).getReloadInvocations());

		View refresh = web.findViewById(R.id.refresh_web_activity);
		// A 290 px downward drag and release should trigger pull-to-refresh, counted as the second
		// reload.
		touch(refresh, MotionEvent.ACTION_DOWN, 10);
		touch(refresh, MotionEvent.ACTION_MOVE, 300);
		touch(refresh, MotionEvent.ACTION_UP, 300);
		assertEquals(2, shadowOf(wv).getReloadInvocations());

		wv.scrollTo(0, 500);
		web.findViewById(R.id.ib_web_activity_totop).performClick();
		assertEquals(0, wv.getScrollY());

		// Back steps through WebView history while it can go back, and finishes the activity only
		// when it cannot.
		shadowOf(wv).setCanGoBack(true);
		web.findViewById(R.id.btn_ui_title_back).performClick();
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		assertFalse(web.isFinishing());
		shadowOf(wv).setCanGoBack(false);
		web.findViewById(R.id.btn_ui_title_back).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void aLinkOpensANewFrameWithItsQuerySettings() {
		WebActivity web = start(URL, "true");
		WebView wv = web.findViewById(R.id.wv_web_activity);
		// A link is consumed (true is returned) and becomes an intent for a new WebActivity.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://127.0.0.1:8080/b/list.aspx?title=Hotels"
				+ "&isShowToTop=true&isRefresh=yes&menuText=Map&closeOthers=xpage.aspx,c&iconRight=1&iconLeft=2"));
		Intent next = shadowOf(web).getNextStartedActivity();
		// tag is the link's path without host or query; query values pass through as extras,
		// except that isRefresh "yes" is expected to arrive as "false".
		assertEquals("/b/list.aspx", next.getStringExtra("tag"));
		assertEquals("Hotels true false Map xpage.aspx,c 1 2", next.getStringExtra("title") + " " + next.getStringExtra("isShowToTop")
				+ " " + next.getStringExtra("isRefresh") + " " + next.getStringExtra("menuText") + " "
				+ next.getStringExtra("closeOthers") + " " + next.getStringExtra("iconRight") + " " + next.getStringExtra("iconLeft"));

		// The new frame must apply those extras: title and menu text set, the to-top and both icon
		// buttons shown, pull-to-refresh disabled.
		WebActivity frame = build(next).get();
		assertEquals("Hotels", ((TextView) frame.findViewById(R.id.tv_ui_title_text)).getText().toString());
		assertEquals("Map", ((TextView) frame.findViewById(R.id.btn_ui_title_menu_text)).getText().toString());
		int[] shown = { R.id.ib_web_activity_totop, R.id.btn_ui_title_menu_text, R.id.btn_ui_title_menu_right, R.id.btn_ui_title_menu_left };
		for (int id : shown) {
			assertEquals(View.VISIBLE, frame.findViewById(id).getVisibility());
		}
		assertFalse(frame.findViewById(R.id.refresh_web_activity).isEnabled());
	}

	@Test
	public void aLinkWithNoPathOrABadIconStillOpensAFrame() {
		WebActivity web = start(URL, "true");
		WebView wv = web.findViewById(R.id.wv_web_activity);
		// File access is expected to be off in the WebView settings.
		assertFalse(wv.getSettings().getAllowFileAccess());
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://127.0.0.1:8080"));
		Intent next = shadowOf(web).getNextStartedActivity();
		// Unrecognised icon values "9" and "x" must not stop the frame from building, and refresh
		// stays disabled.
		WebActivity frame = build(next.putExtra("iconRight", "9").putExtra("iconLeft", "x").putExtra("isRefresh", "false")).get();
		assertFalse(frame.findViewById(R.id.refresh_web_activity).isEnabled());
	}

	@Test
	public void aPageNamedInCloseOthersClosesOnTheClosePageBroadcast() {
		WebActivity named = start("http://127.0.0.1/x/a.aspx", "false");
		WebActivity other = start("http://127.0.0.1/x/b.aspx", "false");
		// "xa.aspx" in closeOthers is expected to match the page at /x/a.aspx but not the one at
		// /x/b.aspx.
		ActivityController<WebActivity> closer = build(new Intent().putExtra("htmlUrl", "http://127.0.0.1/y/c.aspx")
				.putExtra("closeOthers", "xa.aspx,zz.aspx"));
		// Tearing the closer down should send the close-page broadcast; idle() delivers it before
		// the checks.
		closer.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(named.isFinishing());
		assertFalse(other.isFinishing());
	}

	@Test
	public void networkNoticeFollowsTheConnection() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = cm.getActiveNetworkInfo();
		// No active network before start, so the notice shows from the first check.
		shadowOf(cm).setActiveNetworkInfo(null);
		WebActivity web = start(URL, "false");
		View notice = web.findViewById(R.id.btn_ui_newwork_state);
		assertEquals(View.VISIBLE, notice.getVisibility());
		shadowOf(cm).setActiveNetworkInfo(active);
		// Restoring the network and broadcasting the change should hide the notice once the looper
		// runs.
		web.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, notice.getVisibility());
	}

	@Test
	public void fileChooserHandsTheChosenFileToThePage() {
		WebActivity web = start(URL, "false");
		WebView wv = web.findViewById(R.id.wv_web_activity);
		// One-element holder so the anonymous callback can hand its value out.
		final Uri[][] chosen = new Uri[1][];
		shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, new ValueCallback<Uri[]>() {
			@Override
			public void onReceiveValue(Uri[] value) {
				chosen[0] = value;
			}
		}, null);
		// Even with null params the client is expected to start a chooser for a result.
		ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		Uri file = Uri.parse("content://media/external/images/1");
		// The returned data Uri should reach the page callback as a one-element array.
		shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
		assertArrayEquals(new Uri[] { file }, chosen[0]);
	}
}
