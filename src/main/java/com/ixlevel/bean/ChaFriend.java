/*
 * Holds one user entry for LvAdapter, which reads sex, friendState, uids, nickname and image.
 * parseJSON copies eleven keys into the public fields and returns the same instance.
 */
package com.ixlevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ChaFriend extends BaseBean<ChaFriend>{
	public int age;
	public String area;
	public String address;
	public String uids;
	public int degrees;
	public int marriage;
	public int professional;
	public String image;
	public String nickname;
	public int friendState;
	public int sex;
	
	@Override
	public ChaFriend parseJSON(JSONObject inputJsonObj) {
		try {
			// Keys are read in this order and the first missing or mistyped one throws a caught
			// JSONException. If "image" is missing, friendState, sex, area and nickname are set,
			// while image through degrees keep their defaults of null or 0.
			friendState = inputJsonObj.getInt("friendState");
			sex = inputJsonObj.getInt("sex");
			area = inputJsonObj.getString("area");
			nickname = inputJsonObj.getString("nickname");
			image = inputJsonObj.getString("image");
			professional = inputJsonObj.getInt("professional");
			age = inputJsonObj.getInt("age");
			uids = inputJsonObj.getString("uids");
			address = inputJsonObj.getString("address");
			marriage = inputJsonObj.getInt("marriage");
			degrees = inputJsonObj.getInt("degrees");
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
