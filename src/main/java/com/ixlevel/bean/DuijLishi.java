/*
 * Holds one redemption record from JSON: five text fields and the integer rtype, filled by
 * parseJSON on the same instance.
 */
package com.ixlevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DuijLishi extends BaseBean<DuijLishi>{
	//兑奖记录数据bean

	public String present;
	public String rtime;
	public String rpassword;
	public int rtype;
	public String rimage;
	public String rmessage;

	@Override
	public DuijLishi parseJSON(JSONObject inputJsonObj) {
		// Keys are read in order. The first missing one throws a caught JSONException, so earlier
		// fields keep their values, later ones stay null or 0, and this instance is returned.
		try {
			present = inputJsonObj.getString("present");
			rtime = inputJsonObj.getString("rtime");
			rpassword = inputJsonObj.getString("rpassword");
			rtype = inputJsonObj.getInt("rtype");
			rimage = inputJsonObj.getString("rimage");
			rmessage = inputJsonObj.getString("rmessage");
			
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
