/*
 * Fetches a list of user entries from the server and turns the JSON reply into AddgItem objects.
 * getItems opens a connection to Constant.URL plus a fixed "randomPer" query and, on HTTP 200,
 * hands the response stream to parseJsonBlogs. Any other status becomes a NetworkErrorException
 * that carries the code.
 */
package com.ixlevel.service;

import android.accounts.NetworkErrorException;

import com.ixlevel.bean.AddgItem;
import com.ixlevel.util.Constant;
import com.ixlevel.util.Util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddgService 
{
	public List<AddgItem> getItems() throws Exception
	{
		URL url = new URL(Constant.URL+"randomPer?uids=210");
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setConnectTimeout(3000);
		// Asking for the response code sends the request. Only a connect timeout is set, so the
		// read has no time limit.
		int code = conn.getResponseCode();
		if(code==HttpURLConnection.HTTP_OK){
			return parseJsonBlogs(conn.getInputStream());
		}
		throw new NetworkErrorException("服务器出错: "+code);
	}

	public List<AddgItem> parseJsonBlogs(InputStream is) throws Exception 
	{
		List<AddgItem> gitems = new ArrayList<AddgItem>();
		byte[] data = Util.getData(is);
		// The bytes are decoded with the platform default charset.
		String json = new String(data);
		JSONObject object = new JSONObject(json);
		// The reply must be an object with a "list" array. If any element lacks a string nickname,
		// area or image, getString throws and the whole parse fails.
		JSONArray jarray = object.getJSONArray("list");
		for(int i=0;i<jarray.length();i++){
			JSONObject jobject = jarray.getJSONObject(i);
			AddgItem item = new AddgItem();
			item.setNickname(jobject.getString("nickname"));
			item.setArea(jobject.getString("area"));
			item.setImage(jobject.getString("image"));
			gitems.add(item);
		}
		return gitems;
	}
}
