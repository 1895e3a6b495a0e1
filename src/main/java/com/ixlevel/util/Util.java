/*
 * Delegates to StreamTool.getBytes, which also closes the stream after reading.
 */
package com.ixlevel.util;

import java.io.IOException;
import java.io.InputStream;

public class Util {

	/** 读取输入流的全部字节 */
	public static byte[] getData(InputStream is) throws IOException {
		return StreamTool.getBytes(is);
	}
}
