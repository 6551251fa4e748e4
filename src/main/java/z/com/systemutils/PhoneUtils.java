/*
 * Static app-wide helpers: the title colour that BaseActivity reads, a per-key count map,
 * flattening an intent's extras into a query-style string, finishing every open activity, and
 * starting an activity for a result.
 */
package z.com.systemutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import z.com.basic.ShowToast;

public class PhoneUtils {
	/** 标题栏颜色 */
	public static int titleColor = 0;
	/** 各页面未读的消息数 */
	public static Map<String, Integer> socketcount = new HashMap<String, Integer>();

	/**
	 * 初始化应用外观：图标、通知图标、标题栏颜色
	 */
	public static void InitApplication(int icon, int notifyIcon, int color, int type) {
		titleColor = color;
	}

	/**
	 * 页面参数，格式为 key=value&key=value
	 */
	public static String getIntentParams(Intent intent) {
		StringBuilder sb = new StringBuilder();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				// Pairs come in whatever order the Bundle yields and values are not escaped;
				// extras a=1 and b=x give "a=1&b=x" or "b=x&a=1".
				sb.append(sb.length() > 0 ? "&" : "").append(key).append("=").append(extras.get(key));
			}
		}
		return sb.toString();
	}

	public static void clearSocketcount(String key) {
		socketcount.remove(key);
	}

	/**
	 * 关闭所有打开的Activity
	 */
	public static void closeApp() {
		// Loops over a copy so removals from the live list while finishing cannot disturb the
		// loop.
		for (Activity activity : new ArrayList<Activity>(InitMainApplication.allACTIVITY)) {
			activity.finish();
		}
		InitMainApplication.allACTIVITY.clear();
	}

	/**
	 * 跳转到target所属的Activity，bundle为参数
	 */
	public static void hrefActivity(Activity from, Activity target, Bundle bundle, int requestCode) {
		Intent intent = new Intent(from, target.getClass());
		intent.putExtras(bundle);
		from.startActivityForResult(intent, requestCode);
	}

	public static void alert(String text) {
		ShowToast.showText(text);
	}
}
