/*
 * The backend replacement (stubs/): a small HTTP server on loopback that stands in for the app's
 * server, which can't be had. It speaks the app's protocol as the client code shows it
 * (shared endpoints notes): fields arrive encrypted right after '?', as a plain query, a form or a
 * multipart body; each caller gets its reply in the encoding it decodes. Every reply is computed
 * from the request and the state in Store. Tests and the start run it in-process.
 */
package com.ixlevel.backend;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.util.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class Backend {
	/** One endpoint: its reply is a JSONObject (encoded as the caller expects), an Html page or bytes. */
	public interface Endpoint {
		Object handle(Request req) throws Exception;
	}

	/** A page that goes out as it is. */
	public static class Html {
		final String text;

		public Html(String text) {
			this.text = text;
		}
	}

	/** Paths ending ".do" that still answer in plain JSON. */
	private static final Set<String> PLAIN_DO = new HashSet<String>(Arrays.asList("findByClassId2",
			"findByClassId", "findByUidStore", "storeMgjPro", "mgjProDetail", "findByClassificationList"));
	private static final Map<String, Endpoint> ENDPOINTS = new HashMap<String, Endpoint>();
	private static HttpServer server;

	public static void register(String path, Endpoint endpoint) {
		ENDPOINTS.put(path, endpoint);
	}

	/** Starts the server where Constant.URL points, once. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		Api.registerAll();
		URI base = URI.create(Constant.URL);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
		server.createContext(base.getPath(), exchange -> serve(exchange, base.getPath()));
		server.setExecutor(Executors.newSingleThreadExecutor());
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Back to the seed data. */
	public static void reset() {
		Store.reset();
	}

	private static void serve(HttpExchange ex, String base) throws IOException {
		byte[] out;
		String type = "text/plain; charset=utf-8";
		int status = 200;
		try {
			String path = ex.getRequestURI().getRawPath().substring(base.length());
			boolean dotDo = path.endsWith(".do");
			Request req = new Request(dotDo ? path.substring(0, path.length() - 3) : path);
			String query = ex.getRequestURI().getRawQuery();
			readQuery(req, query);
			readBody(req, ex);
			Endpoint e = ENDPOINTS.get(req.path);
			for (int i = req.path.lastIndexOf('/'); e == null && i > 0; i = req.path.lastIndexOf('/', i - 1)) {
				e = ENDPOINTS.get(req.path.substring(0, i + 1));
			}
			Object reply = e == null ? null : e.handle(req);
			if (reply == null) {
				status = 404;
				out = "not found".getBytes("UTF-8");
			} else if (reply instanceof Html) {
				type = "text/html; charset=utf-8";
				out = ((Html) reply).text.getBytes("UTF-8");
			} else if (reply instanceof byte[]) {
				type = "application/octet-stream";
				out = (byte[]) reply;
			} else if (encryptedReply(req, dotDo)) {
				out = encrypt(reply.toString());
			} else {
				type = "application/json; charset=utf-8";
				out = reply.toString().getBytes("UTF-8");
			}
		} catch (Exception e) {
			status = 500;
			out = String.valueOf(e).getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** Which encoding the caller decodes: see the endpoints notes. */
	private static boolean encryptedReply(Request req, boolean dotDo) {
		if (req.body != null) {
			return false; // a picture posted by HttpPost2
		}
		if (!req.files.isEmpty() || req.encrypted) {
			return true;
		}
		if ("1".equals(req.params.get("aes")) || !dotDo) {
			return false;
		}
		return !PLAIN_DO.contains(req.path);
	}

	private static void readQuery(Request req, String query) throws Exception {
		if (query == null || query.isEmpty()) {
			return;
		}
		try {
			String plain = new String(AES256Encryption.decrypt(java.util.Base64.getDecoder().decode(query)), "UTF-8");
			req.encrypted = true;
			// The app puts raw values after '=', unescaped, so a value runs to the next '&'.
			for (String pair : plain.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					req.params.put(pair.substring(0, i), pair.substring(i + 1));
				}
			}
		} catch (Exception notEncrypted) {
			readForm(req, query);
		}
	}

	private static void readForm(Request req, String form) throws IOException {
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				req.params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
						URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
	}

	private static void readBody(Request req, HttpExchange ex) throws IOException {
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			Multipart.parse(req, body, type.substring(type.indexOf("boundary=") + 9));
		} else if (type.startsWith("image/")) {
			req.body = body;
		} else if (body.length > 0) {
			readForm(req, new String(body, "UTF-8"));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static byte[] encrypt(String json) throws Exception {
		return java.util.Base64.getEncoder().encodeToString(AES256Encryption.encrypt(json.getBytes("UTF-8")))
				.getBytes("UTF-8");
	}

	/** A reply of key, value pairs. */
	public static JSONObject reply(Object... kv) {
		return Store.obj(kv);
	}

	/** One page of a list, pages of ten counted from 1. */
	public static JSONArray page(JSONArray all, int currentPage) {
		JSONArray out = new JSONArray();
		int from = (Math.max(currentPage, 1) - 1) * 10;
		for (int i = from; i < all.length() && i < from + 10; i++) {
			out.put(all.opt(i));
		}
		return out;
	}
}
