/*
 * Reports itself as focused at all times, so a marquee set on it keeps scrolling without real
 * focus.
 */
package z.ui.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终滚动显示的文字（跑马灯）
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
