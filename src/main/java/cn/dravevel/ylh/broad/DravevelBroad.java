/*
 * Broadcast receiver that forwards the close-page action to the callback given at construction.
 */
package cn.dravevel.ylh.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到关闭页面的广播时调用closePage
 */
public class DravevelBroad extends BroadcastReceiver {
	private BroadInterface broadInterface;

	public DravevelBroad(BroadInterface broadInterface) {
		this.broadInterface = broadInterface;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action reaching this receiver is ignored.
		if (SendBroad.ACTION_CLOSE_PAGE.equals(intent.getAction())) {
			broadInterface.closePage();
		}
	}
}
