/*
 * Copies seven string values out of one JSON object into public fields of the same names and
 * returns the same instance.
 */
package com.ixlevel.onetwoseven.bean;

import com.ixlevel.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class Advertis_Bean extends BaseBean<Advertis_Bean> {
	
	/***
	 * 每个角落的广告
	 */
	public String classId;
	public String commCount;
	public String content;
	public String pid;
	public String signs;
	public String thumbnImage;
	
	public String price;

	@Override
	public String toJSON() {
		return null;
	}

	@Override
	public Advertis_Bean parseJSON(JSONObject inputJsonObj) {
		try {
			
			// A missing key throws and ends parsing at that point, so the fields after it keep
			// their old values, which are null on a new bean.
			this.classId = inputJsonObj.getString("classId");
			this.commCount = inputJsonObj.getString("commCount");
			this.content = inputJsonObj.getString("content");
			this.pid = inputJsonObj.getString("pid");
			this.signs = inputJsonObj.getString("signs");
			this.thumbnImage = inputJsonObj.getString("thumbnImage");
			this.price = inputJsonObj.getString("price");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;
	}

}
