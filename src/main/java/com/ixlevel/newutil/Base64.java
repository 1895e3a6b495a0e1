/*
 * Wraps android.util.Base64. encode produces one line with no line breaks, and decode trims
 * surrounding whitespace before decoding.
 */
package com.ixlevel.newutil;

/**
 * Base64 for the encrypted requests and replies.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	/** Text that isn't Base64 gives no bytes, so a caller's decrypt and parse fail in their try. */
	public static byte[] decode(String text) {
		try {
			return android.util.Base64.decode(text.trim(), android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return new byte[0];
		}
	}
}
