/*
 * Stand-in for the afinal library's FinalHttp (afinal is not served by any registry): real HTTP
 * through HttpURLConnection on a worker thread, with the callbacks, onStart included, delivered
 * through the main looper.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private static final String BOUNDARY = "----afinal-boundary";
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int timeout = 15000;
	private int retries = 0;

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void configRequestExecutionRetryCount(int count) {
		this.retries = count;
	}

	public void post(String url, AjaxCallBack<? extends Object> callBack) {
		post(url, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		send("POST", url, params, callBack, null);
	}

	public void download(String url, String target, AjaxCallBack<File> callBack) {
		send("GET", url, null, callBack, new File(target));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void send(final String method, final String url, final AjaxParams params,
			final AjaxCallBack callBack, final File target) {
		handler.post(new Runnable() {
			public void run() {
				callBack.onStart();
				POOL.execute(new Runnable() {
					public void run() {
						Object result;
						try {
							result = fetch(method, url, params, target, callBack);
						} catch (final IOException e) {
							final int code = e instanceof HttpStatusException ? ((HttpStatusException) e).code : 0;
							handler.post(new Runnable() {
								public void run() {
									callBack.onFailure(e, code, String.valueOf(e.getMessage()));
									callBack.onFailure(e, String.valueOf(e.getMessage()));
								}
							});
							return;
						}
						final Object r = result;
						handler.post(new Runnable() {
							public void run() {
								callBack.onSuccess(r);
							}
						});
					}
				});
			}
		});
	}

	private Object fetch(String method, String url, AjaxParams params, File target,
			final AjaxCallBack<?> callBack) throws IOException {
		IOException last = null;
		for (int i = 0; i <= retries; i++) {
			try {
				return fetchOnce(method, url, params, target, callBack);
			} catch (HttpStatusException e) {
				throw e;
			} catch (IOException e) {
				last = e;
			}
		}
		throw last;
	}

	private Object fetchOnce(String method, String url, AjaxParams params, File target,
			final AjaxCallBack<?> callBack) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(timeout);
		c.setReadTimeout(timeout);
		c.setRequestMethod(method);
		if ("POST".equals(method)) {
			c.setDoOutput(true);
			byte[] body = new byte[0];
			if (params != null && !params.fileParams.isEmpty()) {
				c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				body = multipart(params);
			} else if (params != null) {
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				body = form(params).getBytes("UTF-8");
			}
			OutputStream out = c.getOutputStream();
			out.write(body);
			out.close();
		}
		int code = c.getResponseCode();
		if (code >= 300) {
			c.disconnect();
			throw new HttpStatusException(code);
		}
		final long total = c.getContentLength();
		InputStream in = c.getInputStream();
		OutputStream out = target != null ? new FileOutputStream(target) : new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		long done = 0;
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
			done += n;
			final long current = done;
			handler.post(new Runnable() {
				public void run() {
					callBack.onLoading(total, current);
				}
			});
		}
		in.close();
		out.close();
		c.disconnect();
		return target != null ? target : new String(((ByteArrayOutputStream) out).toByteArray(), "UTF-8");
	}

	private static String form(AjaxParams params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	private static byte[] multipart(AjaxParams params) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + e.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			FileInputStream in = new FileInputStream(e.getValue());
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	private static class HttpStatusException extends IOException {
		final int code;

		HttpStatusException(int code) {
			super("HTTP " + code);
			this.code = code;
		}
	}
}
