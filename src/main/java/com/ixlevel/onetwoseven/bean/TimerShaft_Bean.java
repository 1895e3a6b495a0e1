/*
 * Reads one income or expense entry, made of rmessage, rtime and an int rtype, from a JSON object
 * and returns the same instance. NewInfoBean.parseJSON_timer collects these beans.
 */
package com.ixlevel.onetwoseven.bean;

import com.ixlevel.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class TimerShaft_Bean extends BaseBean<TimerShaft_Bean> {

	public String rmessage;
	public String rtime;
	public int rtype;
	
	@Override
	public String toJSON() {
		return null;
	}

	@Override
	public TimerShaft_Bean parseJSON(JSONObject inputJsonObj) {
		try {
			
			this.rmessage = inputJsonObj.getString("rmessage");
			this.rtime = inputJsonObj.getString("rtime");
			this.rtype = inputJsonObj.getInt("rtype");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;
	}

}
