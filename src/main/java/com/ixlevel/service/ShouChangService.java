/*
 * Turns the "list" array of a JSON object into ShouChang objects that carry className, image and
 * cid, in array order.
 */
package com.ixlevel.service;

import com.ixlevel.bean.ShouChang;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShouChangService {
	
	public List<ShouChang> parseJsonBlogs(String json) throws Exception{
		List<ShouChang> sitems = new ArrayList<ShouChang>();
		
        JSONObject object = new JSONObject(json);
        JSONArray jArray = object.getJSONArray("list");
        for(int i = 0;i < jArray.length();i++){
        	JSONObject jitems = jArray.getJSONObject(i);
        	ShouChang sitem = new ShouChang();
        	sitem.setClassName(jitems.getString("className"));
        	sitem.setImage(jitems.getString("image"));
        	// cid must be numeric for getInt. Any missing key throws a JSONException, and no
        	// partial list is returned.
        	sitem.setCid(jitems.getInt("cid"));
        	sitems.add(sitem);
        }
		
		return sitems;
	}

}
