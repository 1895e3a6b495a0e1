/*
 * Reads three string fields from one JSON object. toJSON returns null, so this bean only parses
 * and never serialises.
 */
package com.ixlevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One user of an "Obj" array.
 */
public class User extends BaseBean<User> {
	public String uids;
	public String nickname;
	public String image;

	@Override
	public User parseJSON(JSONObject inputJsonObj) {
		// getString throws on a missing key, so the fields after it keep their old values (null
		// for a new object), and this is still returned.
		try {
			uids = inputJsonObj.getString("uids");
			nickname = inputJsonObj.getString("nickname");
			image = inputJsonObj.getString("image");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}
}
