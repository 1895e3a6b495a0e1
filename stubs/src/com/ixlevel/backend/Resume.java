/*
 * Part of the backend replacement (stubs/): each user's résumé and its photo, the option lists of
 * the résumé form, and the companies that viewed résumés (data file resume.json). A photo is kept
 * in Store.UPLOADS under uploadimages/resume/<name> (Constant.IMAGE_RESUME), which Files serves.
 */
package com.ixlevel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

class Resume {
	/** The option fields; a résumé holds each as the index of its choice (0 is "not chosen"). */
	private static final String[] OPTIONS = { "position", "workexperience", "posttime", "salary", "jobcategory", "sex" };
	private static final String[] TEXTS = { "resumename", "age", "tel", "email", "living", "selfintroduction" };

	static void register() {
		Backend.register("getResumeField", req -> {
			JSONObject reply = new JSONObject();
			for (String key : OPTIONS) {
				JSONArray names = fields().getJSONArray(key);
				JSONArray items = new JSONArray();
				for (int i = 0; i < names.length(); i++) {
					items.put(Store.obj("name", names.getString(i), "value", i));
				}
				Store.put(reply, key, items);
			}
			return reply;
		});
		Backend.register("findResumeByUids", req -> {
			JSONObject r = resume(req.uids());
			if (r == null || !r.has("resumename")) {
				return Backend.reply("isNull", true);
			}
			JSONObject obj = Store.obj("image", r.optString("image"));
			for (String key : OPTIONS) {
				Store.put(obj, key, r.getInt(key));
			}
			for (String key : TEXTS) {
				Store.put(obj, key, r.getString(key));
			}
			return Backend.reply("isNull", false, "obj", obj);
		});
		Backend.register("saveResume", req -> save(req, false));
		Backend.register("updateResume", req -> save(req, true));
		// The gallery photo: a picture body, uids in the query; the reply is plain.
		Backend.register("resumeUp", req -> Backend.reply("image", req.body == null ? "" : photo(req.uids(), req.body)));
		// The camera photo: multipart, the file in upFile.
		Backend.register("resumeIcoUp", req -> {
			byte[] file = req.files.get("upFile");
			return Backend.reply("success", file != null && !photo(req.uids(), file).isEmpty());
		});
		Backend.register("previewResume", req -> {
			JSONObject r = resume(req.uids());
			if (r == null || !r.has("resumename")) {
				return new Backend.Html(page("简历预览", "<p>还没有填写简历</p>"));
			}
			StringBuilder sb = new StringBuilder("<h2>" + esc(r.getString("resumename")) + "</h2><table>");
			String[] labels = { "目标职位", "工作年限", "到岗时间", "期望薪水", "工作性质", "性别" };
			for (int i = 0; i < OPTIONS.length; i++) {
				sb.append(row(labels[i], fields().getJSONArray(OPTIONS[i]).optString(r.getInt(OPTIONS[i]))));
			}
			sb.append(row("出生年月", esc(r.getString("age")))).append(row("手机号", esc(r.getString("tel"))))
					.append(row("email", esc(r.getString("email")))).append(row("现居住地", esc(r.getString("living"))))
					.append("</table><p>").append(esc(r.getString("selfintroduction"))).append("</p>");
			return new Backend.Html(page("简历预览", sb.toString()));
		});
		// The companies that viewed the user's résumé, newest first.
		Backend.register("findViewResumeHistory", req -> {
			JSONArray list = new JSONArray();
			JSONArray views = Store.list("resume", "views");
			for (int i = views.length() - 1; i >= 0; i--) {
				JSONObject v = views.getJSONObject(i);
				if (req.uids().equals(v.getString("uids"))) {
					list.put(Store.obj("viewTime", v.getString("viewTime"), "aid", v.getString("aid"),
							"companyName", company(v.getString("aid")).getString("companyName")));
				}
			}
			return Backend.reply("list", Backend.page(list, req.getInt("currentPage", 1)));
		});
		Backend.register("findByAidDetail", req -> {
			JSONObject c = company(req.get("aid"));
			return c == null ? null : new Backend.Html(page(c.getString("companyName"), "<h2>"
					+ c.getString("companyName") + "</h2><p>地址：" + c.getString("address") + "</p><p>"
					+ c.getString("intro") + "</p>"));
		});
	}

	/** saveResume makes a new résumé, updateResume changes the one there is; both check every field. */
	private static JSONObject save(Request req, boolean update) {
		JSONObject r = resume(req.uids());
		boolean exists = r != null && r.has("resumename");
		if (Users.get(req.uids()) == null || exists != update) {
			return Backend.reply("code", "0001");
		}
		for (String key : OPTIONS) {
			int v = req.getInt(key, 0);
			if (v < 1 || v >= fields().optJSONArray(key).length()) {
				return Backend.reply("code", "0001");
			}
		}
		for (String key : TEXTS) {
			if (req.get(key).trim().isEmpty()) {
				return Backend.reply("code", "0001");
			}
		}
		if (r == null) {
			r = Store.obj("uids", req.uids(), "image", "");
			Store.list("resume", "resumes").put(r);
		}
		for (String key : OPTIONS) {
			Store.put(r, key, req.getInt(key, 0));
		}
		for (String key : TEXTS) {
			Store.put(r, key, req.get(key));
		}
		return Backend.reply("code", "0000");
	}

	/** Stores the photo as the user's résumé photo; its name, or "" for an unknown user. */
	private static String photo(String uids, byte[] data) {
		if (Users.get(uids) == null) {
			return "";
		}
		String name = uids + "_" + Store.next("resume", "nextPhoto") + ".png";
		Store.UPLOADS.put("uploadimages/resume/" + name, data);
		JSONObject r = resume(uids);
		if (r == null) {
			r = Store.obj("uids", uids);
			Store.list("resume", "resumes").put(r);
		}
		Store.put(r, "image", name);
		return name;
	}

	private static JSONObject resume(String uids) {
		return Store.find(Store.list("resume", "resumes"), "uids", uids);
	}

	private static JSONObject fields() {
		return Store.get("resume").optJSONObject("fields");
	}

	private static JSONObject company(String aid) {
		return Store.find(Store.list("resume", "companies"), "aid", aid);
	}

	private static String row(String label, String value) {
		return "<tr><td>" + label + "</td><td>" + value + "</td></tr>";
	}

	private static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
				+ "</body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
