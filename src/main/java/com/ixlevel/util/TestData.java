/*
 * Keeps parallel lists of titles and image URLs and builds a Gallery adapter whose rows show each
 * image from the supplied ImageCache, downloading and caching it on a miss.
 */
package com.ixlevel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import edu.mit.mobile.android.imagecache.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页大图的数据：标题和图片地址
 */
public class TestData {
	private final List<String> titles = new ArrayList<String>();
	private final List<String> urls = new ArrayList<String>();

	/**
	 * titles and urls must stay the same length because position indexes both; this is the only
	 * place either list grows.
	 */
	public void addItem(String title, String url) {
		titles.add(title);
		urls.add(url);
	}

	/**
	 * 每项用layout布局，其中的第一个ImageView显示图片，大小为width×height
	 */
	@SuppressWarnings("deprecation")
	public static BaseAdapter generateAdapter(final Context context, final TestData data, final int layout,
			final ImageCache cache, final int width, final int height) {
		return new BaseAdapter() {
			public int getCount() {
				return data.urls.size();
			}

			public Object getItem(int position) {
				return data.urls.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(layout, parent, false);
					// Layout params are set only on newly inflated rows; recycled rows keep the
					// width×height from their creation.
					convertView.setLayoutParams(new Gallery.LayoutParams(width, height));
				}
				// The layout must contain an ImageView, since findImage returns null otherwise.
				ImageView iv = findImage(convertView);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setContentDescription(data.titles.get(position));
				showImage(iv, data.urls.get(position), cache);
				return convertView;
			}
		};
	}

	/** 先从缓存取，没有再下载并放进缓存 */
	private static void showImage(final ImageView iv, final String url, final ImageCache cache) {
		// The tag records which URL this view currently wants, so a download that finishes after
		// the row was recycled for another URL is ignored.
		iv.setTag(url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
			return;
		}
		iv.setImageDrawable(null);
		// ImageUtil's own map is bypassed with isCache false because results go into the
		// ImageCache; on failure the view simply stays empty.
		new ImageUtil().loadImage(url, url, false, new ImageUtil.ImageCallback() {
			public void onStart() {
			}

			public void onFailed() {
			}

			public void loadImage(Bitmap loaded, String imagePath) {
				cache.put(url, loaded);
				// 复用的项可能已换了地址
				if (url.equals(iv.getTag())) {
					iv.setImageBitmap(loaded);
				}
			}
		});
	}

	private static ImageView findImage(View v) {
		if (v instanceof ImageView) {
			return (ImageView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				ImageView iv = findImage(g.getChildAt(i));
				if (iv != null) {
					return iv;
				}
			}
		}
		return null;
	}
}
