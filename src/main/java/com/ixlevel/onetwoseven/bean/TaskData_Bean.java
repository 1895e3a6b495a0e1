/*
 * Holds one task's details in private fields behind plain getters and setters and has no parsing
 * of its own, so whatever code fills it must call the setters. arrImg and commList are kept as raw
 * JSONArray objects. latitude and longitude are doubles, and every other field is a string.
 */
package com.ixlevel.onetwoseven.bean;

import org.json.JSONArray;

public class TaskData_Bean {
	
	private String address;
	private String androidUrl;	
	/**
	 * The setter stores the array reference it is given, so later edits to that JSONArray are
	 * visible through getArrImg. commList works the same way.
	 */
	private JSONArray arrImg;	
	private JSONArray commList;	
	private String description;	
	private String linkurl; //关联的网址	
	/**
	 * latitude and longitude default to 0.0, so an unset position reads as 0.0, 0.0 rather than as
	 * missing. The String fields default to null.
	 */
	private double latitude;	
	private double longitude;
	private String participateUrl; //参与地址	
	private String pid;	
	
	private String thumbnImage;
	
	
	public String getThumbnImage() {
		return thumbnImage;
	}
	public void setThumbnImage(String thumbnImage) {
		this.thumbnImage = thumbnImage;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAndroidUrl() {
		return androidUrl;
	}
	public void setAndroidUrl(String androidUrl) {
		this.androidUrl = androidUrl;
	}
	public JSONArray getArrImg() {
		return arrImg;
	}
	public void setArrImg(JSONArray arrImg) {
		this.arrImg = arrImg;
	}
	public JSONArray getCommList() {
		return commList;
	}
	public void setCommList(JSONArray commList) {
		this.commList = commList;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getLinkurl() {
		return linkurl;
	}
	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public String getParticipateUrl() {
		return participateUrl;
	}
	public void setParticipateUrl(String participateUrl) {
		this.participateUrl = participateUrl;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	/**
	 * positionAddr and the three fields after it are declared at the end of the class. Java lets
	 * methods use fields declared later, so this order has no effect.
	 */
	public String getPositionAddr() {
		return positionAddr;
	}
	public void setPositionAddr(String positionAddr) {
		this.positionAddr = positionAddr;
	}
	public String getShareContent() {
		return shareContent;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	public String getSigns() {
		return signs;
	}
	public void setSigns(String signs) {
		this.signs = signs;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	private String positionAddr;
	private String shareContent;	
	private String signs;
	private String telephone;
	

}
