/*
 * Part of the backend replacement (stubs/): one request as the app sends it, its fields decoded.
 */
package com.ixlevel.backend;

import java.util.HashMap;
import java.util.Map;

public class Request {
	/** The path below the base, without ".do". */
	public final String path;
	public final Map<String, String> params = new HashMap<String, String>();
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** A body that is neither a form nor multipart (an uploaded picture). */
	public byte[] body;
	boolean encrypted;

	Request(String path) {
		this.path = path;
	}

	/** The field's value, or "" when it was not sent. */
	public String get(String key) {
		String v = params.get(key);
		return v == null ? "" : v;
	}

	public int getInt(String key, int def) {
		try {
			return Integer.parseInt(get(key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The signed-in user that the request names in uids. */
	public String uids() {
		return get("uids");
	}
}
