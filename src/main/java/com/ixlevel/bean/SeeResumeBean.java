/*
 * Reads viewTime, companyName and aid as strings from one JSON object. A missing key stops reading
 * there and leaves that field and the ones after it unset.
 */
package com.ixlevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class SeeResumeBean extends BaseBean<SeeResumeBean> {
   /*查看简历*/
	public String viewTime;
	public String companyName;
	public String aid;

	@Override
	public SeeResumeBean parseJSON(JSONObject inputJsonObj) {
		try {
			viewTime = inputJsonObj.getString("viewTime");
			companyName = inputJsonObj.getString("companyName");
			aid = inputJsonObj.getString("aid");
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
