/*
 * Parses one feed product from JSON as strings and derives the boolean isClick from the server's
 * isStore text, so the two can later differ.
 */
package com.ixlevel.newbean;

import com.ixlevel.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 瀑布流的一件商品. isStore is "1" when the user has stored it; isClick starts from it and then
 * follows the user's taps on the heart.
 */
public class MogujieBean extends BaseBean<MogujieBean> {
	public String image;
	public String title;
	public String nowprice;
	public String sale;
	public String score;
	public String url;
	public String pid;
	public String isStore;
	public boolean isClick = false;

	@Override
	public MogujieBean parseJSON(JSONObject inputJsonObj) {
		try {
			image = inputJsonObj.getString("image");
			title = inputJsonObj.getString("title");
			nowprice = inputJsonObj.getString("nowprice");
			sale = inputJsonObj.getString("sale");
			score = inputJsonObj.getString("score");
			url = inputJsonObj.getString("url");
			pid = inputJsonObj.getString("pid");
			isStore = inputJsonObj.getString("isStore");
			// Only the exact text "1" sets isClick; "0", "true" or any other value leaves it
			// false. This assignment comes last, so if any earlier key is missing, the throw skips
			// it and isClick keeps its false default.
			isClick = "1".equals(isStore);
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
