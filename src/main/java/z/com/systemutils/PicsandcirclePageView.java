/*
 * A FrameLayout that can be named in layout XML; it adds no behaviour of its own.
 */
package z.com.systemutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 首页头部，放轮播图
 */
public class PicsandcirclePageView extends FrameLayout {

	public PicsandcirclePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
