/*
 * Part of the backend replacement (stubs/): who is friends with whom, the requests between users,
 * the search by nickname, a user's invitees and the invite page (share/share.jsp).
 * friends.json: Store.list("friends", "friends") holds one item a pair, {from, to, state}:
 * state 1 = from asked to and to has not answered (a pending request for to), state 3 = friends.
 * Towards a user the app's states are 0 none, 1 I asked, 2 they asked, 3 friends (state(me, other)).
 * A user's pending requests are the items with to == uids and state 1.
 */
package com.ixlevel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

public class Friends {

	static void register() {
		Backend.register("getFriends", req -> {
			JSONArray list = new JSONArray();
			JSONArray rlist = new JSONArray();
			for (int i = 0; i < Users.all().length(); i++) {
				JSONObject user = Users.all().optJSONObject(i);
				int state = state(req.uids(), user.optString("uids"));
				if (state == 3) {
					list.put(item(user, state));
				} else if (state == 2) {
					rlist.put(item(user, state));
				}
			}
			if (req.params.containsKey("currentPage")) {
				list = Backend.page(list, req.getInt("currentPage", 1));
			}
			return Backend.reply("list", list, "rlist", rlist);
		});
		Backend.register("findByNickName", req -> {
			JSONArray found = new JSONArray();
			for (int i = 0; i < Users.all().length(); i++) {
				JSONObject user = Users.all().optJSONObject(i);
				if (user.optString("nickname").contains(req.get("nickname"))) {
					found.put(item(user, state(req.uids(), user.optString("uids"))));
				}
			}
			return Backend.reply("list", Backend.page(found, req.getInt("currentPage", 1)));
		});
		Backend.register("getFriendByUid", req -> {
			JSONObject user = Users.get(req.get("fid"));
			if (user == null) {
				return Backend.reply("success", false, "msg", "用户不存在");
			}
			return Backend.reply("Obj", item(user, state(req.uids(), req.get("fid"))));
		});
		Backend.register("addFriend", req -> {
			String fid = req.get("fid");
			boolean ok = Users.get(req.uids()) != null && Users.get(fid) != null && !fid.equals(req.uids())
					&& pair(req.uids(), fid) == null;
			if (ok) {
				pairs().put(Store.obj("from", req.uids(), "to", fid, "state", 1));
			}
			return Backend.reply("success", ok);
		});
		Backend.register("changeStatus", req -> {
			JSONObject p = pair(req.uids(), req.get("fid"));
			// only the one asked can accept a pending request
			boolean ok = p != null && p.optInt("state") == 1 && req.uids().equals(p.optString("to"))
					&& req.getInt("state", 0) == 3;
			if (ok) {
				Store.put(p, "state", 3);
			}
			return Backend.reply("success", ok);
		});
		Backend.register("deleteFriend", req -> {
			JSONObject p = pair(req.uids(), req.get("fid"));
			for (int i = 0; i < pairs().length(); i++) {
				if (pairs().opt(i) == p) {
					pairs().remove(i);
					break;
				}
			}
			return Backend.reply("success", p != null);
		});
		Backend.register("myInvication", req -> {
			String code = req.get("invitationCode");
			JSONArray list = new JSONArray();
			for (int i = 0; i < Users.all().length(); i++) {
				JSONObject user = Users.all().optJSONObject(i);
				if (!code.isEmpty() && code.equals(user.optString("invitationCode"))) {
					list.put(item(user, state(code, user.optString("uids"))));
				}
			}
			return Backend.reply("list", Backend.page(list, req.getInt("currentPage", 1)));
		});
		Backend.register("share/share.jsp", req -> {
			JSONObject user = Users.get(req.uids());
			if (user == null) {
				return null;
			}
			String name = user.optString("nickname").isEmpty() ? user.optString("name") : user.optString("nickname");
			return new Backend.Html("<html><head><meta charset=\"utf-8\"><title>ixlevel</title></head><body>"
					+ "<h2>" + escape(name) + " 邀请你一起玩ixlevel</h2><p>"
					+ escape(Store.get("app").optString("smsContent")) + "</p><p>注册时填写邀请码：<b>"
					+ escape(user.optString("uids")) + "</b></p><p><a href=\"../"
					+ Store.get("app").optString("androidUrl") + "\">下载</a></p></body></html>");
		});
	}

	static JSONArray pairs() {
		return Store.list("friends", "friends");
	}

	/** The item between two users, whichever asked, or null. */
	static JSONObject pair(String a, String b) {
		for (int i = 0; i < pairs().length(); i++) {
			JSONObject p = pairs().optJSONObject(i);
			if (a.equals(p.optString("from")) && b.equals(p.optString("to"))
					|| b.equals(p.optString("from")) && a.equals(p.optString("to"))) {
				return p;
			}
		}
		return null;
	}

	/** The state of other towards me: 0 none, 1 I asked, 2 they asked, 3 friends. */
	public static int state(String me, String other) {
		JSONObject p = pair(me, other);
		if (p == null) {
			return 0;
		}
		if (p.optInt("state") == 3) {
			return 3;
		}
		return me.equals(p.optString("from")) ? 1 : 2;
	}

	/** A user as the friend lists, the search and the profile read it. */
	private static JSONObject item(JSONObject user, int friendState) {
		return Store.obj("uids", user.optString("uids"), "image", user.optString("image"),
				"nickname", user.optString("nickname"), "sex", Users.figure(user, "sex"),
				"friendState", friendState, "age", Users.figure(user, "age"),
				"degrees", Users.figure(user, "degrees"), "marriage", Users.figure(user, "marriage"),
				"professional", Users.figure(user, "professional"), "area", user.optString("area"),
				"address", user.optString("address"));
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
