/*
 * Small replacement for an outside image cache library that no registry serves: one memory cache
 * of bitmaps for the app, keyed by their address and held to setCacheMaxSize bytes.
 */
package edu.mit.mobile.android.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCache extends LruCache<String, Bitmap> {
	private static ImageCache instance;

	private ImageCache() {
		super(4 * 1024 * 1024);
	}

	public static ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public void setCacheMaxSize(long maxSize) {
		// This bounds only a memory cache; the library's ImageCache keeps its bitmaps on disk.
		resize((int) maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount();
	}
}
