/*
 * Draws either the map or the route bitmap, picked by the static bottom flag, through one matrix
 * that pinches scale and one-finger drags pan, so both layers share zoom and pan. Each ImagePoint
 * is mapped through that matrix while its marker keeps its own pixel size. A touch released with
 * no second finger and no more than 10 px of drift is a tap, hit-tested against the markers.
 * setImageBitmap supplies the bitmaps, points and popups that matrix setup, drawing and taps use.
 */
package com.dravevel.android.imagemap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.dravevel.android.imagemap.dao.ImagePoint;
import com.dravevel.android.imagemap.dao.MusicPopWindow;
import com.dravevel.android.imagemap.dao.PopWindow;

import java.util.ArrayList;

/**
 * 导览图：缩放、拖动，画出景点标记，点标记弹出气泡
 */
public class ZoomImageView extends View {
	/** 是否显示路线图层 */
	private static boolean bottom = false;
	/** 路线图层显示的路线 */
	private static int currentRouteNum = 0;

	private Bitmap bmRoute;
	private Bitmap bmMap;
	private ArrayList<ImagePoint> points = new ArrayList<ImagePoint>();
	private PopWindow popWindow;
	private MusicPopWindow musicPopWindow;
	/**
	 * Created lazily by matrix() and then kept, so every later draw, tap and gesture shares it.
	 */
	private Matrix matrix;
	private ScaleGestureDetector scaleDetector;
	private float lastX, lastY, downX, downY;
	private boolean moved;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scales about the pinch focus so the spot under the fingers stays put; steps
				// multiply, e.g. 1.1 twice gives 1.21.
				matrix().postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				invalidate();
				return true;
			}
		});
	}

	public void setImageBitmap(Activity activity, Bitmap route, Bitmap map, ArrayList<ImagePoint> points) {
		this.bmRoute = route;
		this.bmMap = map;
		this.points = points;
		popWindow = new PopWindow(activity);
		musicPopWindow = new MusicPopWindow(activity);
	}

	public static void setCurrentRouteNum(int num) {
		currentRouteNum = num;
	}

	public static void isBottom(boolean isBottom) {
		bottom = isBottom;
	}

	public void hidePop() {
		popWindow.stopMusic();
		popWindow.hidePopWindow();
		musicPopWindow.hidePopWindow();
	}

	/**
	 * 初始时图片按比例缩放到控件中间
	 */
	private Matrix matrix() {
		if (matrix == null) {
			matrix = new Matrix();
			// Fits the whole map using the smaller ratio: a 1080x1920 view and a 2000x1000 map
			// give min(0.54, 1.92) = 0.54.
			float scale = Math.min((float) getWidth() / bmMap.getWidth(), (float) getHeight() / bmMap.getHeight());
			matrix.setScale(scale, scale);
			// Centres the scaled image: 2000x1000 becomes 1080x540, so the offset is (0, 690).
			matrix.postTranslate((getWidth() - bmMap.getWidth() * scale) / 2, (getHeight() - bmMap.getHeight() * scale) / 2);
		}
		return matrix;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = bottom ? bmRoute : bmMap;
		// Waits for a measured size, because matrix() run at width 0 would build and keep a zero
		// scale.
		if (bitmap == null || getWidth() == 0) {
			return;
		}
		canvas.drawBitmap(bitmap, matrix(), null);
		for (ImagePoint point : points) {
			float[] xy = { point.x, point.y };
			// Reads the field directly; the matrix() call just above guarantees it exists.
			matrix.mapPoints(xy);
			Drawable marker = getResources().getDrawable(point.drawableId);
			int w = marker.getIntrinsicWidth() / 2, h = marker.getIntrinsicHeight() / 2;
			marker.setBounds((int) xy[0] - w, (int) xy[1] - h, (int) xy[0] + w, (int) xy[1] + h);
			marker.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			moved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			moved = true;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When one of two fingers lifts, tracking moves to the finger still down so the next
			// drag step does not jump.
			int other = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(other);
			lastY = event.getY(other);
			break;
		case MotionEvent.ACTION_MOVE:
			// Pans only for one finger outside a pinch, but the last position is always updated.
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix().postTranslate(event.getX() - lastX, event.getY() - lastY);
				invalidate();
			}
			lastX = event.getX();
			lastY = event.getY();
			// Latches once drift exceeds 10 px on either axis; a 12 px sideways slip cancels the
			// tap.
			moved |= Math.abs(lastX - downX) > 10 || Math.abs(lastY - downY) > 10;
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				tap(event.getX(), event.getY());
			}
			break;
		}
		// Consumes every event so the rest of each gesture keeps arriving here.
		return true;
	}

	/**
	 * 点中标记时在标记处弹出该景点的气泡（路线图层为带语音的地址气泡），否则关闭已弹出的气泡
	 */
	private void tap(float x, float y) {
		// Markers are tested in list order, so the first one hit wins where markers overlap.
		for (int i = 0; i < points.size(); i++) {
			ImagePoint point = points.get(i);
			float[] xy = { point.x, point.y };
			matrix().mapPoints(xy);
			Drawable marker = getResources().getDrawable(point.drawableId);
			// The hit box is the marker's intrinsic size centred on the point: a 40x40 marker
			// takes taps within 20 px each way.
			if (Math.abs(x - xy[0]) <= marker.getIntrinsicWidth() / 2 && Math.abs(y - xy[1]) <= marker.getIntrinsicHeight() / 2) {
				hidePop();
				if (bottom) {
					musicPopWindow.showPopWindow(xy[0], xy[1], point.title, point.musicUrl, i);
				} else {
					popWindow.showPopWindow(xy[0], xy[1], point.content, i, point.musicUrl);
				}
				return;
			}
		}
		if (popWindow.isShown() || musicPopWindow.isShown()) {
			hidePop();
		}
	}
}
