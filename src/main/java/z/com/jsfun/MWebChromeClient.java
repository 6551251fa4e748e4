/*
 * Routes the platform's file chooser callback into an openFileChooser hook that subclasses
 * override: the single chosen Uri is wrapped in a one-element array, or passed on as null when
 * nothing is chosen.
 */
package z.com.jsfun;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 把系统的onShowFileChooser交给openFileChooser，让页面的文件选择在新版本上也能用
 */
public class MWebChromeClient extends WebChromeClient {

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
	}

	@Override
	public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		openFileChooser(new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
			}
		}, "", "");
		return true;
	}
}
