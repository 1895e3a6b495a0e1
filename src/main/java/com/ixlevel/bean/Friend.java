/*
 * Holds one friend entry. parseJSON fills nine of the eleven public fields and returns the same
 * instance, and toString prints all eleven.
 */
package com.ixlevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Friend extends BaseBean<Friend>{//好友数据
	public String uids;
	public String nickname;
	public String area;
	public String address;
	public int sex;
	public int friendState;//朋友关系
	public int age;
	public int degrees;
	public int marriage;
	public int professional;
	public String image;//图片相对路径
	@Override
	public String toString() {
		return "Friend [uids=" + uids + ", sex=" + sex + ", area=" + area
				+ ", address=" + address + ", nickname=" + nickname
				+ ", friendState=" + friendState + ", age=" + age + ", image="
				+ image + ", degrees=" + degrees + ", marriage=" + marriage
				+ ", professional=" + professional + "]";
	}
	@Override
	public Friend parseJSON(JSONObject inputJsonObj) {
		
		// area and address are never read here and stay null unless assigned directly. The other
		// keys stop at the first missing one: a missing "sex" leaves uids, image and nickname set
		// and the six ints at 0.
		try {
			uids = inputJsonObj.getString("uids");
			image = inputJsonObj.getString("image");
			nickname = inputJsonObj.getString("nickname");
			sex = inputJsonObj.getInt("sex");
			friendState = inputJsonObj.getInt("friendState");
			age = inputJsonObj.getInt("age");
			degrees = inputJsonObj.getInt("degrees");
			marriage = inputJsonObj.getInt("marriage");
			professional = inputJsonObj.getInt("professional");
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
