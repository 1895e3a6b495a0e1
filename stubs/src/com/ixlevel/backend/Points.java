/*
 * Part of the backend replacement (stubs/): a user's figures (getDayPoints), exchange history and
 * income record, read from users.json and records.json.
 * records.json: a line written by Users.record(...) is an income line (rtype 1 earned, 2 spent);
 * an exchange adds "present" (what was exchanged) and may add "rpassword" / "rimage" to its line:
 * the exchange history lists the user's lines that have "present", the income record all of them.
 */
package com.ixlevel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

class Points {

	static void register() {
		Backend.register("getDayPoints", req -> {
			JSONObject user = Users.get(req.uids());
			if (user == null) {
				return null;
			}
			return Backend.reply("Obj", Store.obj("balance", user.optString("balance"),
					"dayPoints", Users.figure(user, "dayPoints"), "score", user.optString("score"),
					"points", Users.figure(user, "points"), "totalMoney", user.optString("totalMoney")));
		});
		// 兑换历史：有 present 的记录
		Backend.register("findRecByUids", req -> Backend.reply("list",
				Backend.page(lines(req.uids(), true), req.getInt("currentPage", 1))));
		// 收支明细：全部记录
		Backend.register("findRecByUids2", req -> Backend.reply("list",
				Backend.page(lines(req.uids(), false), req.getInt("currentPage", 1))));
	}

	/** The user's record lines, newest first, each with every key the lists read. */
	private static JSONArray lines(String uids, boolean exchangesOnly) {
		JSONArray out = new JSONArray();
		JSONArray all = Users.records(uids);
		for (int i = 0; i < all.length(); i++) {
			JSONObject r = all.optJSONObject(i);
			if (!exchangesOnly || r.has("present")) {
				out.put(Store.obj("rtype", r.optInt("rtype"), "rmessage", r.optString("rmessage"),
						"rtime", r.optString("rtime"), "present", r.optString("present"),
						"rpassword", r.optString("rpassword"), "rimage", r.optString("rimage")));
			}
		}
		return out;
	}
}
