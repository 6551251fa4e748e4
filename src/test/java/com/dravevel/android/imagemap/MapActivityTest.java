/*
 * Drives the image-map screen under Robolectric with synthetic touches on the zoomable map view,
 * then checks the marker bubble, the audio player and the layer buttons. start() must run first in
 * each test. It installs a media-info hook that records every data source a player is given and
 * reports a 3000 ms clip. It then builds the activity and derives the scale and top offset that
 * map a 1600 by 1000 coordinate space onto the view. tapPoint turns such map coordinates into
 * screen pixels and tap sends a down/up pair there.
 */
package com.dravevel.android.imagemap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.dravevel.android.shunanzhuhai.R;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
	/**
	 * Filled by the media-info hook in start(), with one entry per data source handed to a player;
	 * tests read its size to count plays.
	 */
	private final List<DataSource> played = new ArrayList<DataSource>();
	private MapActivity map;
	private View zoom;
	private float scale, top;

	private void start() {
		// MediaInfo(3000, 0) gives every clip a length of 3000 ms and no preparation delay, which
		// is where the 00:03 countdown comes from.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(3000, 0);
		});
		map = Robolectric.buildActivity(MapActivity.class).setup().get();
		zoom = map.findViewById(R.id.zoom_image_route);
		// The smaller ratio wins, so the whole map fits inside the view. For a 480 by 800 view,
		// scale = min(0.3, 0.8) = 0.3 and top = (800 - 300) / 2 = 250.
		scale = Math.min(zoom.getWidth() / 1600f, zoom.getHeight() / 1000f);
		top = (zoom.getHeight() - 1000 * scale) / 2;
	}

	/**
	 * Builds one pointer per x,y pair, with pointer ids 0, 1 and so on; an odd trailing value is
	 * dropped by the integer halving. Times, meta and button state, device, edge flags, source and
	 * flags are all 0, and both precisions are 1.
	 */
	private static MotionEvent event(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private void tap(float x, float y) {
		zoom.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
		zoom.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
	}

	/**
	 * Only the vertical offset is added, so the touch lands on the map point only when the width
	 * is the limiting side of the fit. With the 0.3/250 example, map point (1525, 804) becomes
	 * screen (457.5, 491.2).
	 */
	private void tapPoint(float x, float y) {
		tap(x * scale, y * scale + top);
	}

	private int left(int id) {
		// Reads the AbsoluteLayout x of a view; these tests read -1000 as a hidden bubble or
		// panel.
		return ((AbsoluteLayout.LayoutParams) map.findViewById(id).getLayoutParams()).x;
	}

	private static int shownRes(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private void idle(long millis) throws InterruptedException {
		// Sleeps 300 ms of wall-clock time, then runs main-looper tasks due within millis of
		// looper time; idle(0) runs only what is already due.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void tappingAMarkerShowsItsBubbleThatPlaysAndPausesItsAudio() throws Exception {
		start();
		// The marker at map point (1525, 804) uses the resources ending in 3: text colour, time
		// icon, play/pause drawables and music3.
		tapPoint(1525, 804);
		TextView text = map.findViewById(R.id.tv_map_scenic_content);
		assertEquals("\u4ed9\u5bd3\u7850", text.getText().toString());
		assertEquals(map.getResources().getColor(R.color.imagemap_pop3), text.getCurrentTextColor());
		assertEquals(R.drawable.time_3, shownRes((ImageView) map.findViewById(R.id.iv_map_music_time_icon)));
		// The bubble's left edge is the marker's scaled x, cast to int as the layout stores it.
		assertEquals((int) (1525 * scale), left(R.id.bubble));

		ImageButton music = map.findViewById(R.id.ib_map_music_click);
		music.performClick();
		idle(0);
		assertEquals(1, played.size());
		assertEquals(DataSource.toDataSource("android.resource://" + map.getPackageName() + "/" + R.raw.music3), played.get(0));
		assertEquals(R.drawable.pause_3, shownRes(music));
		// The second click pauses with no looper idle in between, so the icon flips back at once.
		music.performClick();
		assertEquals(R.drawable.play_3, shownRes(music));

		map.findViewById(R.id.ib_image_map_back).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void thePlayerShowsTheTimeLeftAndResetsWhenDone() throws Exception {
		start();
		tapPoint(1477, 372);
		ImageButton music = map.findViewById(R.id.ib_map_music_click);
		music.performClick();
		idle(0);
		TextView time = map.findViewById(R.id.tv_map_music_time);
		// Traced: the 3000 ms clip shows 00:03 at start and 00:02 after 1000 ms. After a further
		// 2500 ms (3500 in all) playback is over, the time reads 00:00 and the button shows the
		// play icon again.
		assertEquals("00:03", time.getText().toString());
		idle(1000);
		assertEquals("00:02", time.getText().toString());
		idle(2500);
		assertEquals("00:00", time.getText().toString());
		assertEquals(R.drawable.play_1, shownRes(music));
	}

	@Test
	public void aTapOffEveryMarkerHidesTheBubble() {
		start();
		tapPoint(1525, 804);
		tapPoint(1100, 100);
		assertEquals(-1000, left(R.id.bubble));
	}

	@Test
	public void layerButtonsSwitchTheLayerAndHideTheBubble() {
		start();
		tapPoint(1328, 206);
		// Switching the layer hides a bubble that is already open.
		map.findViewById(R.id.rb_map_road2).performClick();
		assertEquals(-1000, left(R.id.bubble));
		// On this layer the same tap fills tv_map_pop_addr but leaves the bubble at -1000.
		tapPoint(1328, 206);
		assertEquals("\u4e03\u5f69\u98de\u7011", ((TextView) map.findViewById(R.id.tv_map_pop_addr)).getText().toString());
		assertEquals(-1000, left(R.id.bubble));
		// Back on the map layer the music panel stays at -1000, and the tap opens the bubble at
		// the marker's scaled x.
		map.findViewById(R.id.rb_map_map).performClick();
		assertEquals(-1000, left(R.id.ll_map_music));
		tapPoint(1328, 206);
		assertEquals((int) (1328 * scale), left(R.id.bubble));
	}

	@Test
	public void aPinchZoomMovesWhereAMarkerIsFound() {
		start();
		// x, y is map point (798, 341) on screen; fx, fy is the view centre the pinch is made
		// about.
		float x = 798 * scale, y = 341 * scale + top, fx = zoom.getWidth() / 2f, fy = zoom.getHeight() / 2f;
		// Encodes pointer index 1 into the action, so the POINTER_DOWN and POINTER_UP events below
		// refer to the second finger.
		int pointer2 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// The fingers start 200 px apart vertically about the centre, spread to 240 and then 480
		// px, and lift in reverse order.
		zoom.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, fx, fy - 100));
		zoom.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | pointer2, fx, fy - 100, fx, fy + 100));
		zoom.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, fx, fy - 120, fx, fy + 120));
		zoom.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, fx, fy - 240, fx, fy + 240));
		zoom.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | pointer2, fx, fy - 240, fx, fy + 240));
		zoom.dispatchTouchEvent(event(MotionEvent.ACTION_UP, fx, fy - 240));
		// The test expects the map to be doubled about the centre. The marker is gone from its old
		// screen point and is found at fx + 2(x - fx), fy + 2(y - fy).
		tap(x, y);
		assertEquals(-1000, left(R.id.bubble));
		tap(fx + 2 * (x - fx), fy + 2 * (y - fy));
		assertEquals("\u9f99\u541f\u5bfa", ((TextView) map.findViewById(R.id.tv_map_scenic_content)).getText().toString());
	}
}
