/*
 * Parses server replies for four screens into four public lists: charity items, donors, mall items
 * and share comments. Each list has its own parse method, and every method reads the same "list"
 * key. Calls never clear a list, so parsing two pages into one instance keeps both. A
 * JSONException stops the loop at the failing entry and keeps the entries already added, and the
 * method still returns this.
 */
package com.ixlevel.bean;

import com.ixlevel.newbean.MallBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one list per response kind, each read from the reply's "list" array. Each parse method
 * appends to its own list and returns this.
 */
public class InfoBean_1 extends BaseBean<InfoBean_1> {

	public ArrayList<charityBean> cb = new ArrayList<charityBean>();
	public ArrayList<Charity_tot_bean> ctb = new ArrayList<Charity_tot_bean>();
	public ArrayList<MallBean> mb = new ArrayList<MallBean>();
	public ArrayList<FenxPinl> fpl = new ArrayList<FenxPinl>();

	// 公益列表
	@Override
	public InfoBean_1 parseJSON(JSONObject inputJsonObj) {
		try {
			// Throws if "list" is missing or not an array. The catch below handles that, and the
			// list stays as it was.
			JSONArray jsonArray = inputJsonObj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element of the array must be a JSON object for this cast to succeed.
				JSONObject object = (JSONObject) jsonArray.get(i);
				charityBean item = new charityBean();
				item.parseJSON(object);
				cb.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	// 捐款的人
	public InfoBean_1 parseJSON1(JSONObject inputJsonObj) {
		try {
			JSONArray jsonArray = inputJsonObj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				// Donor entries go into ctb through Charity_tot_bean.parseJSON.
				JSONObject object = (JSONObject) jsonArray.get(i);
				Charity_tot_bean item = new Charity_tot_bean();
				item.parseJSON(object);
				ctb.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	// 积分商城
	public InfoBean_1 parseJSON2(JSONObject inputJsonObj) {
		try {
			JSONArray jsonArray = inputJsonObj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				// Mall entries come from the newbean package's MallBean and go into mb.
				JSONObject object = (JSONObject) jsonArray.get(i);
				MallBean item = new MallBean();
				item.parseJSON(object);
				mb.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	// 分享评论
	public InfoBean_1 parseJSON3(JSONObject inputJsonObj) {
		try {
			JSONArray jsonArray = inputJsonObj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				FenxPinl item = new FenxPinl();
				// Comment entries use FenxPinl.parseJSON1 rather than parseJSON, unlike the other
				// three lists.
				item.parseJSON1(object);
				fpl.add(item);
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
