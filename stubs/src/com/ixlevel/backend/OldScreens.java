/*
 * Part of the backend replacement (stubs/): the calls that only the old screens make — the
 * recommended products (findByRecommend, HomeActivity_1) and the products of one class
 * (findByClassId, plain from HomeActivity_1 and as findByClassId.do from GridContentActivity).
 * The products are those of shares.json, ten a page.
 */
package com.ixlevel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

class OldScreens {

	static void register() {
		Backend.register("findByRecommend", req -> items(req, null));
		Backend.register("findByClassId", req -> items(req, req.get("classId")));
	}

	/** A page of products, those of one class when classId is given, as {thumbnImage, classId, pid}. */
	private static JSONObject items(Request req, String classId) {
		JSONArray products = Store.list("shares", "products");
		JSONArray out = new JSONArray();
		for (int i = 0; i < products.length(); i++) {
			JSONObject p = products.optJSONObject(i);
			if (classId == null || classId.equals(p.optString("classId"))) {
				out.put(Store.obj("thumbnImage", p.optString("thumbnImage"), "classId", p.optString("classId"),
						"pid", p.optString("pid")));
			}
		}
		return Backend.reply("list", Backend.page(out, req.getInt("currentPage", 1)));
	}
}
