/*
 * Part of the backend replacement (stubs/): the charity cases and the donations to them (data file
 * charity.json). A donation is paid from the user's balance and written to the user's record.
 */
package com.ixlevel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Charity {

	static void register() {
		Backend.register("findAllPoor", req -> {
			JSONArray list = new JSONArray();
			JSONArray cases = Store.list("charity", "cases");
			for (int i = 0; i < cases.length(); i++) {
				JSONObject c = cases.getJSONObject(i);
				list.put(Store.obj("microCharityId", c.getString("microCharityId"),
						"thumbnImage", c.getString("thumbnImage"), "shareContent", c.getString("shareContent")));
			}
			return Backend.reply("list", Backend.page(list, req.getInt("currentPage", 1)));
		});
		Backend.register("findByPoorId", req -> {
			JSONObject c = Store.find(Store.list("charity", "cases"), "microCharityId", req.get("id"));
			if (c == null) {
				return null;
			}
			List<JSONObject> donors = donors(c.getString("microCharityId"));
			int raised = 0;
			for (JSONObject d : donors) {
				raised += d.getInt("money");
			}
			return new Backend.Html("<html><head><meta charset=\"utf-8\"><title>" + c.getString("title")
					+ "</title></head><body><h2>" + c.getString("title") + "</h2><p>" + c.getString("content")
					+ "</p><p>目标 " + c.getString("target") + " 元，已筹 " + raised + " 元，" + donors.size()
					+ " 位爱心人士</p></body></html>");
		});
		Backend.register("findUserByPoorId", req -> Backend.reply("list",
				Backend.page(new JSONArray(donors(req.get("pid"))), req.getInt("currentPage", 1))));
		Backend.register("userRanking", req -> {
			List<JSONObject> all = donors(null);
			all.sort((a, b) -> b.optInt("money") - a.optInt("money"));
			return Backend.reply("list", Backend.page(new JSONArray(all), req.getInt("currentPage", 1)));
		});
		Backend.register("saveDonation", req -> {
			JSONObject user = Users.get(req.uids());
			JSONObject c = Store.find(Store.list("charity", "cases"), "microCharityId", req.get("pid"));
			int money = req.getInt("money", 0);
			if (user == null || c == null) {
				return Backend.reply("code", "0001", "msg", "捐款项目不存在");
			}
			if (money < 1 || money > Users.figure(user, "balance")) {
				return Backend.reply("code", "0002", "msg", "余额不足或金额有误");
			}
			Users.change(user, "balance", -money);
			Users.record(user, 2, "爱心捐款 " + c.getString("title") + " 花费" + money + "元");
			Store.list("charity", "donations").put(Store.obj("id", String.valueOf(Store.next("charity", "nextDonation")),
					"pid", req.get("pid"), "uids", user.getString("uids"), "money", money, "addTime", Users.now()));
			return Backend.reply("code", "0000", "msg", "捐款成功，感谢您的爱心");
		});
	}

	/** One row a donor (of the case pid, or of all cases when null): the sum given and the latest time, newest first. */
	private static List<JSONObject> donors(String pid) {
		Map<String, JSONObject> byUser = new LinkedHashMap<String, JSONObject>();
		JSONArray all = Store.list("charity", "donations");
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject d = all.optJSONObject(i);
			if (pid != null && !pid.equals(d.optString("pid"))) {
				continue;
			}
			JSONObject row = byUser.get(d.optString("uids"));
			if (row == null) {
				JSONObject user = Users.get(d.optString("uids"));
				row = Store.obj("sex", user.optString("sex"), "uids", user.optString("uids"),
						"nickname", user.optString("nickname"), "money", 0, "image", user.optString("image"),
						"addTime", d.optString("addTime"));
				byUser.put(d.optString("uids"), row);
			}
			Store.put(row, "money", row.optInt("money") + d.optInt("money"));
		}
		return new ArrayList<JSONObject>(byUser.values());
	}
}
