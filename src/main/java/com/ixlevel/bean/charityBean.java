/*
 * Reads microCharityId, thumbnImage and shareContent as strings from one JSON object. It stops at
 * the first missing key and returns this either way.
 */
package com.ixlevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class charityBean extends BaseBean<charityBean> {
	public String microCharityId;
	public String thumbnImage;
	public String shareContent;

	@Override
	public charityBean parseJSON(JSONObject inputJsonObj) {
		try {
			microCharityId = inputJsonObj.getString("microCharityId");
			thumbnImage = inputJsonObj.getString("thumbnImage");
			shareContent = inputJsonObj.getString("shareContent");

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
