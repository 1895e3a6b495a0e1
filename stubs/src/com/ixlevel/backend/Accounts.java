/*
 * Part of the backend replacement (stubs/): sign-in, trial users, registration, SMS codes and
 * passwords (users.json, accounts.json), and the dictionaries (dict.json). The SMS gateway is an
 * outside service: the code "sent" is kept in accounts.json's codes, where a test can read it.
 */
package com.ixlevel.backend;

import com.ixlevel.util.Constant;

import org.json.JSONObject;

import java.util.Random;

class Accounts {
	/** Trial users' names carry this mark, as the app tests it. */
	static final String TRIAL = "XGJ";
	private static final Random RANDOM = new Random();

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
		// 试玩：同一个试玩用户再来时沿用，否则新建一个名字带标记的用户
		Backend.register("autoRegedit", req -> {
			JSONObject user = Users.get(req.uids());
			if (user == null || !user.optString("name").contains(TRIAL)) {
				user = Users.add("", "");
				Store.put(user, "name", TRIAL + user.getString("uids"));
			}
			Store.put(user, "token", req.get("token"));
			return Backend.reply("code", "200", "msg", "试玩账户已开通", "token", req.get("token"), "Obj", account(user));
		});
		Backend.register("SmsToTel", req -> {
			String tel = req.get("telephone");
			if (!tel.matches("\\d{11}")) {
				return Backend.reply("success", false, "identifier", "");
			}
			return Backend.reply("success", true, "identifier", sendCode(tel, "").getString("identifier"));
		});
		Backend.register("verifyCodeCheck", req -> {
			JSONObject sent = Store.find(codes(), "identifier", req.get("identifier"));
			boolean ok = sent != null && !req.get("verifyCode").isEmpty()
					&& sent.getString("code").equals(req.get("verifyCode"));
			if (ok) {
				Store.put(sent, "verified", true);
			}
			return Backend.reply("success", ok);
		});
		Backend.register("regedit", req -> {
			String name = req.get("name");
			if (name.isEmpty() || req.get("password").isEmpty()) {
				return Backend.reply("code", "400", "msg", "请填写用户名和密码");
			}
			if (Users.byName(name) != null) {
				return Backend.reply("code", "300", "msg", "该用户名已注册");
			}
			// 试玩用户注册后转为正式用户
			JSONObject user = Users.get(req.uids());
			if (user == null || !user.optString("name").contains(TRIAL)) {
				user = Users.add(name, req.get("password"));
			}
			Store.put(user, "name", name);
			Store.put(user, "password", req.get("password"));
			Store.put(user, "token", req.get("token"));
			if (name.matches("\\d{11}")) {
				Store.put(user, "telephone", name);
			}
			for (String key : new String[] { "qq", "nickname", "sex", "professional", "age", "degrees", "marriage" }) {
				if (req.params.containsKey(key)) {
					Store.put(user, key, req.get(key));
				}
			}
			return Backend.reply("code", "200", "msg", "注册成功", "token", req.get("token"), "Obj",
					Store.obj("uids", user.getString("uids"), "name", name, "qq", user.optString("qq")));
		});
		// 推荐码是推荐人的uids
		Backend.register("invitationCode", req -> {
			JSONObject user = Users.get(req.uids());
			String code = req.get("invitationCode").trim();
			boolean ok = user != null && Users.get(code) != null && !code.equals(req.uids())
					&& user.optString("invitationCode").isEmpty();
			if (ok) {
				Store.put(user, "invitationCode", code);
			}
			return Backend.reply("success", ok);
		});
		// 找回密码：把验证码发到该用户的手机
		Backend.register("findPassword", req -> {
			JSONObject user = Users.byName(req.get("name"));
			if (user == null) {
				return Backend.reply("uids", "", "success", "false", "identifier", "");
			}
			String tel = user.optString("telephone").isEmpty() ? user.getString("name") : user.getString("telephone");
			JSONObject sent = sendCode(tel, user.getString("uids"));
			return Backend.reply("uids", user.getString("uids"), "success", "true", "identifier",
					sent.getString("identifier"));
		});
		// 只改已通过验证码验证的用户的密码
		Backend.register("forgetPassWordChange", req -> {
			JSONObject user = Users.get(req.uids());
			JSONObject sent = null;
			for (int i = 0; user != null && i < codes().length(); i++) {
				JSONObject c = codes().getJSONObject(i);
				if (req.uids().equals(c.optString("uids")) && c.optBoolean("verified")) {
					sent = c;
				}
			}
			boolean ok = sent != null && !req.get("password").isEmpty();
			if (ok) {
				Store.put(user, "password", req.get("password"));
				Store.put(sent, "verified", false);
			}
			return Backend.reply("success", ok);
		});
		Backend.register("updatePassw", req -> {
			JSONObject user = Users.get(req.uids());
			boolean ok = user != null && user.getString("password").equals(req.get("oldPassword"))
					&& !req.get("password").isEmpty();
			if (ok) {
				Store.put(user, "password", req.get("password"));
			}
			return Backend.reply("success", ok);
		});
		Backend.register("agreement.jsp", req -> new Backend.Html(Store.get("accounts").getString("agreement")));
	}

	/** The codes "sent" by SMS: identifier, telephone, code, uids (for a password reset), verified. */
	static org.json.JSONArray codes() {
		return Store.list("accounts", "codes");
	}

	private static JSONObject sendCode(String tel, String uids) {
		JSONObject sent = Store.obj("identifier", "sms" + Store.next("accounts", "nextCode"), "telephone", tel,
				"code", String.valueOf(100000 + RANDOM.nextInt(900000)), "uids", uids, "verified", false);
		codes().put(sent);
		return sent;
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
