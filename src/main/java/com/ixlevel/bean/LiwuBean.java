/*
 * Reads one record from a JSON object, with pointprice and price read as ints.
 */
package com.ixlevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class LiwuBean extends BaseBean<LiwuBean> {
	public String pname;
	public String image;
	public String prid;
	public int pointprice;
	public int price;

	@Override
	public LiwuBean parseJSON(JSONObject inputJsonObj) {
		try {
			pname = inputJsonObj.getString("pname");
			image = inputJsonObj.getString("image");
			prid = inputJsonObj.getString("prid");
			// If pointprice can't be read as a number, pointprice and price stay 0 while the three
			// strings are already set.
			pointprice = inputJsonObj.getInt("pointprice");
			price = inputJsonObj.getInt("price");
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
