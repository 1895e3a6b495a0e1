/*
 * Part of the backend replacement (stubs/): the shopping waterfall (data file shopping.json):
 * products by category (mgjProductList), what each user keeps ("kept": uids -> pids, storeMgjPro,
 * storeHistory) and views ("viewed", mgjProDetail, viewHistory), and the local ads by class and
 * area (findByClassId2). Category and class ids are those of home.json's classifications (the
 * shopping tiles' categories; distance and sort cid "0" are the nearby ads and the history tab).
 * A product's image goes out as a full URL under uploadimages/mgj/, its name ending _<w>x<h>.jpg
 * as the cells read it.
 */
package com.ixlevel.backend;

import com.ixlevel.util.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

class Shopping {

	static void register() {
		Backend.register("mgjProductList", req -> {
			JSONArray products = Store.list("shopping", "products");
			JSONArray out = new JSONArray();
			for (int i = 0; i < products.length(); i++) {
				JSONObject p = products.getJSONObject(i);
				if (p.getString("cid").equals(req.get("cid"))) {
					out.put(item(p, req.uids()));
				}
			}
			return Backend.reply("list", Backend.page(out, req.getInt("currentPage", 1)));
		});
		Backend.register("viewHistory", req -> Backend.reply("list",
				Backend.page(items(mine("viewed", req.uids()), req.uids()), req.getInt("currentPage", 1))));
		Backend.register("storeHistory", req -> Backend.reply("list",
				Backend.page(items(mine("kept", req.uids()), req.uids()), req.getInt("currentPage", 1))));
		Backend.register("storeMgjPro", req -> {
			JSONArray kept = mine("kept", req.uids());
			boolean has = indexOf(kept, req.get("pid")) >= 0;
			if (Users.get(req.uids()) == null || product(req.get("pid")) == null) {
				return Backend.reply("success", false);
			}
			if ("1".equals(req.get("type")) && !has) {
				kept.put(req.get("pid"));
				return Backend.reply("success", true);
			}
			if ("2".equals(req.get("type")) && has) {
				kept.remove(indexOf(kept, req.get("pid")));
				return Backend.reply("success", true);
			}
			return Backend.reply("success", false);
		});
		Backend.register("mgjProDetail", req -> {
			if (Users.get(req.uids()) == null || product(req.get("pid")) == null) {
				return Backend.reply("success", false);
			}
			// 浏览记录：同一件只留最近一次
			JSONArray viewed = mine("viewed", req.uids());
			int i = indexOf(viewed, req.get("pid"));
			if (i >= 0) {
				viewed.remove(i);
			}
			viewed.put(req.get("pid"));
			return Backend.reply("success", true);
		});
		Backend.register("findByClassId2", req -> {
			JSONArray ads = Store.list("shopping", "ads");
			JSONArray out = new JSONArray();
			for (int i = 0; i < ads.length(); i++) {
				JSONObject a = ads.getJSONObject(i);
				// 广告的省、市为空是全国投放；请求没有省、市（未定位）时不按地区筛
				if (a.getString("classId").equals(req.get("classId")) && in(a, "area1", req) && in(a, "area2", req)) {
					out.put(Store.obj("classId", a.getString("classId"), "commCount",
							String.valueOf(Shares.comments(a.getString("pid"), "").length()),
							"content", a.getString("content"), "pid", a.getString("pid"), "signs", a.getString("signs"),
							"thumbnImage", a.getString("thumbnImage"), "price", a.getString("price")));
				}
			}
			return Backend.reply("list", Backend.page(out, req.getInt("currentPage", 1)));
		});
	}

	private static boolean in(JSONObject ad, String key, Request req) {
		return ad.optString(key).isEmpty() || req.get(key).isEmpty() || ad.optString(key).equals(req.get(key));
	}

	/** The user's kept or viewed pids, oldest first. */
	private static JSONArray mine(String list, String uids) {
		JSONObject all = Store.get("shopping").optJSONObject(list);
		if (all == null) {
			all = new JSONObject();
			Store.put(Store.get("shopping"), list, all);
		}
		JSONArray a = all.optJSONArray(uids);
		if (a == null) {
			a = new JSONArray();
			Store.put(all, uids, a);
		}
		return a;
	}

	/** The products of a pid list, newest first. */
	private static JSONArray items(JSONArray pids, String uids) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = pids.length() - 1; i >= 0; i--) {
			JSONObject p = product(pids.getString(i));
			if (p != null) {
				out.put(item(p, uids));
			}
		}
		return out;
	}

	private static JSONObject product(String pid) {
		return Store.find(Store.list("shopping", "products"), "pid", pid);
	}

	private static int indexOf(JSONArray a, String value) {
		for (int i = 0; i < a.length(); i++) {
			if (value.equals(a.optString(i))) {
				return i;
			}
		}
		return -1;
	}

	/** A product as the cells read it, isStore from what this user keeps. */
	private static JSONObject item(JSONObject p, String uids) throws Exception {
		return Store.obj("image", Constant.URL + "uploadimages/mgj/" + p.getString("image"),
				"title", p.getString("title"), "nowprice", p.getString("nowprice"), "sale", p.getString("sale"),
				"score", p.getString("score"), "url", p.getString("url"), "pid", p.getString("pid"),
				"isStore", indexOf(mine("kept", uids), p.getString("pid")) >= 0 ? "1" : "0");
	}
}
