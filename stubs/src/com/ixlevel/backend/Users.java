/*
 * Part of the backend replacement (stubs/): the user store (data file users.json) and each user's
 * money record (records.json), shared by the parts that read or change a user.
 */
package com.ixlevel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Users {

	public static JSONArray all() {
		return Store.list("users", "users");
	}

	/** The user with this id, or null. */
	public static JSONObject get(String uids) {
		return Store.find(all(), "uids", uids);
	}

	/** The user with this login name, or null. */
	public static JSONObject byName(String name) {
		return Store.find(all(), "name", name);
	}

	/** A new user with the seed's defaults and a fresh id. */
	public static JSONObject add(String name, String password) {
		JSONObject user = Store.obj("uids", String.valueOf(Store.next("users", "nextUid")), "name", name,
				"password", password);
		JSONObject defaults = Store.get("users").optJSONObject("defaults");
		for (java.util.Iterator<String> it = defaults.keys(); it.hasNext();) {
			String key = it.next();
			if (!user.has(key)) {
				Store.put(user, key, defaults.opt(key));
			}
		}
		all().put(user);
		return user;
	}

	/** A user's figure (balance, score, points, totalMoney, …) as a number. */
	public static int figure(JSONObject user, String key) {
		return Integer.parseInt(user.optString(key, "0"));
	}

	/** Changes a figure by delta; the store keeps it as integer text. */
	public static void change(JSONObject user, String key, int delta) {
		Store.put(user, key, String.valueOf(figure(user, key) + delta));
	}

	/** Adds a line to the user's record: rtype 1 earned, 2 spent (the income timeline's two styles). */
	public static JSONObject record(JSONObject user, int rtype, String rmessage) {
		JSONObject r = Store.obj("uids", user.optString("uids"), "rtype", rtype, "rmessage", rmessage,
				"rtime", now());
		Store.list("records", "records").put(r);
		return r;
	}

	/** The user's record, newest first. */
	public static JSONArray records(String uids) {
		JSONArray all = Store.list("records", "records");
		JSONArray out = new JSONArray();
		for (int i = all.length() - 1; i >= 0; i--) {
			if (uids.equals(all.optJSONObject(i).optString("uids"))) {
				out.put(all.opt(i));
			}
		}
		return out;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
