/*
 * Part of the backend replacement (stubs/): the tasks and the offer walls (data file tasks.json),
 * each user's status for each task (tasks.json "status": uids -> task pid -> 1 done, 2 sign-in due,
 * 3 signed; absent is 0, to do), the task page, and the report of a trial or a sign-in, which
 * credits the task's reward (price, in score) to the user with an income line. A task's apk is
 * download/<packageName>.apk (stubs/data/backend/files, served by Files).
 */
package com.ixlevel.backend;

import com.ixlevel.util.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

class Tasks {

	static void register() {
		Backend.register("findAllTask", req -> {
			JSONArray tasks = Store.list("tasks", "tasks");
			JSONArray out = new JSONArray();
			for (int i = 0; i < tasks.length(); i++) {
				out.put(item(tasks.getJSONObject(i), req.uids()));
			}
			return Backend.reply("list", Backend.page(out, req.getInt("currentPage", 1)));
		});
		Backend.register("findThirdPartyTask", req -> {
			JSONArray walls = Store.list("tasks", "walls");
			JSONArray out = new JSONArray();
			for (int i = 0; i < walls.length(); i++) {
				JSONObject w = walls.getJSONObject(i);
				out.put(Store.obj("classId", w.getString("classId"), "commCount", "0", "content", w.getString("content"),
						"pid", w.getString("pid"), "signs", w.getString("signs"), "price", "0", "thumbnImage", "",
						"androidurl", "", "packageName", "", "classImage", w.getString("classImage"), "status", "0",
						"time", 0, "usource", w.getString("usource")));
			}
			return Backend.reply("list", Backend.page(out, req.getInt("currentPage", 1)));
		});
		Backend.register("findByTaskId", req -> {
			JSONObject task = Store.find(Store.list("tasks", "tasks"), "pid", req.get("taskid"));
			if (task == null) {
				return null;
			}
			String[] states = { "未完成", "已完成", "待签到", "已签到" };
			return new Backend.Html("<html><head><meta charset=\"utf-8\"><title>" + task.getString("signs")
					+ "</title></head><body><h3>" + task.getString("signs") + "</h3><p>" + task.getString("content")
					+ "</p><p>奖励：" + task.getString("price") + "金蛋</p><p>体验 " + task.getInt("time")
					+ " 秒即可完成</p><p>状态：" + states[status(req.uids(), task)] + "</p></body></html>");
		});
		Backend.register("statistics", req -> {
			JSONObject user = Users.get(req.uids());
			JSONObject task = Store.find(Store.list("tasks", "tasks"), "pid", req.get("taskid"));
			if (user == null || task == null || !task.getString("packageName").equals(req.get("packageName"))) {
				return Backend.reply("code", "0002", "msg", "任务不存在");
			}
			// 体验：未做的任务；签到：待签到的任务
			boolean trial = "1".equals(req.get("types"));
			if (status(req.uids(), task) != (trial ? 0 : 2)) {
				return Backend.reply("code", "0001", "msg", trial ? "任务已完成" : "无需签到");
			}
			int price = Integer.parseInt(task.getString("price"));
			Users.change(user, "score", price);
			Users.record(user, 1, (trial ? "体验 " : "签到 ") + task.getString("signs") + " 获得" + price + "积分");
			JSONObject mine = Store.get("tasks").getJSONObject("status").optJSONObject(req.uids());
			if (mine == null) {
				mine = new JSONObject();
				Store.put(Store.get("tasks").getJSONObject("status"), req.uids(), mine);
			}
			Store.put(mine, task.getString("pid"), trial ? "1" : "3");
			return Backend.reply("code", "0000", "msg", trial ? "体验成功" : "签到成功");
		});
	}

	/** The user's status for the task: 0 to do, 1 done, 2 sign-in due, 3 signed. */
	static int status(String uids, JSONObject task) throws Exception {
		JSONObject mine = Store.get("tasks").getJSONObject("status").optJSONObject(uids);
		return mine == null ? 0 : Integer.parseInt(mine.optString(task.optString("pid"), "0"));
	}

	/** A task as the list reads it, with this user's status. */
	private static JSONObject item(JSONObject t, String uids) throws Exception {
		return Store.obj("classId", t.getString("classId"), "commCount", t.getString("commCount"),
				"content", t.getString("content"), "pid", t.getString("pid"), "signs", t.getString("signs"),
				"price", t.getString("price"), "thumbnImage", t.getString("thumbnImage"),
				"androidurl", Constant.URL + "download/" + t.getString("packageName") + ".apk",
				"packageName", t.getString("packageName"), "classImage", t.getString("classImage"),
				"status", String.valueOf(status(uids, t)), "time", t.getInt("time"), "usource", "");
	}
}
