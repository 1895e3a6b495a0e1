/*
 * Part of the backend replacement (stubs/): the home screen (indexDetail, the shopping
 * categories) from users.json and home.json, its message counts read from the other parts' files
 * (friends.json, profile.json, letters.json), and the help pages from pages.json (one page a key,
 * served at key + ".jsp").
 */
package com.ixlevel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

class Home {

	static void register() {
		Backend.register("indexDetail", req -> {
			JSONObject user = Users.get(req.uids());
			if (user == null) {
				return null;
			}
			JSONObject home = Store.get("home");
			return Backend.reply("Obj", Store.obj("uids", user.optString("uids"),
					"nickname", user.optString("nickname"), "image", user.optString("image"),
					"backImage", user.optString("backImage"), "balance", user.optString("balance"),
					"score", user.optString("score"), "points", user.optString("points"),
					"dayPoints", user.optString("dayPoints"), "totalMoney", user.optString("totalMoney"),
					"myLevelScore", user.optString("lscore"),
					"friendsMsgCount", String.valueOf(count("friends", "friends", "to", req.uids(), "state", 1)),
					"systemMsgCount", String.valueOf(count("profile", "messages", "uids", req.uids(), null, null)),
					"privateMsgCount", String.valueOf(count("letters", "letters", "to", req.uids(), "read", false)),
					"sysNotice", home.getJSONArray("notices"), "proArr", home.getJSONArray("banners")));
		});
		Backend.register("findByClassificationList",
				req -> Backend.reply("list", Store.get("home").getJSONObject("classifications")));
		for (Iterator<String> it = Store.get("pages").keys(); it.hasNext();) {
			String name = it.next();
			Backend.register(name + ".jsp", req -> page(Store.get("pages").getJSONObject(name)));
		}
	}

	/** 消息数：好友请求（friends.json 里 to 是我、state 1）、系统消息（profile.json 的 messages）、未读私信（letters.json 里 to 是我、read false） */
	private static int count(String file, String key, String field, String uids, String flag, Object value) {
		JSONArray all = Store.list(file, key);
		int n = 0;
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.optJSONObject(i);
			if (uids.equals(o.optString(field)) && (flag == null || value.equals(o.opt(flag)))) {
				n++;
			}
		}
		return n;
	}

	private static Backend.Html page(JSONObject p) {
		String title = p.optString("title");
		return new Backend.Html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3><p>" + p.optString("text") + "</p></body></html>");
	}
}
