/*
 * Part of the backend replacement (stubs/): the products and their shops, the share feed, likes,
 * comments and each user's collections (data file shares.json).
 * shares.json: "classes" {cid, className, image}; "products" {pid, classId, signs, description,
 * content, thumbnImage, thumbnImage2, price, dayPoints, shop{name, telephone, address}};
 * "shares" {uids, pid, remark, addTime} (one a user and product: the app names a share by its
 * owner and pid); "likes" {uids, pid, ownerId}; "comments" {uids, pid, ownerId, conten, addTime}
 * (ownerId "" for a comment on the product itself); "collections" {uids, pid}.
 */
package com.ixlevel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

class Shares {

	static void register() {
		Backend.register("friendsPro", req -> {
			JSONArray feed = new JSONArray();
			JSONArray shares = list("shares");
			for (int i = shares.length() - 1; i >= 0; i--) {
				JSONObject s = shares.optJSONObject(i);
				String owner = s.optString("uids");
				if (owner.equals(req.uids()) || Friends.state(req.uids(), owner) == 3) {
					feed.put(feedItem(s, req.uids()));
				}
			}
			return Backend.reply("list", Backend.page(feed, req.getInt("currentPage", 1)));
		});
		Backend.register("sharesPro", req -> {
			boolean ok = Users.get(req.uids()) != null && product(req.get("pid")) != null
					&& !req.get("remark").trim().isEmpty() && share(req.uids(), req.get("pid")) == null;
			if (ok) {
				list("shares").put(Store.obj("uids", req.uids(), "pid", req.get("pid"), "remark", req.get("remark"),
						"addTime", Users.now()));
			}
			return Backend.reply("success", ok);
		});
		Backend.register("addComm", req -> {
			String pid = req.get("pid");
			String owner = req.get("ownerId");
			boolean ok = Users.get(req.uids()) != null && product(pid) != null
					&& (owner.isEmpty() || share(owner, pid) != null);
			if ("1".equals(req.get("ctype"))) {
				// a like counts once a user
				ok = ok && !owner.isEmpty() && find("likes", req.uids(), pid, owner) == null;
				if (ok) {
					list("likes").put(Store.obj("uids", req.uids(), "pid", pid, "ownerId", owner));
				}
			} else {
				ok = ok && !req.get("conten").isEmpty();
				if (ok) {
					list("comments").put(Store.obj("uids", req.uids(), "pid", pid, "ownerId", owner,
							"conten", req.get("conten"), "addTime", Users.now()));
				}
			}
			return Backend.reply("success", ok);
		});
		Backend.register("findByPid", req -> Backend.reply("list",
				Backend.page(comments(req.get("pid"), req.get("ownerId")), req.getInt("currentPage", 1))));
		Backend.register("productDetail", req -> {
			JSONObject p = product(req.get("pid"));
			if (p == null) {
				return Backend.reply("success", false);
			}
			JSONObject shop = p.optJSONObject("shop");
			return Backend.reply("Obj", Store.obj("thumbnImage2", p.optString("thumbnImage2"),
					"telephone", shop.optString("telephone"), "address", shop.optString("address"),
					"collection", String.valueOf(count("collections", p.optString("pid"))),
					"shares", String.valueOf(count("shares", p.optString("pid"))),
					"description", p.optString("description"), "signs", p.optString("signs"),
					"dayPoints", p.optString("dayPoints"),
					"istroe", find("collections", req.uids(), p.optString("pid"), null) == null ? "0" : "1",
					"productPrice", p.optString("price"), "commList", Backend.page(comments(p.optString("pid"), ""), 1)));
		});
		// 收藏 (service/ShoucService): the reply is not read
		Backend.register("findById", req -> {
			boolean ok = Users.get(req.uids()) != null && product(req.get("pid")) != null
					&& find("collections", req.uids(), req.get("pid"), null) == null;
			if (ok) {
				list("collections").put(Store.obj("uids", req.uids(), "pid", req.get("pid")));
			}
			return Backend.reply("success", ok);
		});
		// the classes a collection falls into (the callers send no user)
		Backend.register("findStoreClass", req -> Backend.reply("list", list("classes")));
		Backend.register("findByUidStore", req -> {
			JSONArray out = new JSONArray();
			JSONArray kept = list("collections");
			for (int i = kept.length() - 1; i >= 0; i--) {
				JSONObject c = kept.optJSONObject(i);
				JSONObject p = product(c.optString("pid"));
				if (req.uids().equals(c.optString("uids")) && p.optString("classId").equals(req.get("classId"))) {
					out.put(Store.obj("classId", p.optString("classId"),
							"commCount", String.valueOf(comments(p.optString("pid"), "").length()),
							"content", p.optString("content"), "pid", p.optString("pid"), "signs", p.optString("signs"),
							"thumbnImage", p.optString("thumbnImage"), "price", p.optString("price")));
				}
			}
			return Backend.reply("list", Backend.page(out, req.getInt("currentPage", 1)));
		});
	}

	static JSONArray list(String key) {
		return Store.list("shares", key);
	}

	/** A product, or one of the local ads (Shopping's), which open the same detail. */
	static JSONObject product(String pid) {
		JSONObject p = Store.find(list("products"), "pid", pid);
		return p != null ? p : Store.find(Store.list("shopping", "ads"), "pid", pid);
	}

	private static JSONObject share(String owner, String pid) {
		return find("shares", owner, pid, null);
	}

	/** The item of a list with this user and pid (and ownerId, when given), or null. */
	private static JSONObject find(String key, String uids, String pid, String owner) {
		JSONArray all = list(key);
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.optJSONObject(i);
			if (uids.equals(o.optString("uids")) && pid.equals(o.optString("pid"))
					&& (owner == null || owner.equals(o.optString("ownerId")))) {
				return o;
			}
		}
		return null;
	}

	private static int count(String key, String pid) {
		int n = 0;
		JSONArray all = list(key);
		for (int i = 0; i < all.length(); i++) {
			if (pid.equals(all.optJSONObject(i).optString("pid"))) {
				n++;
			}
		}
		return n;
	}

	/** The comments on a product (owner "") or on one user's share of it, newest first. */
	static JSONArray comments(String pid, String owner) {
		JSONArray all = list("comments");
		JSONArray found = new JSONArray();
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject c = all.optJSONObject(i);
			if (pid.equals(c.optString("pid")) && owner.equals(c.optString("ownerId"))) {
				found.put(c);
			}
		}
		JSONArray out = new JSONArray();
		for (int i = 0; i < found.length(); i++) {
			JSONObject c = found.optJSONObject(i);
			JSONObject user = Users.get(c.optString("uids"));
			out.put(Store.obj("nickname", user.optString("nickname"), "image", user.optString("image"),
					"conten", c.optString("conten"), "addTime", c.optString("addTime"), "uids", c.optString("uids"),
					"size", String.valueOf(found.length())));
		}
		return out;
	}

	private static JSONObject feedItem(JSONObject s, String me) {
		String owner = s.optString("uids");
		String pid = s.optString("pid");
		JSONObject user = Users.get(owner);
		JSONObject p = product(pid);
		int likes = 0;
		JSONArray all = list("likes");
		for (int i = 0; i < all.length(); i++) {
			JSONObject l = all.optJSONObject(i);
			if (pid.equals(l.optString("pid")) && owner.equals(l.optString("ownerId"))) {
				likes++;
			}
		}
		return Store.obj("uids", owner, "pid", pid, "addTime", s.optString("addTime"), "approveCount", likes,
				"comCount", String.valueOf(comments(pid, owner).length()), "image", user.optString("image"),
				"nickname", user.optString("nickname"), "remark", s.optString("remark"),
				"thumbnImage", p.optString("thumbnImage"), "thumbnImage2", p.optString("thumbnImage2"),
				"isAppr", String.valueOf(find("likes", me, pid, owner) != null));
	}
}
