/*
 * Every method reads the same kind of reply, a JSON object with a "list" array, and copies one or
 * two fields per element into a new list in array order. Four methods return a single string
 * field: className, cid, pid or thumbnImage. parseJsonBlogs1 builds ShouChang objects with
 * className and cid. The class holds no state, so the methods can be called in any order on the
 * same JSON.
 */
package com.ixlevel.service;

import com.ixlevel.bean.ShouChang;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShenghuoItemService {
	
	/*
	 * 获取类型名
	 */
	public List<String> parseJsonBlogs(String json) throws Exception{
		List<String> dataList = new ArrayList<String>();
		JSONObject object = new JSONObject(json);
		JSONArray jArray = object.getJSONArray("list");
		for(int i =0;i<jArray.length();i++){
		    JSONObject jitems = jArray.getJSONObject(i);
			String items = jitems.getString("className");
			dataList.add(items);
		}
		return dataList;
	}
	
	/**
	 * Returns each element's cid as a string in list order. For the same JSON, index i here
	 * matches index i from parseJsonBlogs.
	 */
	public List<String> parseJsonCid(String json)throws Exception{
		List<String> dataClist = new ArrayList<String>();
		JSONObject object = new JSONObject(json);
		JSONArray jsArray = object.getJSONArray("list");
		for(int i = 0;i<jsArray.length();i++){
			JSONObject jitems = jsArray.getJSONObject(i);
			String items = jitems.getString("cid");
			dataClist.add(items);
		}
		return dataClist;
	}
	
	/*
	 * 获得收藏
	 */
	public List<ShouChang> parseJsonBlogs1(String json) throws Exception{
		List<ShouChang> scs = new ArrayList<ShouChang>();
		List<String> imageList = new ArrayList<String>();
		JSONObject object = new JSONObject(json);
		JSONArray jsArray =  object.getJSONArray("list");
        for (int i = 0; i < jsArray.length(); i++){
        	JSONObject jsobjs = jsArray.getJSONObject(i);
        	ShouChang sc = new ShouChang();
        	sc.setClassName(jsobjs.getString("className"));
        	// Here cid goes through getInt, but parseJsonCid reads it as a string. A non-numeric
        	// cid therefore fails only this method.
        	sc.setCid(jsobjs.getInt("cid"));
        	scs.add(sc);
         }
		return scs;
	}
	
	/**
	 * Returns each element's pid in list order. A missing key throws, so one bad element loses the
	 * whole result.
	 */
	public List<String> parseJsonPid(String json) throws Exception{
		List<String> dataPlist = new ArrayList<String>();
		JSONObject object = new JSONObject(json);
		JSONArray jsArray = object.getJSONArray("list");
		for(int i = 0;i < jsArray.length();i++){
			JSONObject jitems = jsArray.getJSONObject(i);
			String items= jitems.getString("pid");
			dataPlist.add(items);
		}
		return dataPlist;
	}
	
	/**
	 * Returns each element's thumbnImage. A missing key throws, and no partial list comes back.
	 */
	public List<String> parseJsonURL(String json) throws Exception{
		List<String> dataList = new ArrayList<String>();
		JSONObject object = new JSONObject(json);
		JSONArray jArray = object.getJSONArray("list");
		for(int i = 0;i<jArray.length();i++){
			JSONObject jitem = jArray.getJSONObject(i);
			String items = jitem.getString("thumbnImage");
			dataList.add(items);
		}
		return dataList;
	}

}
