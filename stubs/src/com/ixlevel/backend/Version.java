/*
 * Part of the backend replacement (stubs/): the version check, from data file app.json.
 */
package com.ixlevel.backend;

import com.ixlevel.util.Constant;

import org.json.JSONObject;

class Version {

	static void register() {
		Backend.register("checkVersion", req -> {
			JSONObject app = Store.get("app");
			return Backend.reply("androidVersion", app.getString("androidVersion"),
					"androidUrl", Constant.URL + app.getString("androidUrl"),
					"androidforceupdate", app.getString("androidforceupdate"),
					"androidupdatecontent", app.getString("androidupdatecontent"),
					"startImage", Constant.URL + app.getString("startImage"));
		});
	}
}
