/*
 * Sends one POST to path with result appended. result is also the request body. On HTTP 200 the
 * response body comes back as a string, and any other status throws IllegalStateException.
 */
package com.ixlevel.service;

import com.ixlevel.util.StreamTool;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ContentService {
	
	public static String sendDataByPost(String path,String result) throws Exception{
		String urlStr = path+result;
		URL url = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(5000);
		conn.setDoOutput(true);
		//设置传送的data的类型 
		conn.setRequestProperty("Content-Type", "text/json;charset=utf-8");
		//设置内容长度
		conn.setRequestProperty("Content-Length", String.valueOf(result.getBytes().length));
		//传递参数
		OutputStream outStream = conn.getOutputStream();
		outStream.write(result.getBytes());
		// Reading the response code completes the request. On a non-200 status the body is never
		// read.
		if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
			InputStream inStream = conn.getInputStream();
			byte[] data = StreamTool.getBytes(inStream);
			return new String(data);
		}
		throw new IllegalStateException("服务器状态异常");
	}

}
