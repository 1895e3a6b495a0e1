/*
 * Fills one message entry from a JSON object and returns the same instance. currentPage is read as
 * an int and the other keys as strings. NewInfoBean.parseJSON_private collects these beans into
 * pcb.
 */
package com.ixlevel.onetwoseven.bean;

import com.ixlevel.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateLetterContent_Bean extends
		BaseBean<PrivateLetterContent_Bean> {

	public String addtime;
	public String conten;

	public int currentPage;
	public String image;
	public String mid;
	public String nickname;
	public String uids;

	@Override
	public String toJSON() {
		return null;
	}

	@Override
	public PrivateLetterContent_Bean parseJSON(JSONObject inputJsonObj) {
		try {

			this.addtime = inputJsonObj.getString("addtime");
			this.conten = inputJsonObj.getString("conten");
			// getInt accepts 2 or "2". A missing or non-numeric value throws here, leaving image,
			// mid, nickname and uids unset.
			this.currentPage = inputJsonObj.getInt("currentPage");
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
