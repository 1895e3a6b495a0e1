/*
 * Parses one mall product from a JSON object and reads every field as a string, numeric ones
 * included. toJSON returns null.
 */
package com.ixlevel.newbean;

import com.ixlevel.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城的商品. classId is integer text; class 1 exchanges score for balance.
 */
public class MallBean extends BaseBean<MallBean> {
	public String pid;
	public String classId;
	public String pname;
	public String thumbnImage;
	public String score;

	@Override
	public MallBean parseJSON(JSONObject inputJsonObj) {
		// Each key is required: the first missing one throws, the fields after it stay null, and
		// the partly filled bean is still returned.
		try {
			pid = inputJsonObj.getString("pid");
			classId = inputJsonObj.getString("classId");
			pname = inputJsonObj.getString("pname");
			thumbnImage = inputJsonObj.getString("thumbnImage");
			score = inputJsonObj.getString("score");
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
