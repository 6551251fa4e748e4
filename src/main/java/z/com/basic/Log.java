/*
 * Logs errors under one fixed tag; a null message is logged as "null".
 */
package z.com.basic;

public class Log {
	private static final String TAG = "zLog";

	public static void e(String msg) {
		android.util.Log.e(TAG, String.valueOf(msg));
	}
}
