/*
 * Defines the close-page action string and broadcasts it; DravevelBroad and NetBroad.initBroad
 * match the same constant.
 */
package cn.dravevel.ylh.broad;

import android.content.Context;
import android.content.Intent;

public class SendBroad {
	public static final String ACTION_CLOSE_PAGE = "cn.dravevel.ylh.broad.CLOSE_PAGE";

	public static void sendClosePage(Context context) {
		context.sendBroadcast(new Intent(ACTION_CLOSE_PAGE));
	}
}
