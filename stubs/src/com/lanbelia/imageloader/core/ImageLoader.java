/*
 * The universal-image-loader library (com.nostra13.universalimageloader 1.9.5, on the class path)
 * under the package name the app imports: this class hands on to the library's own loader, so both
 * names share one loader (the first init wins, as the library does).
 */
package com.lanbelia.imageloader.core;

import android.widget.ImageView;

public class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();

	public static ImageLoader getInstance() {
		return instance;
	}

	private com.nostra13.universalimageloader.core.ImageLoader real() {
		return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	}

	public void init(ImageLoaderConfiguration config) {
		real().init(config.real);
	}

	public void displayImage(String uri, ImageView imageView) {
		real().displayImage(uri, imageView);
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		real().displayImage(uri, imageView, options.real);
	}
}
