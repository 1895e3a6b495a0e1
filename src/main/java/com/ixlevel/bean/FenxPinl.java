/*
 * Parses a comment list. parseJSON on an outer instance walks the "list" array. For each element
 * it builds a new FenxPinl, fills it with parseJSON1 and appends it to items. The outer object
 * thus acts as a container and each child as one comment; children keep their own empty items
 * list.
 */
package com.ixlevel.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享评论bean
 */

public class FenxPinl extends BaseBean<FenxPinl> {

	/**
	 * Starts empty and is never cleared here, so a second parseJSON on the same instance appends
	 * its entries after the first batch.
	 */
	public ArrayList<FenxPinl> items = new ArrayList<FenxPinl>();
	public String nickname;
	public String conten;
	public String image;
	public String addTime;
	public String sex;
	public String uids;//用户id
	
	
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUids() {
		return uids;
	}

	public void setUids(String uids) {
		this.uids = uids;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getConten() {
		return conten;
	}

	public void setConten(String conten) {
		this.conten = conten;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	@Override
	public FenxPinl parseJSON(JSONObject inputJsonObj) {
		try {
			// A missing or non-array "list" throws a caught JSONException and leaves items as it
			// was.
			JSONArray jsonArray = inputJsonObj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				FenxPinl item = new FenxPinl();
				// parseJSON1 catches its own errors, so an element missing a key is still added.
				// With three elements where the second lacks "addTime", items gains three entries,
				// and the second has only nickname and conten set.
				item.parseJSON1(object);
				items.add(item);
			}
			return this;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Reads five keys into this instance in order. sex is not among them and stays null unless
	 * setSex is called.
	 */
	public FenxPinl parseJSON1(JSONObject inputJsonObj) {
		try {
			nickname = inputJsonObj.getString("nickname");
			conten = inputJsonObj.getString("conten");
			addTime = inputJsonObj.getString("addTime");
			uids = inputJsonObj.getString("uids");
			image =  inputJsonObj.getString("image");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}

	public ArrayList<FenxPinl> getItems() {
		return items;
	}

	public void setItems(ArrayList<FenxPinl> items) {
		this.items = items;
	}
}
