/*
 * Parses the "list" array of a JSON object into InfoBeanPin entries appended to itemsa. If "list"
 * is missing or is not an array, the JSONException is printed and itemsa is left as it was.
 */
package com.ixlevel.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoBeant extends BaseBean<InfoBeant> {
	
	public ArrayList<InfoBeanPin> itemsa = new ArrayList<InfoBeanPin>();
	
	@Override
	public InfoBeant parseJSON(JSONObject inputJsonObj) {
		try {
			JSONArray jsonArray = inputJsonObj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				InfoBeanPin item = new InfoBeanPin();
				item.parseJSON(object);
				itemsa.add(item);
			}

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
