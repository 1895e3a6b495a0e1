/*
 * Gathers lists parsed from a server JSON response into typed lists held on one instance. Each
 * parseJSON method reads one array from the input object, under "list", "Obj" or "rlist". For
 * every entry it builds one element bean, calls that bean's parseJSON and appends the result to
 * one field list, then returns this so calls can be chained. None of these methods clear a list,
 * so parsing again on the same instance appends to what is already there.
 */
package com.ixlevel.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoBean extends BaseBean<InfoBean> {

	/**
	 * Filled by both parseJSON and parseJSON4, which read the same "list" key, so calling both on
	 * one response adds each entry twice.
	 */
	public ArrayList<InfoBeanItem> items = new ArrayList<InfoBeanItem>();
	/**
	 * Filled from the "Obj" array by parseJSON1.
	 */
	public ArrayList<User> items1 = new ArrayList<User>();
	/**
	 * Filled from the "Obj" array by parseJSON2.
	 */
	public ArrayList<XiangQ> items2 = new ArrayList<XiangQ>();
	public ArrayList<ChaFriend> items3 = new ArrayList<ChaFriend>();
	public ArrayList<Xiangqpingl> itemps = new ArrayList<Xiangqpingl>();
	public ArrayList<LiwuBean> lub = new ArrayList<LiwuBean>();
	public ArrayList<Kabean> kb = new ArrayList<Kabean>();
	/**
	 * fps is filled from "rlist" by parseJSON55, while fpss is filled from "list" by parseJSON5.
	 * Both hold Friend entries, but from different keys.
	 */
	public ArrayList<Friend> fps = new ArrayList<Friend>();
	public ArrayList<Friend> fpss = new ArrayList<Friend>();
	public ArrayList<DuijLishi> djlishi = new ArrayList<DuijLishi>();
	public ArrayList<TypeBean>tbs = new ArrayList<TypeBean>();
	public ArrayList<SeeResumeBean>srb=new ArrayList<SeeResumeBean>();
	public ArrayList<SetSystem>ssm=new ArrayList<SetSystem>();
	

	@Override
	public InfoBean parseJSON(JSONObject inputJsonObj) {
		try {
			// getJSONArray throws JSONException when "list" is absent or is not an array. That
			// lands in the catch below and leaves items unchanged, so an unchanged list can mean a
			// missing key as well as an empty array.
			JSONArray jsonArray = inputJsonObj.getJSONArray("list");

			// Prints the whole array to standard output; no other method here does.
			System.out.println("---jsonArray---" + jsonArray);

			// An exception partway through the loop keeps the entries already appended. For
			// example, if entry index 2 of 5 is not an object, entries 0 and 1 stay in items.
			for (int i = 0; i < jsonArray.length(); i++) {
				// The cast assumes every entry is a JSON object. A string or number entry raises
				// ClassCastException, which the JSONException catch does not handle, so it
				// propagates to the caller.
				JSONObject object = (JSONObject) jsonArray.get(i);
				InfoBeanItem item = new InfoBeanItem();
				// InfoBeanItem.parseJSON catches its own missing-key errors, so an entry with
				// absent keys is still added, with the unread fields left null.
				item.parseJSON(object);
				items.add(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	// 评论
	public InfoBean parseJSONx(JSONObject inputJsonObj) {
		try {
			JSONArray jsonArray = inputJsonObj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				Xiangqpingl itemp = new Xiangqpingl();
				itemp.parseJSON(object);
				itemps.add(itemp);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	public InfoBean parseJSON1(JSONObject inputJsonObj) {
		try {
			// Reads "Obj" rather than "list", so this method and parseJSON2 expect a differently
			// shaped response from the others.
			JSONArray jsonArray = inputJsonObj.getJSONArray("Obj");
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject object = (JSONObject) jsonArray.get(i);
				User item = new User();
				item.parseJSON(object);
				items1.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	public InfoBean parseJSON2(JSONObject inputJsonObj) {
		try {
			JSONArray jsonArray = inputJsonObj.getJSONArray("Obj");
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject object = (JSONObject) jsonArray.get(i);
				XiangQ item = new XiangQ();
				item.parseJSON(object);
				items2.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	// 查找
	public InfoBean parseJSON3(JSONObject inputJsonObj) {
		try {
			JSONArray jsonArray = inputJsonObj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject object = (JSONObject) jsonArray.get(i);
				ChaFriend  cf= new ChaFriend();
				cf.parseJSON(object);
				items3.add(cf);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	public InfoBean parseJSON4(JSONObject inputJsonObj) {
		try {
			JSONArray jsonArray = inputJsonObj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				InfoBeanItem item = new InfoBeanItem();
				item.parseJSON(object);
				items.add(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	// 搜索
	public InfoBean parseJSON5(JSONObject inputJsonObj) {
		try {
			JSONArray jsonArray = inputJsonObj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				Friend item = new Friend();
				item.parseJSON(object);
				fpss.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	// 推荐好友
	public InfoBean parseJSON55(JSONObject inputJsonObj) {
		try {
			// The only method that reads "rlist", and it appends to fps rather than fpss.
			JSONArray jsonArray = inputJsonObj.getJSONArray("rlist");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				Friend item = new Friend();
				item.parseJSON(object);
				fps.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	//赠送礼物
	public InfoBean parseJSON6(JSONObject inputJsonObj) {
		try {
			JSONArray jsonArray = inputJsonObj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				LiwuBean item = new LiwuBean();
				item.parseJSON(object);
				lub.add(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	//兑换记录
	public InfoBean parseJSON7 (JSONObject inputJsonObj) {
		try {
			JSONArray jsonArray = inputJsonObj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				DuijLishi item = new DuijLishi();
				item.parseJSON(object);
				djlishi.add(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	// 兑换卡
	public InfoBean parseJSON8 (JSONObject inputJsonObj) {
		try {
			JSONArray jsonArray = inputJsonObj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				Kabean item = new Kabean();
				item.parseJSON(object);
				kb.add(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	//查看简历
	public InfoBean parseJSON9 (JSONObject inputJsonObj) {
		try {
			JSONArray jsonArray = inputJsonObj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				SeeResumeBean item = new SeeResumeBean();
				item.parseJSON(object);
				srb.add(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	public InfoBean parseJSON10(JSONObject inputJsonObj) {
		try {
			JSONArray jsonArray = inputJsonObj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				SetSystem item = new SetSystem();
				item.parseJSON(object);
				ssm.add(item);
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
