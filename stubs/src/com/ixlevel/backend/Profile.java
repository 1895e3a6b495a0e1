/*
 * Part of the backend replacement (stubs/): the user's profile and avatar (users.json, uploaded
 * pictures under uploadimages/person/), system messages and feedback (profile.json).
 */
package com.ixlevel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

class Profile {

	static void register() {
		Backend.register("findByUserId", req -> {
			JSONObject user = Users.get(req.uids());
			if (user == null) {
				return Backend.reply("Obj", Store.obj());
			}
			JSONObject o = Store.obj("uids", user.getString("uids"), "nickname", user.optString("nickname"),
					"address", user.optString("address"), "realname", user.optString("realname"),
					"telephone", user.optString("telephone"), "image", user.optString("image"),
					"area", user.optString("area"));
			for (String key : new String[] { "sex", "degrees", "marriage", "professional", "age" }) {
				Store.put(o, key, Users.figure(user, key));
			}
			return Backend.reply("Obj", o);
		});
		// 200 保存；300 手机号已被别的用户占用
		Backend.register("updateUser", req -> {
			JSONObject user = Users.get(req.uids());
			if (user == null) {
				return Backend.reply("code", "400", "Obj", Store.obj("qq", ""));
			}
			String tel = req.get("telephone");
			JSONObject holder = tel.isEmpty() ? null : Store.find(Users.all(), "telephone", tel);
			if (holder != null && holder != user) {
				return Backend.reply("code", "300", "Obj", Store.obj("qq", user.optString("qq")));
			}
			for (String key : new String[] { "nickname", "realname", "address", "telephone", "sex", "professional",
					"age", "degrees", "marriage", "qq", "area", "image" }) {
				if (req.params.containsKey(key)) {
					Store.put(user, key, req.get(key));
				}
			}
			return Backend.reply("code", "200", "Obj", Store.obj("qq", user.optString("qq")));
		});
		// 头像：相册图片作为请求体(回 image)，或拍照裁剪后的 multipart upFile(回 success)
		Backend.register("userIcoUp", req -> {
			JSONObject user = Users.get(req.uids());
			byte[] picture = req.body != null ? req.body : req.files.get("upFile");
			if (user == null || picture == null || picture.length == 0) {
				return req.body != null ? Backend.reply("image", "") : Backend.reply("success", false);
			}
			String name = user.getString("uids") + "_" + Store.next("profile", "nextImage") + ".png";
			Store.UPLOADS.put("uploadimages/person/" + name, picture);
			Store.put(user, "image", name);
			return req.body != null ? Backend.reply("image", name) : Backend.reply("success", true);
		});
		// 系统消息，新的在前
		Backend.register("msgSysList", req -> {
			JSONArray all = Store.list("profile", "messages");
			JSONArray mine = new JSONArray();
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject m = all.getJSONObject(i);
				if (req.uids().equals(m.optString("uids"))) {
					mine.put(Store.obj("addtime", m.optString("addtime"), "conten", m.optString("conten")));
				}
			}
			return Backend.reply("list", Backend.page(mine, req.getInt("currentPage", 1)));
		});
		Backend.register("addFeed", req -> {
			boolean ok = Users.get(req.uids()) != null && !req.get("conten").trim().isEmpty();
			if (ok) {
				Store.list("profile", "feedback").put(Store.obj("uids", req.uids(), "conten", req.get("conten"),
						"addtime", Users.now()));
			}
			return Backend.reply("success", ok);
		});
	}
}
