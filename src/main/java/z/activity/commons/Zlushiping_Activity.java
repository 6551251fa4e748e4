/*
 * Records video from the camera into a timestamped .3gp file in a "V" folder under the SD path,
 * with a live preview on the SurfaceView. The start button, or pressing the hold button, calls
 * recorder(). That method opens a camera, connects it to the shared MediaRecorder and starts
 * writing. The stop button stops and frees the recorder and camera, stores the file path in the
 * application's temporary map, and closes the screen. The recorder, camera and time fields are
 * shared by the listeners, recorder() and onDestroy. filePath is set once in onCreate, so every
 * recording made in one instance of the screen writes to the same file.
 */
package z.activity.commons;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import java.io.File;

import z.com.dravevel.sample.zskuangjia.R;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.SysUtils;

public class Zlushiping_Activity  extends BaseActivity  {

	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private ImageButton buttonStart, buttonStop;
	private MediaRecorder recorder;
	private File dir; // 文件存放路径
	private File myRecVideoFile;
	private ImageButton kbutton;// 按键
	/**
	 * Millisecond timestamp of the last start click or button press, and 0 before either; the stop
	 * and release checks measure elapsed time from it.
	 */
	private long time =0;

	String filePath = "";
	Camera camera;
	/**
	 * Nothing in this class assigns another value, so recorder() always takes the back-camera
	 * branch.
	 */
	int cameraPosition = 1;//1 打开后置摄像头，其他值打开前置摄像头

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContent(R.layout.z_kelushiping);
		setBaseInfo("视频拍摄",true,"",null);
		kbutton=(ImageButton) findViewById(R.id.z_kelu_button_do);
		mSurfaceView = (SurfaceView) this.findViewById(R.id.z_kelu_videoView);
		mSurfaceHolder = mSurfaceView.getHolder();// 取得holder

		// Older Android versions need this type on a surface that shows camera preview; newer
		// versions set it themselves.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); // 设置类型

		buttonStart = (ImageButton)this.findViewById(R.id.z_kelu_start);
		buttonStop = (ImageButton) this.findViewById(R.id.z_kelu_stop);
		String sdPath = SysUtils.getSDPath();
		// For example, an SD path of "/sdcard" gives "/sdcard/V/".
		String savePath = sdPath + File.separator + "V" + File.separator; // 视频文件的存放路径
		HelpUtils.p("视频存放地址:" + savePath);
		dir = new File(savePath);
		if (!dir.exists()) {
			// mkdir creates only the last level, so the SD root itself must already exist.
			dir.mkdir();
		}

		// Gives a name such as "video<millis>.3gp" inside dir; it is not rebuilt per recording.
		filePath = dir + File.separator + "video" + System.currentTimeMillis() + ".3gp";
		// Created up front so that recorder() can reset it; recorder() creates a new one if a stop
		// has set this field to null.
		recorder = new MediaRecorder();


		/**
		 * 开始拍摄
		 */
		buttonStart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				time = System.currentTimeMillis();
				buttonStart.setVisibility(View.GONE);
				buttonStop.setVisibility(View.VISIBLE);

				recorder();
			}
		});
		/**
		 * 停止拍摄
		 */
		buttonStop.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Presses that come within 2000 ms of the last start or hold are ignored, so the
				// recorder is not stopped right after it started.
				if((System.currentTimeMillis()-time)>2000) {
					try {
						if (recorder != null) {
							// The recorder is stopped, reset and released before the camera,
							// because it still holds the camera that recorder() unlocked; a stop()
							// with no recorded data throws, which is why the catch closes the
							// screen.
							recorder.stop();  //停止刻录
							recorder.reset();   //重置录像
							recorder.release(); //释放录像资源
							recorder = null;
							camera.stopPreview();
							camera.release();
							camera =null;
							// The path is published only after a successful stop, so that another
							// screen can read the file's location under this key.
							InitMainApplication.setTmpMap("Z_VIDEO_KELU_NOW", filePath);
						}
					} catch (Exception e) {
						e.printStackTrace();
						 finish();
						 return;
					}
					// Reached whether or not a recorder existed, so any press after the 2000 ms
					// window closes the screen.
					finish();
				}
			}
		});
		/**
		 * 按下时开始录制，抬起或取消时停止录制
		 */
		kbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		// touch事件
		kbutton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// The timestamp is taken when the button goes down, so UP and CANCEL measure how
				// long it was held.
				switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:
						time = System.currentTimeMillis();
						HelpUtils.p("@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
						// Each press runs a full setup: reset, reopen the camera, prepare and
						// start.
						recorder();
						break;
					case MotionEvent.ACTION_UP:// 抬起时停止录制
						// The recorder is released only when the press lasted more than 5000 ms; a
						// shorter press leaves recording running until the stop button or the 10 s
						// limit.
						if((System.currentTimeMillis()-time)>5000) {

							recorder.stop();
							recorder.reset();
							recorder.release();
							recorder = null;
						}
						break;
					case MotionEvent.ACTION_CANCEL:

						if((System.currentTimeMillis()-time)>5000) {
							recorder.stop();
							recorder.reset();
							recorder.release();
							recorder = null;
						}
						break;
				}
				// Returning true consumes the whole touch sequence, so the button's click listener
				// is never reached.
				return true;
			}
		});
	}

	/**
	 * Opens the camera chosen by cameraPosition and configures the recorder for it, then starts
	 * recording; a failure closes the screen. Setters are called in the order MediaRecorder
	 * requires: camera and sources, then output format, then encoders and sizes, then output
	 * file, then prepare and start.
	 */
	public void recorder() {
		try {
			myRecVideoFile = new File(filePath);
			if (recorder == null) {
				recorder = new MediaRecorder();
			}
			// reset returns the recorder to its initial state, so the setters below can run again
			// after an earlier session.
			recorder.reset();
			if (camera != null) {
				// A camera held from an earlier call is released first, because Camera.open fails
				// while the device is still held.
				camera.release();
			}
			if (cameraPosition == 1) {
				try {
					camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);//后置
				} catch (Exception v) {
					v.printStackTrace();
					System.out.println("权限问题，直接关闭页面");
					PhoneUtils.alert("请开启相机和语音权限再重试");
					finish();
					return;
				}
				if (camera == null) {
					finish();
					return;
				} else {
					// A rotation of 90 shows the portrait preview upright; the front branch uses a
					// hint of 270 instead, so that the front camera's file also plays upright.
					camera.setDisplayOrientation(90);
					recorder.setOrientationHint(90);
				}
			} else {
				try {
					camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);//前置
				} catch (Exception v) {
					v.printStackTrace();
					System.out.println("权限问题，直接关闭页面");
					PhoneUtils.alert("请开启相机和语音权限再重试");
					finish();
					return;
				}
				if (camera == null) {
					finish();
					return;
				}
				Camera.Parameters mCameraParams = camera.getParameters();
				camera.setDisplayOrientation(90);
				camera.setParameters(mCameraParams);

				recorder.setOrientationHint(270);
			}
			Camera.Parameters cameraParams = camera.getParameters();
			cameraParams.set("orientation", "portrait");
			camera.setParameters(cameraParams);
			// unlock hands the camera to the recorder, and it must come before setCamera.
			camera.unlock();

			recorder.setCamera(camera);

			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);//视频源、声音源
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);//视频输出格式
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);//视频录制格式

			// The camera and encoder must support 800x480; if they don't, prepare or start throws
			// and the catch closes the screen.
			recorder.setVideoSize(800, 480);
			recorder.setVideoFrameRate(28);//视频帧频率
			// 3 * 1024 * 1024 = 3,145,728 bits per second.
			recorder.setVideoEncodingBitRate(3 * 1024 * 1024);

			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// 10000 ms, after which the recorder ends the recording on its own.
			recorder.setMaxDuration(10000);//	最大持续时间 10秒

			recorder.setPreviewDisplay(mSurfaceHolder.getSurface());//预览

			recorder.setOutputFile(myRecVideoFile.getAbsolutePath());

			recorder.prepare();//准备录像
			recorder.start();

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in setup or start closes the screen.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the recorder and camera when the screen closes without the stop button's path
		// having released them.
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		if (camera != null) {
			camera.release();
			camera = null;
		}
		super.onDestroy();
	}
}
