/*
 * Reads six string fields from one JSON object. InfoBean.parseJSONx collects these from a "list"
 * array.
 */
package com.ixlevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Xiangqpingl extends BaseBean<Xiangqpingl> {
	public String nickname;
	public String image;
	public String conten;
	public String addTime;
	public String uids;
	public String size;
	/**
	 * parseJSON does not read sex, so it stays null unless assigned elsewhere.
	 */
	public String sex;
	
	@Override
	public Xiangqpingl parseJSON(JSONObject inputJsonObj) {
		try {
			nickname = inputJsonObj.getString("nickname");
			image = inputJsonObj.getString("image");
			conten = inputJsonObj.getString("conten");
			addTime = inputJsonObj.getString("addTime");
			uids = inputJsonObj.getString("uids");
			size = inputJsonObj.getString("size");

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
