/*
 * Copies one task record from a JSON object into public fields and returns the same instance. Most
 * keys are read as strings, and status and time are read as ints. NewInfoBean.parseJSON collects
 * these beans into its gtb list.
 */
package com.ixlevel.onetwoseven.bean;

import com.ixlevel.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTask_Bean extends BaseBean<GetTask_Bean> {
	
	
	/**
	 * 领取任务
	 */
	public String classId;
	public String commCount;
	public String content;
	public String pid;
	public String thumbnImage;
	public String signs;
	public String androidurl;
	public String packageName;	
	public String classImage;

	public String price;
	
	public int status;
	
	public int time;
	
	public String usource;
	
	@Override
	public String toJSON() {
		return null;
	}

	@Override
	public GetTask_Bean parseJSON(JSONObject inputJsonObj) {
		try {
			
			this.classId = inputJsonObj.getString("classId");
			this.commCount = inputJsonObj.getString("commCount");
			this.content = inputJsonObj.getString("content");
			this.pid = inputJsonObj.getString("pid");
			this.thumbnImage = inputJsonObj.getString("thumbnImage");
			this.signs = inputJsonObj.getString("signs");
			this.androidurl = inputJsonObj.getString("androidurl");
			this.packageName = inputJsonObj.getString("packageName");
			this.classImage = inputJsonObj.getString("classImage");
			
			// status is read as text and then parsed, so both "3" and 3 give 3. A non-numeric
			// value throws NumberFormatException, which the JSONException catch does not take, so
			// it reaches the caller.
			this.status = Integer.parseInt(inputJsonObj.getString("status"));
			
			this.price = inputJsonObj.getString("price");
			// getInt accepts a number or a numeric string. A missing or non-numeric time throws
			// here, and usource is then never read.
			this.time = inputJsonObj.getInt("time");
			this.usource = inputJsonObj.getString("usource");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;
	}

}
