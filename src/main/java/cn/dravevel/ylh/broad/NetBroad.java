/*
 * Static helpers that tie broadcast receivers to activities and views. One registers a close-page
 * receiver on an activity; the other keeps a no-network indicator in step with connectivity
 * changes.
 */
package cn.dravevel.ylh.broad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;

import z.com.systemutils.InitMainApplication;

public class NetBroad {

	/**
	 * 在页面上注册关闭页面的广播
	 */
	public static void initBroad(Activity activity, DravevelBroad broad) {
		activity.registerReceiver(broad, new IntentFilter(SendBroad.ACTION_CLOSE_PAGE));
	}

	/**
	 * 没有网络时显示网络状态按钮，网络变化时更新
	 */
	public static void registerNetReceiver(final View netState) {
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				netState.setVisibility(InitMainApplication.gethaveNet() ? View.GONE : View.VISIBLE);
			}
		};
		netState.getContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// Runs the handler once by hand so the indicator is right before any connectivity
		// broadcast arrives; the handler never reads the intent, so null is fine.
		receiver.onReceive(netState.getContext(), null);
	}
}
