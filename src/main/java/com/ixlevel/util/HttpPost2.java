/*
 * Uploads a bitmap as a raw PNG request body and returns the reply decoded as UTF-8, or null when
 * the status is not 200 or any step throws.
 */
package com.ixlevel.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPost2 {

	/**
	 * 上传图片：把位图压成PNG，作为请求体(image/png)POST到url，返回服务器的回复文本。
	 * 在调用者的线程里执行，调用者须放在子线程。失败时返回null。
	 */
	public static String postImg(Context context, String url, Bitmap bitmap, String fileName) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			byte[] data = bos.toByteArray();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "image/png");
			// The PNG is fully compressed in memory first, so its length is known and the body
			// streams with a fixed Content-Length instead of being buffered by the connection.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// StreamTool.getBytes closes the input stream once it has read it.
				return new String(StreamTool.getBytes(conn.getInputStream()), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
