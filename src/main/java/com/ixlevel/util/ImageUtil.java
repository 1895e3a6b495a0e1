/*
 * Downloads a bitmap on a new thread and delivers every callback on the main thread through a
 * Handler; successful results may be kept in one static map shared by all instances, keyed by the
 * caller's key.
 */
package com.ixlevel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络图片加载：子线程下载，结果在主线程回调
 */
public class ImageUtil {

	public interface ImageCallback {
		void onStart();

		void onFailed();

		void loadImage(Bitmap bitmap, String imagePath);
	}

	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * @param url 图片地址
	 * @param key 缓存的键
	 * @param isCache 是否把图片按key留在内存里，下次直接返回
	 */
	public void loadImage(final String url, final String key, final boolean isCache,
			final ImageCallback callback) {
		// A hit calls loadImage only, without onStart, and starts no download.
		synchronized (cache) {
			final Bitmap cached = cache.get(key);
			if (cached != null) {
				handler.post(new Runnable() {
					public void run() {
						callback.loadImage(cached, url);
					}
				});
				return;
			}
		}
		// On a miss the caller sees onStart, then exactly one of onFailed or loadImage.
		handler.post(new Runnable() {
			public void run() {
				callback.onStart();
			}
		});
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					InputStream in = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				// decodeStream gives null for undecodable data, which fails like a network error;
				// failures are never stored, so the next call retries.
				if (result != null && isCache) {
					synchronized (cache) {
						cache.put(key, result);
					}
				}
				handler.post(new Runnable() {
					public void run() {
						if (result == null) {
							callback.onFailed();
						} else {
							callback.loadImage(result, url);
						}
					}
				});
			}
		}.start();
	}
}
