/*
 * Returns the path of the platform's primary external storage directory.
 */
package z.com.systemutils;

import android.os.Environment;

public class SysUtils {

	/**
	 * 外部存储的路径
	 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
