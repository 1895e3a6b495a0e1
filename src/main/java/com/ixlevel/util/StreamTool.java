/*
 * Reads a stream to its end in 1 KB chunks into memory, then closes it; an empty stream gives an
 * empty array.
 */
package com.ixlevel.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTool {

	/** 读取输入流的全部字节，读完后关闭流 */
	public static byte[] getBytes(InputStream inStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		inStream.close();
		return outStream.toByteArray();
	}
}
