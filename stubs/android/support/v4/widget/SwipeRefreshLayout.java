package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's SwipeRefreshLayout (support-v4 r7, the only one served, has
 * none): a pull down while the child is at its top calls the listener; while refreshing a bar in
 * the colour scheme's first colour is drawn along the top.
 */
public class SwipeRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener listener;
	private boolean refreshing;
	private float downY = -1;
	private final Paint paint = new Paint();

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		invalidate();
	}

	/**
	 * Only the first colour is used here. The support library's progress bar cycles through all
	 * the colours in the scheme.
	 */
	public void setColorScheme(int... colorResIds) {
		paint.setColor(getResources().getColor(colorResIds[0]));
	}

	private boolean pulled(MotionEvent ev) {
		return downY >= 0 && ev.getY() - downY > getHeight() / 5f;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View child = getChildAt(0);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = isEnabled() && !refreshing && child != null && !child.canScrollVertically(-1) ? ev.getY() : -1;
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && pulled(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && pulled(ev)) {
			downY = -1;
			setRefreshing(true);
			if (listener != null) {
				listener.onRefresh();
			}
		}
		return downY >= 0;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (refreshing) {
			canvas.drawRect(0, 0, getWidth(), 8, paint);
		}
	}
}
