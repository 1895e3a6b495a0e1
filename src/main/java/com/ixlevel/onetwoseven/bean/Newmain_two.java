/*
 * Reads the image and pid strings from one JSON object into public fields and returns the same
 * instance. NewInfoBean.parseJSON_newmian builds its nt list from these beans.
 */
package com.ixlevel.onetwoseven.bean;

import com.ixlevel.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class Newmain_two extends BaseBean<Newmain_two> {

	public String image;

	public String pid;

	@Override
	public String toJSON() {
		return null;
	}

	@Override
	public Newmain_two parseJSON(JSONObject inputJsonObj) {
		try {

			this.image = inputJsonObj.getString("image");

			this.pid = inputJsonObj.getString("pid");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;
	}

}
