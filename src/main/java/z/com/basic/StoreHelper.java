/*
 * Returns the external storage root path by delegating to SysUtils.
 */
package z.com.basic;

import z.com.systemutils.SysUtils;

public class StoreHelper {

	public static String getSDDir() {
		return SysUtils.getSDPath();
	}
}
