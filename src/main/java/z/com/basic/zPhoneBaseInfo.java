/*
 * Static helpers that read device state (identifier, locale, Wi-Fi), control the soft keyboard,
 * upload a stored error log, and extract the path from a URL. The device-ID and keyboard helpers
 * fetch system services from the application context held by InitMainApplication, while isWifi
 * uses the context it is given. No helper keeps state between calls.
 */
package z.com.basic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.Locale;

import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.Thread.AsynPostFiles;
import z.com.systemutils.Thread.UploadImageListener;

public class zPhoneBaseInfo {   

   
/**
 * 获取设备唯一号
 * @return
 */
	  public static String getDeviceID() {  
	        String szImei = "";  
	        TelephonyManager tm = (TelephonyManager) InitMainApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
	        if (tm != null) {  
	             // Requires the phone-state permission; without it the platform throws
	             // SecurityException.
	             szImei = tm.getDeviceId();  
	        }  
	        return szImei;  
	    }
	  
	  /**
	   * 是否繁体语言
	   * @return
	   */

	  public static boolean isFanti_zi(){
		  boolean b =false;
		    Locale locale=Locale.getDefault();
			if(locale!=null){
				String zz =locale.getLanguage(); 
				String cc = locale.getCountry();
				// Only language "zh" with country "TW" counts, so zh_HK or plain zh return false.
				if (zz.equals("zh")&&cc.equals("TW")) { 
					b = true;
				}
			}
			return b;
	  }
	  
	  
	/**
	 *  打开或关闭软键盘
	 */
	public static void showOrHideInputMethod() {
		InputMethodManager imm = (InputMethodManager) InitMainApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggling flips the current state, hiding the keyboard if it is shown and showing it if
		// it is hidden.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 判断输入法(软键盘)的状态，返回true表示输入法打开
	 */
	public static boolean isShowInputMethod() {

		InputMethodManager imm = (InputMethodManager) InitMainApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isActive();
		 
		 
	} 
	
	
	/**
	 * 显示软键盘
	 * @param v
	 */
	public static void showInputMethod(View v){
		InputMethodManager imm = (InputMethodManager) InitMainApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		
	}
	
	/**
	 * 隐藏软键盘
	 * @param v
	 */
	
	public static void hideInputMethod(View v){

		InputMethodManager imm = (InputMethodManager)InitMainApplication.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Uses the token of the view's window; flags 0 hide the keyboard however it was opened.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  

	}

	/**
	 * 判断WiFi是否已连接
	 * @param context
	 * @return
	 */
	public static boolean isWifi(Context context){
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	
		// The network info is null on devices without a Wi-Fi interface, so the method returns
		// false there.
		return wifiNetInfo != null && wifiNetInfo.isConnected(); // WIFI
	}
	
	
	
	/**
	 * 上传错误日志
	 * 
	 * @param
	 */
	public static void uploadErrorLog() {
		try {
			// The file is <SD dir>/errorLog/error.txt.
			File f = new File(StoreHelper.getSDDir() + "/errorLog/" + "error.txt");
			if (f != null) {
				// The app id comes from the "versionappid" config value, with a fixed fallback
				// when that value is empty.
				String app_id = HelpUtils.isnotNull(InitMainApplication.getValbyKey("versionappid")) ? InitMainApplication.getValbyKey("versionappid") : "YOUR_APP_ID";
				// Posts the file to "<versionserver>appserives/Services.aspx" with the query
				// "Method=UploadBug&AppId=<id>" and logs the server's reply.
				AsynPostFiles p = new AsynPostFiles(InitMainApplication.getValbyKey("versionserver") + "appserives/Services.aspx", f, new UploadImageListener() {
					@Override
					public void uploadImageSuccess(String response) {
						Log.e(response);
					}
				}, 11, InitMainApplication.getContext(), null, "content", "Method=UploadBug&AppId=" + app_id, "");
				p.execute();
			}

		} catch (Exception e) {
			// Failures are printed and swallowed, so callers never see an upload error.
			e.printStackTrace();
		}
	}


	public static String getUrlMethod(String url){
		int firSplit = url.indexOf("//");
		String proto = url.substring(0, firSplit + 2);
		// 主机名之后第一个"/"的位置
		int webSplit = url.indexOf("/", firSplit + 2);
		if (webSplit < 0) {
			webSplit = url.length();
		}
		// Searching from the "//" skips the colon after the scheme, so only a port colon is found.
		int portIndex = url.indexOf(":", firSplit);
		String webUrl = url.substring(firSplit + 2, webSplit);
// 判断端口
		if (portIndex >= 0 && portIndex < webSplit) {
			// The host is cut at its first ":" only when that colon lies before the path.
			webUrl = webUrl.substring(0, webUrl.indexOf(":"));
			String port = url.substring(portIndex + 1, webSplit);
			Log.e("端口：" + port);
		}
// 内容
		String content = url.substring(webSplit);

		Log.e("协议:" + proto);
		Log.e("网址：" + webUrl);
		Log.e("内容：" + content);
		Log.e(HelpUtils.isnotNull(content) ? content.split("\\?")[0] : "");

		// Everything from the first "?" on is dropped, so only the path is returned.
		return HelpUtils.isnotNull(content) ? content.split("\\?")[0] : "";
	}

}
