/*
 * Holds up to three records of the same shape (thumbnImage, classId, pid) in one object.
 * parseJSON, parseJSONa and parseJSONb read the same three keys but write into the plain,
 * a-suffixed and b-suffixed field sets. Calling each on a different JSON object therefore keeps
 * three records side by side. The getters and setters reach only the plain set.
 */
package com.ixlevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoBeanItem extends BaseBean<InfoBeanItem> {
	
	public String thumbnImage;
	public String classId;
	public String pid;
	
	public String thumbnImagea;
	public String classIda;
	public String pida;
	
	public String thumbnImageb;
	public String classIdb;
	public String pidb;

	@Override
	public InfoBeanItem parseJSON(JSONObject inputJsonObj) {

		try {
			// Keys are read in order. If "classId" is missing, thumbnImage is already set while
			// classId and pid keep their earlier values, which are null on a fresh object.
			thumbnImage = inputJsonObj.getString("thumbnImage");
			classId = inputJsonObj.getString("classId");
			pid = inputJsonObj.getString("pid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	
	public InfoBeanItem parseJSONa(JSONObject inputJsonObj) {

		try {
			thumbnImagea = inputJsonObj.getString("thumbnImage");
			classIda = inputJsonObj.getString("classId");
			pida = inputJsonObj.getString("pid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	
	public InfoBeanItem parseJSONb(JSONObject inputJsonObj) {

		try {
			thumbnImageb = inputJsonObj.getString("thumbnImage");
			classIdb = inputJsonObj.getString("classId");
			pidb = inputJsonObj.getString("pid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}
	public String getThumbnImage() {
		return thumbnImage;
	}

	public void setThumbnImage(String thumbnImage) {
		this.thumbnImage = thumbnImage;
	}
	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
	
}
