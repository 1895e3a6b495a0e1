/*
 * Base for beans built from JSON: each subclass fills itself from a JSONObject through parseJSON
 * typed by T and supplies toJSON.
 */
package com.ixlevel.bean;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseBean<T> implements Serializable{

	private static final long serialVersionUID = -1L;

	/**
	 * json转对象
	 * @param inputJsonObj
	 * @return
	 */
	public abstract T parseJSON(JSONObject inputJsonObj);

	/**
	 * 将对象转为json
	 * @return
	 */
	public abstract String toJSON();
}
