/*
 * Parses a JSON object whose "list" array holds post entries into FenItem objects, one per
 * element, kept in array order.
 */
package com.ixlevel.service;

import com.ixlevel.bean.FenItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 解析json数据
 */
public class FenService {

	public ArrayList<FenItem> parseJsonBlogs(String json) throws Exception {
		ArrayList<FenItem> items = new ArrayList<FenItem>();
		JSONObject object = new JSONObject(json);
		JSONArray jArray = object.getJSONArray("list");
		for(int i = 0;i < jArray.length();i++){
			JSONObject jitems = jArray.getJSONObject(i);
			FenItem item = new FenItem();
			item.setUids(jitems.getString("uids"));
			item.setPid(jitems.getString("pid"));
			item.setAddTime(jitems.getString("addTime"));
			// approveCount is read as an int and every other field as a string. A missing key or a
			// non-numeric approveCount throws, and then no list is returned at all.
			item.setApproveCount(jitems.getInt("approveCount"));
			item.setComCount(jitems.getString("comCount"));
			item.setImage(jitems.getString("image"));
			item.setNickname(jitems.getString("nickname"));
			item.setRemark(jitems.getString("remark"));
			item.setThumbnImage(jitems.getString("thumbnImage"));
			item.setThumbnImage2(jitems.getString("thumbnImage2"));
			item.setIsAppr(jitems.getString("isAppr"));
			
			items.add(item);
		}
		return items;
	}

}
