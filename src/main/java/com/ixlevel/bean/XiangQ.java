/*
 * Holds one detail record as string fields with getters and setters. Unlike the other beans here,
 * it does not extend BaseBean. Its parseJSON fills only eight of the twelve fields; androidUrl,
 * positionAddr, istroe and ispoints are set only through their setters. InfoBean.parseJSON2 builds
 * a list of these from an "Obj" array.
 */
package com.ixlevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class XiangQ {
	public String address;
	public String telephone;
	public String thumbnImage2;
	public String androidUrl;
	public String positionAddr;
	public String istroe;
	public String ispoints;

	public String collection;
	public String shares;
	public String description;
	public String signs;
	public String dayPoints;
	
	

	public String getIspoints() {
		return ispoints;
	}

	public void setIspoints(String ispoints) {
		this.ispoints = ispoints;
	}

	public String getIstroe() {
		return istroe;
	}

	public void setIstroe(String istroe) {
		this.istroe = istroe;
	}

	public String getPositionAddr() {
		return positionAddr;
	}

	public void setPositionAddr(String positionAddr) {
		this.positionAddr = positionAddr;
	}

	public String getAndroidUrl() {
		return androidUrl;
	}

	public void setAndroidUrl(String androidUrl) {
		this.androidUrl = androidUrl;
	}

	public XiangQ() {
		super();
	}

	/**
	 * Sets only telephone; every other field starts null.
	 */
	public XiangQ(String telephone) {
		super();
		this.telephone = telephone;
	}

	public String getThumbnImage2() {
		return thumbnImage2;
	}

	public void setThumbnImage2(String thumbnImage2) {
		this.thumbnImage2 = thumbnImage2;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getShares() {
		return shares;
	}

	public void setShares(String shares) {
		this.shares = shares;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSigns() {
		return signs;
	}

	public void setSigns(String signs) {
		this.signs = signs;
	}

	public String getDayPoints() {
		return dayPoints;
	}

	public void setDayPoints(String dayPoints) {
		this.dayPoints = dayPoints;
	}

	public XiangQ parseJSON(JSONObject inputJsonObj) {
		try {
			// Keys are read in this order, and the first missing one ends parsing. For example, a
			// response without "collection" leaves thumbnImage2, telephone and address set and the
			// last five fields unchanged.
			thumbnImage2 = inputJsonObj.getString("thumbnImage2");
			telephone = inputJsonObj.getString("telephone");
			address = inputJsonObj.getString("address");
			collection = inputJsonObj.getString("collection");
			shares = inputJsonObj.getString("shares");
			description = inputJsonObj.getString("description");
			signs = inputJsonObj.getString("signs");
			dayPoints = inputJsonObj.getString("dayPoints");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	public String toJSON() {
		return null;
	}

}
