/*
 * Uploads in the background: doInBackground writes a multipart/form-data body by hand, first one
 * text part per key=value pair, then the file part, then the closing boundary, and reads the whole
 * response as UTF-8 text. onPostExecute runs on the main thread and passes only a non-null
 * response to the listener, so a failed request reaches no callback.
 */
package z.com.systemutils.Thread;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台上传文件：文件（表单字段fileField）和参数（a=b&c=d）以multipart表单POST到url，返回的文本交给监听
 */
public class AsynPostFiles extends AsyncTask<Void, Void, String> {
	private static final String BOUNDARY = "----zAsynPostFiles";
	private String url;
	private File file;
	private UploadImageListener listener;
	private String fileField;
	private String params;

	public AsynPostFiles(String url, File file, UploadImageListener listener, int what, Context context,
			Object obj, String fileField, String params, String tag) {
		this.url = url;
		this.file = file;
		this.listener = listener;
		this.fileField = fileField;
		this.params = params;
	}

	@Override
	protected String doInBackground(Void... args) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			// Pairs without "=" are skipped; the split limit of 2 keeps later "=" signs in the
			// value, so "k=a=b" sends "a=b".
			for (String param : params.split("&")) {
				String[] kv = param.split("=", 2);
				if (kv.length == 2) {
					write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + kv[0] + "\"\r\n\r\n" + kv[1] + "\r\n");
				}
			}
			// Each part opens with the boundary after two dashes; the file goes as raw
			// octet-stream under its own name.
			write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			InputStream in = new FileInputStream(file);
			copy(in, out);
			in.close();
			// The closing boundary ends with two extra dashes to mark the end of the body.
			write(out, "\r\n--" + BOUNDARY + "--\r\n");
			out.close();
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			InputStream rin = conn.getInputStream();
			copy(rin, response);
			rin.close();
			return response.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null && listener != null) {
			listener.uploadImageSuccess(result);
		}
	}

	private static void write(OutputStream out, String s) throws Exception {
		out.write(s.getBytes("UTF-8"));
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[4096];
		int n;
		// Copies in 4096-byte chunks until the stream ends.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}
}
