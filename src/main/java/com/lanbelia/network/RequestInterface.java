/*
 * Listener for the request tasks: receiveData parses the response in the background, reciveMessage
 * gets the outcome, and appearException reports errors.
 */
package com.lanbelia.network;

/**
 * 
 * 类说明 描述:数据请求的接口，好几个Task 都共用 
 */
public interface RequestInterface {
	Object receiveData(String url, String result,
			String fileName);
	void reciveMessage(String url, Object result, String fileName);
	void appearException(Exception ex, String desc, String fileName);
}
