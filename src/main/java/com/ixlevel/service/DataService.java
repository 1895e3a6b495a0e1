/*
 * Registers an account. Name, nickname, password and sex go into a "regedit" query, with each
 * string URL-encoded as UTF-8. The query is appended to path for the URL and also written as the
 * POST body. The response text is returned on HTTP 200.
 */
package com.ixlevel.service;

import com.ixlevel.util.StreamTool;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/*
 * 注册接口
 */
public class DataService 
{
	
	public static String sendDataByPost(String path,String name,String nicheng,String password,int sex) throws Exception{
		// sex is an int, so it is appended without encoding; for example, sex 1 gives "...&sex=1".
		String result = "regedit?name="+encode(name)+"&nickname="+encode(nicheng)+"&password="+encode(password)+"&sex="+sex;
		URL url = new URL(path+result);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(5000);
		conn.setDoOutput(true);
		//设置传送的data的类型 
		conn.setRequestProperty("Content-Type", "text/json;charset=utf-8");
		//设置内容长度
		conn.setRequestProperty("Content-Length", String.valueOf(result.length()));
		//传递参数
		OutputStream outStream = conn.getOutputStream();
		outStream.write(result.getBytes());
		if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
			InputStream inStream = conn.getInputStream();
			byte[] data = StreamTool.getBytes(inStream);
			return new String(data);
		}
		throw new IllegalStateException("服务器状态异常");
	}

	private static String encode(String value) throws Exception {
		// String.valueOf turns null into "null", so a null argument is sent as that text instead
		// of throwing.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

}
