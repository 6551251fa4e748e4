/*
 * Builds scale animations pivoted on the centre and starts them on views, giving each view its own
 * copy.
 */
package z.com.systemutils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.lang.reflect.Method;

public class HelpAnimationUtils {

	/**
	 * 缩放动画，pivotType为中心点的类型（如Animation.RELATIVE_TO_PARENT）
	 */
	public static Animation getScaleAnimation(float fromX, float toX, float fromY, float toY, long duration, int pivotType) {
		// 0.5f on both axes puts the pivot at the middle of whatever pivotType measures against.
		Animation animation = new ScaleAnimation(fromX, toX, fromY, toY, pivotType, 0.5f, pivotType, 0.5f);
		animation.setDuration(duration);
		return animation;
	}

	/**
	 * 在view上开始动画；同一个动画可以交给几个view，每个view用它自己的一份
	 */
	public static void doanimationOne(View view, Animation animation) {
		try {
			// Animation.clone is protected, so it is reached by reflection; if that fails the
			// shared instance is started instead.
			Method clone = Animation.class.getDeclaredMethod("clone");
			clone.setAccessible(true);
			view.startAnimation((Animation) clone.invoke(animation));
		} catch (Exception e) {
			view.startAnimation(animation);
		}
	}
}
