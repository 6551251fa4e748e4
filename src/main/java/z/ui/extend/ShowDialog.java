/*
 * Shows an OK/Cancel alert; only OK calls the callback, with an empty string, while Cancel just
 * dismisses.
 */
package z.ui.extend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import z.com.systemutils.Thread.CompleteFuncData;

public class ShowDialog {

	/**
	 * 确认框，点确定时回调success
	 */
	public static void showDialog(Activity activity, String title, String message, final CompleteFuncData func) {
		// Uses the platform's own OK and Cancel strings, so the buttons follow the device
		// language.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						func.success("");
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
