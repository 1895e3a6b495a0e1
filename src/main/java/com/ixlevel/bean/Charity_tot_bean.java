/*
 * Holds one record of sex, uids, nickname, money, image and addTime, all kept as strings, sex and
 * money included. parseJSON fills them and returns the same instance.
 */
package com.ixlevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Charity_tot_bean extends BaseBean<Charity_tot_bean>{

	public String sex;
	public String uids;
	public String nickname;
	public String money;
	public String image;
	public String addTime;
	
	
	@Override
	public Charity_tot_bean parseJSON(JSONObject inputJsonObj) {
		
		try {
			// getString gives the text form of a numeric JSON value, so a numeric money still
			// parses. A missing key stops parsing there, leaving that field and the later ones
			// null.
			sex = inputJsonObj.getString("sex");
			uids = inputJsonObj.getString("uids");
			nickname = inputJsonObj.getString("nickname");
			money = inputJsonObj.getString("money");
			image = inputJsonObj.getString("image");
			addTime = inputJsonObj.getString("addTime");
			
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
