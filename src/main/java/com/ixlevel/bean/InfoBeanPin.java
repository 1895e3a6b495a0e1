/*
 * Holds one record read from the thumbnImage, classId and pid keys, the same keys
 * InfoBeanItem.parseJSON reads. InfoBeant builds a list of these.
 */
package com.ixlevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoBeanPin extends BaseBean<InfoBeanPin> {
	
	public String thumbnImage;
	public String classId;
	public String pid;
	
	@Override
	public InfoBeanPin parseJSON(JSONObject inputJsonObj) {

		try {
			thumbnImage = inputJsonObj.getString("thumbnImage");
			classId = inputJsonObj.getString("classId");
			pid = inputJsonObj.getString("pid");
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
