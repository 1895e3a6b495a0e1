/*
 * Starts the camera and the crop screen with startActivityForResult, and points each at a new
 * media-store entry whose Uri is kept in a static field. The caller's onActivityResult tells the
 * two results apart by request code and then reads the matching static Uri. cropImage can take
 * imageUriFromCamera as its source. Because the Uris are static, a second call replaces the first
 * Uri before the earlier result is read.
 */
package com.ixlevel.camera;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 拍照与裁剪。结果回到调用的Activity的onActivityResult：拍照5001，裁剪5003。
 */
public class ImageUtil {
	public static final int GET_IMAGE_BY_CAMERA = 5001;
	public static final int CROP_IMAGE = 5003;

	/** 相机拍的照片 */
	public static Uri imageUriFromCamera;
	/** 裁剪后的图片 */
	public static Uri cropImageUri;

	/** 打开相机，照片写入imageUriFromCamera */
	public static void openCameraImage(Activity activity) {
		// The Uri must exist before the Intent is built, because with EXTRA_OUTPUT the camera app
		// writes the photo into that Uri instead of returning it in the result.
		imageUriFromCamera = createImagePathUri(activity);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
		activity.startActivityForResult(intent, GET_IMAGE_BY_CAMERA);
	}

	/** 裁剪图片，结果写入cropImageUri */
	public static void cropImage(Activity activity, Uri srcUri) {
		cropImageUri = createImagePathUri(activity);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(srcUri, "image/*");
		intent.putExtra("crop", "true");
		// Aspect 1:1 together with a 200 by 200 output gives a square picture of 200 × 200 pixels,
		// saved as PNG into cropImageUri.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
		intent.putExtra("outputFormat", "PNG");
		activity.startActivityForResult(intent, CROP_IMAGE);
	}

	/** 在媒体库里新建一条图片记录，返回它的Uri */
	private static Uri createImagePathUri(Activity activity) {
		// The current time in milliseconds names the entry, so two calls within the same
		// millisecond get the same display name.
		String name = System.currentTimeMillis() + ".png";
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
}
