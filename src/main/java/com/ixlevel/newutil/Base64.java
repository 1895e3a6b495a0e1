package com.ixlevel.newutil;

/**
 * Base64 for the encrypted requests and replies.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return android.util.Base64.decode(text.trim(), android.util.Base64.DEFAULT);
	}
}
