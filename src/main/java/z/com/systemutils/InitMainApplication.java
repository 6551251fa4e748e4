/*
 * Holds process-wide static state. app is set in onCreate, and getContext, gethaveNet and
 * getValbyKey all depend on it. allACTIVITY is filled and drained by BaseActivity, and tmpMap is a
 * plain key/value store any caller can write.
 */
package z.com.systemutils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 应用入口：保存打开的Activity、当前上下文、配置（assets/config.properties）和临时数据
 */
public class InitMainApplication extends Application {
	public static List<Activity> allACTIVITY = new ArrayList<Activity>();
	public static Context RUNNINGContext;
	public static String nowactivity = "";
	public static Map<String, Object> tmpMap = new HashMap<String, Object>();
	private static InitMainApplication app;
	private static Properties config;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}

	public static Context getContext() {
		return app;
	}

	/**
	 * 是否有网络连接
	 */
	public static boolean gethaveNet() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * 读取配置文件中的值
	 */
	public static String getValbyKey(String key) {
		// The file is read on the first lookup only; if reading fails, the empty Properties stays
		// cached and every key returns an empty string.
		if (config == null) {
			config = new Properties();
			try {
				InputStream in = app.getAssets().open("config.properties");
				config.load(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return config.getProperty(key, "");
	}

	public static void setTmpMap(String key, Object value) {
		tmpMap.put(key, value);
	}
}
