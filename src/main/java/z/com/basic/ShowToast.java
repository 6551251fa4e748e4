/*
 * Shows short or long toasts through the application context, so callers need no activity, only a
 * created InitMainApplication.
 */
package z.com.basic;

import android.widget.Toast;

import z.com.systemutils.InitMainApplication;

public class ShowToast {

	public static void showText(String text) {
		Toast.makeText(InitMainApplication.getContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showTextLong(String text) {
		Toast.makeText(InitMainApplication.getContext(), text, Toast.LENGTH_LONG).show();
	}
}
