/*
 * Checks the countdown dialog by advancing the main looper's clock one second at a time and
 * reading the dialog's text view. With a count of 3, the text first shows bare. The next two ticks
 * add "   2" and then "   1", and on the third tick the dialog closes and the timeout text is
 * toasted.
 */
package z.com.basic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import z.com.dravevel.sample.zskuangjia.R;

@RunWith(RobolectricTestRunner.class)
public class ShowCountdownDialogTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static void seconds(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
	}

	private static String text(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.tv_countdown_dialog)).getText().toString();
	}

	@Test
	public void countsDownEachSecondThenClosesWithTheTimeoutToast() {
		ShowCountdownDialog.showDialog(activity, "text", "timeout", 3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("text", text(dialog));
		seconds(1);
		assertEquals("text   2", text(dialog));
		seconds(1);
		assertEquals("text   1", text(dialog));
		// No toast may appear before the count runs out.
		assertNull(ShadowToast.getLatestToast());
		seconds(1);
		assertFalse(dialog.isShowing());
		assertEquals("timeout", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hideDialogClosesItEarlyAndNoToastFollows() {
		ShowCountdownDialog.showDialog(activity, "text", "timeout", 3);
		seconds(1);
		ShowCountdownDialog.hideDialog();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Five more seconds go past the original end, which shows that the closed dialog's ticker
		// no longer fires.
		seconds(5);
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void aSecondDialogClosesTheFirstAndStopsItsTicker() {
		ShowCountdownDialog.showDialog(activity, "one", "", 3);
		Dialog first = ShadowDialog.getLatestDialog();
		seconds(1);
		ShowCountdownDialog.showDialog(activity, "two", "", 5);
		assertFalse(first.isShowing());
		seconds(1);
		// After one tick the new dialog counts from its own 5, not from the first dialog's count.
		assertEquals("two   4", text(ShadowDialog.getLatestDialog()));
	}
}
