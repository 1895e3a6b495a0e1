/*
 * Fills one entry of the private message list from a JSON object and returns the same instance.
 * counts is read as an int and the other six keys as strings. NewInfoBean.parseJSON_pb collects
 * these beans.
 */
package com.ixlevel.onetwoseven.bean;

import com.ixlevel.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateLetter_Bean extends BaseBean<PrivateLetter_Bean> {

	public String addtime;
	public String conten;
	public int counts;
	public String image;
	public String mid;
	public String nickname;
	public String uids;

	@Override
	public String toJSON() {
		return null;
	}

	@Override
	public PrivateLetter_Bean parseJSON(JSONObject inputJsonObj) {
		try {

			this.addtime = inputJsonObj.getString("addtime");
			this.conten = inputJsonObj.getString("conten");
			// If counts is absent or not numeric, parsing stops here. counts then stays 0 on a new
			// bean, and the fields after it stay null.
			this.counts = inputJsonObj.getInt("counts");
			this.image = inputJsonObj.getString("image");

			this.mid = inputJsonObj.getString("mid");
			this.nickname = inputJsonObj.getString("nickname");
			this.uids = inputJsonObj.getString("uids");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;
	}

}
