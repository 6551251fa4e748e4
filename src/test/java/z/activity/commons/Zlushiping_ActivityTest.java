package z.activity.commons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;

import z.com.dravevel.sample.zskuangjia.R;
import z.com.systemutils.InitMainApplication;

@RunWith(RobolectricTestRunner.class)
public class Zlushiping_ActivityTest {

	@Test
	public void recordsAClipAndHandsItsPathOnOnlyAfterTwoSeconds() throws Exception {
		Zlushiping_Activity screen = Robolectric.buildActivity(Zlushiping_Activity.class).setup().get();
		View stop = screen.findViewById(R.id.z_kelu_stop);
		assertEquals(View.GONE, stop.getVisibility());
		screen.findViewById(R.id.z_kelu_start).performClick();
		assertEquals(View.VISIBLE, stop.getVisibility());
		Field field = Zlushiping_Activity.class.getDeclaredField("recorder");
		field.setAccessible(true);
		ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field.get(screen));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertSame(screen.camera, recorder.getCamera());
		assertEquals(screen.filePath, recorder.getOutputPath());

		stop.performClick();
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertFalse(screen.isFinishing());

		Thread.sleep(2100);
		android.hardware.Camera camera = screen.camera;
		stop.performClick();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertTrue(shadowOf(camera).isReleased());
		String path = (String) InitMainApplication.tmpMap.get("Z_VIDEO_KELU_NOW");
		assertTrue(path, path.matches(Environment.getExternalStorageDirectory() + "/V/video\\d+\\.3gp"));
		assertTrue(screen.isFinishing());
	}
}
