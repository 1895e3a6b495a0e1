/*
 * Part of the backend replacement (stubs/): its state, kept in memory and seeded from the plain
 * data files in stubs/data/backend/ (one JSON file a part, read from the class path).
 */
package com.ixlevel.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class Store {
	private static final Map<String, JSONObject> FILES = new HashMap<String, JSONObject>();
	/** Uploaded files, by their path below the base (uploadimages/...). */
	static final Map<String, byte[]> UPLOADS = new HashMap<String, byte[]>();

	/** The state of one data file, loaded from its seed on first use. */
	public static synchronized JSONObject get(String name) {
		JSONObject o = FILES.get(name);
		if (o == null) {
			o = load(name);
			FILES.put(name, o);
		}
		return o;
	}

	/** A list in a data file, created empty when the seed has none. */
	public static synchronized JSONArray list(String file, String key) {
		JSONObject o = get(file);
		JSONArray a = o.optJSONArray(key);
		if (a == null) {
			a = new JSONArray();
			put(o, key, a);
		}
		return a;
	}

	/** The first item of a list whose field has the value, or null. */
	public static JSONObject find(JSONArray list, String field, String value) {
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			if (o != null && value.equals(o.optString(field))) {
				return o;
			}
		}
		return null;
	}

	/** The next number of a counter kept in a data file. */
	public static synchronized int next(String file, String counter) {
		JSONObject o = get(file);
		int n = o.optInt(counter, 1);
		put(o, counter, n + 1);
		return n;
	}

	public static synchronized void reset() {
		FILES.clear();
		UPLOADS.clear();
	}

	/** JSONObject.put without the checked exception. */
	public static JSONObject put(JSONObject o, String key, Object value) {
		try {
			return o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** An object of key, value pairs. */
	public static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			put(o, (String) kv[i], kv[i + 1]);
		}
		return o;
	}

	private static JSONObject load(String name) {
		InputStream in = Store.class.getResourceAsStream("/backend/" + name + ".json");
		if (in == null) {
			return new JSONObject();
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return new JSONObject(out.toString("UTF-8"));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("backend data " + name, e);
		}
	}
}
