package appserives;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for the app maker's service "appserives/Services.aspx" (its server can't be had): a
 * plain JDK HTTP server on this machine, where the shipped "versionserver" setting points.
 * Method=UploadBug keeps the uploaded "content" file under dir/AppId/ and answers with what it
 * kept; another Method is refused.
 * Start: java -cp target/classes appserives.Services [port, 8088] [dir, uploads]
 */
public class Services {

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8088, new File(args.length > 1 ? args[1] : "uploads"));
	}

	public static HttpServer start(int port, final File dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/appserives/Services.aspx", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = parse(exchange);
				String method = form.get("Method");
				int status = 400;
				String answer = "refused Method " + method;
				if ("UploadBug".equals(method) && form.get("content") != null) {
					File appDir = new File(dir, String.valueOf(form.get("AppId")));
					appDir.mkdirs();
					File kept = File.createTempFile("content", ".txt", appDir);
					OutputStream out = new FileOutputStream(kept);
					out.write(form.get("content").getBytes("ISO-8859-1"));
					out.close();
					status = 200;
					answer = "kept " + kept.getPath() + " (" + kept.length() + " bytes)";
				}
				byte[] body = answer.getBytes("UTF-8");
				exchange.sendResponseHeaders(status, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	/**
	 * The fields of a multipart/form-data body, each value's bytes kept one char a byte.
	 */
	static Map<String, String> parse(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.contains("boundary=")) {
			return form;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		for (String part : bytes.toString("ISO-8859-1").split(Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (headerEnd > 0 && nameAt > 0 && nameAt < headerEnd && part.endsWith("\r\n")) {
				form.put(part.substring(nameAt + 6, part.indexOf('"', nameAt + 6)), part.substring(headerEnd + 4, part.length() - 2));
			}
		}
		return form;
	}
}
