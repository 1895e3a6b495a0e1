/*
 * Decodes an image file scaled down toward a target size, reading only its bounds first so the
 * full image is never loaded just to be measured.
 */
package com.ixlevel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	/**
	 * 按目标宽高缩小读取图片文件，避免大图占满内存。采样率取宽、高缩小倍数中较小的一个，
	 * 所以结果不小于w×h（原图更小时按原大小）。
	 */
	public static Bitmap getMyBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// w and h must be above zero; 4000×3000 with w=800, h=400 gives min(5, 7) = 5.
		int scale = Math.min(opts.outWidth / w, opts.outHeight / h);
		opts.inSampleSize = scale < 1 ? 1 : scale;
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}
}
