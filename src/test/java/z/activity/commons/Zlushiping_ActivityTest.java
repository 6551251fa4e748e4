/*
 * Tests the video-recording screen: the start button and the hold-to-record button, the minimum
 * clip length before a stop takes effect, and release of the recorder and camera. recorder() reads
 * the screen's private recorder field by reflection. It is called after a recording has begun, and
 * again after each new start, to get that recording's recorder.
 */
package z.activity.commons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaRecorder;

import z.com.dravevel.sample.zskuangjia.R;
import z.com.systemutils.InitMainApplication;

@RunWith(RobolectricTestRunner.class)
public class Zlushiping_ActivityTest {
	private static ShadowMediaRecorder recorder(Zlushiping_Activity screen) throws Exception {
		Field field = Zlushiping_Activity.class.getDeclaredField("recorder");
		field.setAccessible(true);
		return shadowOf((MediaRecorder) field.get(screen));
	}

	private static void press(View view, int action) {
		// A one-pointer event at (0, 0) with down time and event time 0 and no meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void recordsAClipAndHandsItsPathOnOnlyAfterTwoSeconds() throws Exception {
		Zlushiping_Activity screen = Robolectric.buildActivity(Zlushiping_Activity.class).setup().get();
		View stop = screen.findViewById(R.id.z_kelu_stop);
		assertEquals(View.GONE, stop.getVisibility());
		screen.findViewById(R.id.z_kelu_start).performClick();
		assertEquals(View.VISIBLE, stop.getVisibility());
		ShadowMediaRecorder recorder = recorder(screen);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		// The recorder must be given the screen's own camera and its filePath as the output.
		assertSame(screen.camera, recorder.getCamera());
		assertEquals(screen.filePath, recorder.getOutputPath());

		// A stop before two seconds have passed keeps recording, and the screen stays open.
		stop.performClick();
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertFalse(screen.isFinishing());

		// 2100 ms of real time puts the next stop past the two-second minimum. The camera is read
		// first so its release can be checked after the stop.
		Thread.sleep(2100);
		android.hardware.Camera camera = screen.camera;
		stop.performClick();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertTrue(shadowOf(camera).isReleased());
		String path = (String) InitMainApplication.tmpMap.get("Z_VIDEO_KELU_NOW");
		// The path is handed on in InitMainApplication.tmpMap and must be a numbered .3gp under V
		// on external storage.
		assertTrue(path, path.matches(Environment.getExternalStorageDirectory() + "/V/video\\d+\\.3gp"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void holdingRecordsUntilReleasedAfterFiveSecondsAndLeavingReleasesAll() throws Exception {
		ActivityController<Zlushiping_Activity> controller = Robolectric.buildActivity(Zlushiping_Activity.class).setup();
		Zlushiping_Activity screen = controller.get();
		View hold = screen.findViewById(R.id.z_kelu_button_do);
		press(hold, MotionEvent.ACTION_DOWN);
		ShadowMediaRecorder first = recorder(screen);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, first.getState());
		// The button is held for 5.1 s of real time; the release must then stop and release that
		// recorder.
		Thread.sleep(5100);
		press(hold, MotionEvent.ACTION_UP);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, first.getState());

		press(hold, MotionEvent.ACTION_DOWN);
		ShadowMediaRecorder second = recorder(screen);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, second.getState());
		android.hardware.Camera camera = screen.camera;
		// Taking the screen through pause, stop and destroy mid-recording must release the second
		// recorder and the camera.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, second.getState());
		assertTrue(shadowOf(camera).isReleased());
	}
}
