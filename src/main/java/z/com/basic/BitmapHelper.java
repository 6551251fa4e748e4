/*
 * Looks up a drawable resource by id and installs it as the given view's background.
 */
package z.com.basic;

import android.content.Context;
import android.view.View;

public class BitmapHelper {

	/**
	 * 把图片资源设为控件的背景
	 */
	public static void setViewDrawable(Context context, int drawableId, View view, int quality) {
		view.setBackgroundDrawable(context.getResources().getDrawable(drawableId));
	}
}
