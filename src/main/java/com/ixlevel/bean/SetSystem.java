/*
 * Reads addtime and conten as strings from one JSON object. InfoBean.parseJSON10 fills a list of
 * these from a "list" array.
 */
package com.ixlevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class SetSystem extends BaseBean<SetSystem> {
	public String addtime;
	public String conten;

	@Override
	public SetSystem parseJSON(JSONObject inputJsonObj) {
		try {
			addtime = inputJsonObj.getString("addtime");
			conten = inputJsonObj.getString("conten");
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
