/*
 * Tests the static methods of the phone helper: uploading the error log to a local Services HTTP
 * server, URL path extraction, Wi-Fi detection, the Traditional Chinese check, the device id and
 * the soft-keyboard calls. The upload test starts the server on the port of the app's
 * versionserver setting, uses the temporary folder as its store, and stops the server in finally.
 * Because the reply reaches the log only later, answer() polls the zLog entries for the server's
 * "kept" line.
 */
package z.com.basic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import appserives.Services;
import z.com.systemutils.InitMainApplication;

@RunWith(RobolectricTestRunner.class)
public class zPhoneBaseInfoTest {
	@Rule
	public TemporaryFolder kept = new TemporaryFolder();
	private final Context app = RuntimeEnvironment.getApplication();

	/** The answer the upload listener logged, once the background post is done and handed on; null if none came. */
	private static String answer() throws InterruptedException {
		// Up to 40 rounds of 50 ms, about two seconds in all, each running due main-looper tasks
		// so that a reply handed to the main thread gets logged.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("zLog")) {
				if (item.msg.startsWith("kept")) {
					return item.msg;
				}
			}
		}
		return null;
	}

	@Test
	public void uploadsTheErrorLogToTheServiceAndLogsItsAnswer() throws Exception {
		HttpServer server = Services.start(Uri.parse(InitMainApplication.getValbyKey("versionserver")).getPort(), kept.getRoot());
		try {
			File log = new File(StoreHelper.getSDDir() + "/errorLog/error.txt");
			// With no error.txt, no "kept" line arrives within the polling time.
			assertNull("a missing error.txt is not sent", answerAfterUpload());
			log.getParentFile().mkdirs();
			// The CRLF and the UTF-8 encoded non-ASCII character check that the file arrives
			// intact. The service writes the content field back as the ISO-8859-1 chars it parsed,
			// which are the received bytes.
			byte[] bytes = "NullPointerException at HomeActivity:88\r\n--\u00e9\n".getBytes("UTF-8");
			Files.write(log.toPath(), bytes);
			String answer = answerAfterUpload();
			// Exactly one file must be kept under YOUR_APP_ID, equal byte for byte, and the logged
			// answer must be the service's own "kept <path> (<n> bytes)" line.
			File[] files = new File(kept.getRoot(), "YOUR_APP_ID").listFiles();
			assertEquals(1, files.length);
			assertArrayEquals(bytes, Files.readAllBytes(files[0].toPath()));
			assertEquals("kept " + files[0].getPath() + " (" + bytes.length + " bytes)", answer);
		} finally {
			server.stop(0);
		}
	}

	private static String answerAfterUpload() throws InterruptedException {
		zPhoneBaseInfo.uploadErrorLog();
		return answer();
	}

	@Test
	public void getUrlMethodGivesThePathWithoutHostPortOrQuery() {
		// Only the path is kept: scheme, host, port and query are dropped, and a URL with no path
		// gives "". A "://" inside the query does not confuse it.
		assertEquals("/a/b.aspx", zPhoneBaseInfo.getUrlMethod("http://host:8080/a/b.aspx?x=1"));
		assertEquals("/a/b.aspx", zPhoneBaseInfo.getUrlMethod("http://host/a/b.aspx"));
		assertEquals("", zPhoneBaseInfo.getUrlMethod("http://host"));
		assertEquals("/p.aspx", zPhoneBaseInfo.getUrlMethod("https://host/p.aspx?back=http://other:81/q"));
	}

	@Test
	public void isWifiFollowsTheWifiConnection() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the TYPE_WIFI entry is set, and isWifi follows its connected state.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		assertTrue(zPhoneBaseInfo.isWifi(app));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
		assertFalse(zPhoneBaseInfo.isWifi(app));
	}

	@Test
	public void onlyZhTwCountsAsTraditionalChinese() {
		// The default locale is shared by the whole JVM, so it is restored in finally to leave
		// other tests unaffected.
		Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.TAIWAN);
			// zh_TW counts as Traditional Chinese; zh_HK does not.
			assertTrue(zPhoneBaseInfo.isFanti_zi());
			Locale.setDefault(new Locale("zh", "HK"));
			assertFalse(zPhoneBaseInfo.isFanti_zi());
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void deviceIdAndKeyboardCallsReachTheSystemServices() {
		// READ_PHONE_STATE is granted to the application before the device id is read.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234");
		assertEquals("861234", zPhoneBaseInfo.getDeviceID());

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View field = new EditText(activity);
		activity.setContentView(field);
		InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
		zPhoneBaseInfo.showInputMethod(field);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		zPhoneBaseInfo.hideInputMethod(field);
		assertFalse(shadowOf(imm).isSoftInputVisible());
		// After an explicit hide, the toggle call shows the keyboard again.
		zPhoneBaseInfo.showOrHideInputMethod();
		assertTrue(shadowOf(imm).isSoftInputVisible());
	}
}
