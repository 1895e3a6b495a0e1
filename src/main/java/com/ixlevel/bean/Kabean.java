/*
 * Reads one record of six fields from a JSON object: innum as an int and the other five as
 * strings.
 */
package com.ixlevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Kabean extends BaseBean<Kabean> {
	public String rno;
	public String image;
	public String rname;
	public int innum;
	public String pointprice;
	public String price;
	@Override
	public Kabean parseJSON(JSONObject inputJsonObj) {
		try {
			rno = inputJsonObj.getString("rno");
			image = inputJsonObj.getString("image");
			rname = inputJsonObj.getString("rname");
			// getInt throws when "innum" can't be read as a number. Then innum stays 0 and
			// pointprice and price are not read.
			innum = inputJsonObj.getInt("innum");
			pointprice = inputJsonObj.getString("pointprice");
			price = inputJsonObj.getString("price");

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
