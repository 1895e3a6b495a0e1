/*
 * Part of the backend replacement (stubs/): the private letters between users (data file
 * letters.json). Store.list("letters", "letters") holds one item a letter:
 * {mid, from, to (uids), conten, addtime, read (the receiver opened it), fromDel, toDel (the
 * sender / the receiver deleted the conversation)}. The home screen's unread count is the number
 * of letters whose "to" is the user and whose "read" is false.
 */
package com.ixlevel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

class Letters {

	static void register() {
		// One row a conversation, newest first: the other user, the last letter, the unread count.
		Backend.register("privateMsgList", req -> {
			String me = req.uids();
			Map<String, JSONObject> rows = new LinkedHashMap<String, JSONObject>();
			JSONArray all = Store.list("letters", "letters");
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject l = all.getJSONObject(i);
				if (!seenBy(l, me)) {
					continue;
				}
				String other = me.equals(l.getString("from")) ? l.getString("to") : l.getString("from");
				JSONObject row = rows.get(other);
				if (row == null) {
					JSONObject user = Users.get(other);
					row = Store.obj("addtime", l.getString("addtime"), "conten", l.getString("conten"), "counts", 0,
							"image", user.optString("image"), "mid", l.getString("mid"),
							"nickname", user.optString("nickname"), "uids", other);
					rows.put(other, row);
				}
				if (me.equals(l.getString("to")) && !l.optBoolean("read")) {
					Store.put(row, "counts", row.getInt("counts") + 1);
				}
			}
			return Backend.reply("list", Backend.page(new JSONArray(rows.values()), req.getInt("currentPage", 1)));
		});
		// The letters between uids and targetUids, newest first; the ones to uids are read now.
		Backend.register("privateMsgByMidList", req -> {
			String me = req.uids();
			int page = req.getInt("currentPage", 1);
			JSONArray mine = new JSONArray();
			JSONArray all = Store.list("letters", "letters");
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject l = all.getJSONObject(i);
				if (seenBy(l, me) && between(l, me, req.get("targetUids"))) {
					JSONObject from = Users.get(l.getString("from"));
					mine.put(Store.obj("addtime", l.getString("addtime"), "conten", l.getString("conten"),
							"currentPage", page, "image", from.optString("image"), "mid", l.getString("mid"),
							"nickname", from.optString("nickname"), "uids", l.getString("from")));
					if (me.equals(l.getString("to"))) {
						Store.put(l, "read", true);
					}
				}
			}
			return Backend.reply("list", Backend.page(mine, page));
		});
		Backend.register("sendPrivateMsg", req -> {
			String conten = req.get("conten");
			if (Users.get(req.uids()) == null || Users.get(req.get("targetUids")) == null
					|| req.uids().equals(req.get("targetUids")) || conten.trim().isEmpty()) {
				return Backend.reply("code", "0001");
			}
			Store.list("letters", "letters").put(Store.obj("mid", String.valueOf(Store.next("letters", "nextMid")),
					"from", req.uids(), "to", req.get("targetUids"), "conten", conten, "addtime", Users.now(),
					"read", false, "fromDel", false, "toDel", false));
			return Backend.reply("code", "0000");
		});
		// Deletes the conversation for uids only; the other user keeps it.
		Backend.register("delPrivateMsg", req -> {
			String me = req.uids();
			int n = 0;
			JSONArray all = Store.list("letters", "letters");
			for (int i = 0; i < all.length(); i++) {
				JSONObject l = all.getJSONObject(i);
				if (seenBy(l, me) && between(l, me, req.get("targetUids"))) {
					Store.put(l, me.equals(l.getString("from")) ? "fromDel" : "toDel", true);
					if (me.equals(l.getString("to"))) {
						Store.put(l, "read", true);
					}
					n++;
				}
			}
			return Backend.reply("code", n > 0 ? "0000" : "0001");
		});
	}

	/** The letter is in the user's box: sent or received, and not deleted by the user. */
	private static boolean seenBy(JSONObject l, String uids) {
		return uids.equals(l.optString("from")) && !l.optBoolean("fromDel")
				|| uids.equals(l.optString("to")) && !l.optBoolean("toDel");
	}

	private static boolean between(JSONObject l, String a, String b) {
		return a.equals(l.optString("from")) && b.equals(l.optString("to"))
				|| b.equals(l.optString("from")) && a.equals(l.optString("to"));
	}
}
