/*
 * Part of the backend replacement (stubs/): sign-in and the dictionaries (data file dict.json).
 */
package com.ixlevel.backend;

import com.ixlevel.util.Constant;

import org.json.JSONObject;

class Accounts {

	static void register() {
		Backend.register("getClassMatch", req -> Backend.reply("list", Store.get("dict")));
		Backend.register("login", req -> {
			JSONObject user = Users.byName(req.get("name"));
			if (user == null || !user.getString("password").equals(req.get("password"))) {
				return Backend.reply("success", false, "msg", "用户名或密码错误", "token", req.get("token"));
			}
			Store.put(user, "token", req.get("token"));
			return Backend.reply("success", true, "msg", "登录成功", "token", req.get("token"), "Obj", account(user));
		});
	}

	/** What the app keeps of a signed-in user. */
	static JSONObject account(JSONObject user) {
		JSONObject app = Store.get("app");
		return Store.obj("name", user.optString("name"), "uids", user.optString("uids"),
				"sid", user.optString("uids"), "smsContent", app.optString("smsContent"),
				"shareContent", app.optString("shareContent"), "exContent", app.optString("exContent"),
				"telephone", user.optString("telephone"),
				"onLineServiceWebURL", Constant.URL + "kefu.jsp", "image", user.optString("image"),
				"nickname", user.optString("nickname"), "alipayno", user.optString("alipayno"),
				"realname", user.optString("realname"), "idcardno", user.optString("idcardno"),
				"qq", user.optString("qq"), "lid", user.optString("lid"), "lscore", user.optString("lscore"));
	}
}
