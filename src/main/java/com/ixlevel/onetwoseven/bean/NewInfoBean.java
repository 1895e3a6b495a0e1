/*
 * Turns JSON response text into lists of record beans, one public list per kind of record, and
 * each list is filled by its own parse method. Most of these methods parse a string and take its
 * "list" array. They cast each element to a JSONObject, pass it to a fresh bean's parseJSON and
 * append the bean. parseJSON_data and parseJSON_newmian take the array directly instead. Each
 * method replaces only its own list and returns this, so calls can be chained on one instance to
 * fill several lists. parseJSON_ces instead collects category names and ids, and saves two chosen
 * entries to SharedPreferences.
 */
package com.ixlevel.onetwoseven.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlevel.bean.Friend;
import com.ixlevel.bean.Xiangqpingl;
import com.ixlevel.newbean.MogujieBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewInfoBean {

	public ArrayList<String> ceshishi;// 测试
	public ArrayList<String> typeId;
	/**
	 * Starts as null and becomes a non-null list on the first parseJSON call, even if the text
	 * then fails to parse.
	 */
	public ArrayList<GetTask_Bean> gtb = null;
	public ArrayList<Advertis_Bean> adv;// 每个角落的广告
	public ArrayList<Friend> friend;
	public ArrayList<Newmain_two> nt;
	public ArrayList<TimerShaft_Bean> tsb;// 时间轴
	public ArrayList<PrivateLetter_Bean> pb;// 私信
	public ArrayList<PrivateLetterContent_Bean> pcb;// 私信内容
	public ArrayList<MogujieBean> mjb;// 瀑布流
	public ArrayList<Xiangqpingl> nxqpl;// 评论

	public NewInfoBean parseJSON(String jsonStr) {

		// The list is created before the try block, so text that is not JSON or has no "list"
		// array gives an empty list rather than null. An element that is not a JSON object fails
		// the cast with a ClassCastException, which the catch below does not handle.
		gtb = new ArrayList<GetTask_Bean>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			JSONArray json = jsonObject.getJSONArray("list");

			for (int i = 0; i < json.length(); i++) {
				JSONObject json_1 = (JSONObject) json.get(i);
				GetTask_Bean viewpoint = new GetTask_Bean();
				// The bean catches its own JSONException, so a record with missing keys is still
				// appended, only partly filled.
				viewpoint.parseJSON(json_1);
				gtb.add(viewpoint);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;

	}

	/* 每个首页角落的广告 */
	public NewInfoBean parseJSON_adv(String jsonStr) {

		adv = new ArrayList<Advertis_Bean>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			JSONArray json = jsonObject.getJSONArray("list");

			for (int i = 0; i < json.length(); i++) {
				JSONObject json_1 = (JSONObject) json.get(i);
				Advertis_Bean viewpoint = new Advertis_Bean();
				viewpoint.parseJSON(json_1);
				adv.add(viewpoint);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;

	}

	/* 用户评论信息 */
	public NewInfoBean parseJSON_data(JSONArray jsonStr) {

		nxqpl = new ArrayList<Xiangqpingl>();
		try {

			for (int i = 0; i < jsonStr.length(); i++) {
				JSONObject json_1 = (JSONObject) jsonStr.get(i);
				Xiangqpingl viewpoint = new Xiangqpingl();
				viewpoint.parseJSON(json_1);
				nxqpl.add(viewpoint);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;

	}

	/* 分类信息 */

	public NewInfoBean parseJSON_ces(Context context, String jsonStr) {

		// ceshishi and typeId are parallel: index i holds the cname and the cid of the same
		// classProducts element. If an element lacks cid, its cname is already added when the
		// exception hits, and the lists end up one entry apart.
		ceshishi = new ArrayList<String>();
		typeId = new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			JSONObject json = jsonObject.getJSONObject("list");
			JSONArray json_ces = json.getJSONArray("classProducts");
			for (int i = 0; i < json_ces.length(); i++) {
				JSONObject json_1 = (JSONObject) json_ces.get(i);

				ceshishi.add(json_1.getString("cname"));
				typeId.add(json_1.getString("cid"));

			}

			JSONArray json_2 = json.getJSONArray("distance");// 中间
			// Only the first entry of "distance" and of "sort" is used. An empty array throws
			// here, so nothing is written to the preferences.
			JSONObject json_2_a = (JSONObject) json_2.get(0);

			JSONArray json_3 = json.getJSONArray("sort");// 右边
			JSONObject json_3_a = (JSONObject) json_3.get(0);

			SharedPreferences sp = context.getSharedPreferences("config",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();

			// These puts are reached only after all four getString calls succeed, so commit()
			// stores the full set of four values or nothing at all in the "config" file.
			editor.putString("middle_name", json_2_a.getString("cname"));
			editor.putString("middle_cid", json_2_a.getString("cid"));
			editor.putString("right_name", json_3_a.getString("cname"));
			editor.putString("right_cid", json_3_a.getString("cid"));
			editor.commit();

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;

	}

	/* 好友 */
	public NewInfoBean parseJSON_friend(String jsonStr) {

		friend = new ArrayList<Friend>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			JSONArray json = jsonObject.getJSONArray("list");

			for (int i = 0; i < json.length(); i++) {
				JSONObject json_1 = (JSONObject) json.get(i);
				Friend viewpoint = new Friend();
				viewpoint.parseJSON(json_1);
				friend.add(viewpoint);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;

	}

	/* 私信列表 */
	public NewInfoBean parseJSON_pb(String jsonStr) {

		pb = new ArrayList<PrivateLetter_Bean>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			JSONArray json = jsonObject.getJSONArray("list");

			for (int i = 0; i < json.length(); i++) {
				JSONObject json_1 = (JSONObject) json.get(i);
				PrivateLetter_Bean viewpoint = new PrivateLetter_Bean();
				viewpoint.parseJSON(json_1);
				pb.add(viewpoint);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;

	}

	/**
	 * Reads an array the caller has already extracted, so no "list" key is involved. Each element
	 * becomes a Newmain_two holding image and pid.
	 */
	public NewInfoBean parseJSON_newmian(JSONArray jsonStr) {
		nt = new ArrayList<Newmain_two>();
		try {
			for (int i = 0; i < jsonStr.length(); i++) {
				JSONObject json_1 = (JSONObject) jsonStr.get(i);
				Newmain_two viewpoint = new Newmain_two();
				viewpoint.parseJSON(json_1);
				nt.add(viewpoint);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;

	}

	/* 收支明细 */
	public NewInfoBean parseJSON_timer(String jsonStr) {

		tsb = new ArrayList<TimerShaft_Bean>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			JSONArray json = jsonObject.getJSONArray("list");

			for (int i = 0; i < json.length(); i++) {
				JSONObject json_1 = (JSONObject) json.get(i);
				TimerShaft_Bean viewpoint = new TimerShaft_Bean();
				viewpoint.parseJSON(json_1);
				tsb.add(viewpoint);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;

	}

	/* 私信 */
	public NewInfoBean parseJSON_private(String jsonStr) {

		pcb = new ArrayList<PrivateLetterContent_Bean>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			JSONArray json = jsonObject.getJSONArray("list");

			for (int i = 0; i < json.length(); i++) {
				JSONObject json_1 = (JSONObject) json.get(i);
				PrivateLetterContent_Bean viewpoint = new PrivateLetterContent_Bean();
				viewpoint.parseJSON(json_1);
				pcb.add(viewpoint);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;

	}

	/* 瀑布流 */
	public NewInfoBean parseJSON_waterfall(String jsonStr) {
		mjb = new ArrayList<MogujieBean>();
		try {

			JSONObject jsonObject = new JSONObject(jsonStr);

			JSONArray json = jsonObject.getJSONArray("list");

			for (int i = 0; i < json.length(); i++) {
				JSONObject json_1 = (JSONObject) json.get(i);
				MogujieBean viewpoint = new MogujieBean();
				viewpoint.parseJSON(json_1);
				mjb.add(viewpoint);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;

	}

	/**
	 * These four fields are written only through their setters. parseJSON_ces stores values under
	 * matching key names in SharedPreferences and leaves these fields unchanged.
	 */
	private String middle_name;
	private String middle_cid;
	private String right_name;
	private String right_cid;

	public String getMiddle_name() {
		return middle_name;
	}

	public void setMiddle_name(String middle_name) {
		this.middle_name = middle_name;
	}

	public String getMiddle_cid() {
		return middle_cid;
	}

	public void setMiddle_cid(String middle_cid) {
		this.middle_cid = middle_cid;
	}

	public String getRight_name() {
		return right_name;
	}

	public void setRight_name(String right_name) {
		this.right_name = right_name;
	}

	public String getRight_cid() {
		return right_cid;
	}

	public void setRight_cid(String right_cid) {
		this.right_cid = right_cid;
	}

}
