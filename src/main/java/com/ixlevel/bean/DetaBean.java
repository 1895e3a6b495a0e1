/*
 * Detail data sits in private fields with getter and setter pairs. Two JSONArray fields keep the
 * image and comment lists in raw JSON form, two doubles hold coordinates, and the rest are
 * strings, prices and flags included. No setter validates or converts its argument, and each
 * getter returns the stored reference. A JSONArray from getArrImg or getCommList is therefore the
 * bean's own object, and edits to it show in the bean.
 */
package com.ixlevel.bean;

import org.json.JSONArray;

/**
 * Product detail holder. Unlike the other beans it has no parseJSON and is filled through the
 * constructor or setters.
 */
public class DetaBean {
	private JSONArray arrImg;//图片地址数组
	private String istroe;
	private String dayPoints;
	private String lucky;
	/**
	 * Defaults to 0.0; no range check is made, so any double is kept.
	 */
	private double longitude;
	private double latitude;
	private String linkurl;
	private String signs;
	private String androidUrl;
	private String pid;
	private String address;
	private String description;
	private String ispoints;
	private String telephone;
	private String thumbnImage;
	private String origin;//产地
	/**
	 * Kept as text along with expressPrice, so any arithmetic needs the caller to parse it first.
	 */
	private String productPrice;//销售价
	private String expressPrice;//快递费
	private String thumbnImageTop;//头部图片
	private String shareContent;
	private JSONArray commList;//评论列表
	private String identifier;
	private String verifyCode;//验证码
	
	public String getThumbnImage() {
		return thumbnImage;
	}
	public void setThumbnImage(String thumbnImage) {
		this.thumbnImage = thumbnImage;
	}
	public String getOrigin() {
		return origin;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	public String getProductPrice() {
		return productPrice;
	}
	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
	public String getExpressPrice() {
		return expressPrice;
	}
	public void setExpressPrice(String expressPrice) {
		this.expressPrice = expressPrice;
	}
	public String getThumbnImageTop() {
		return thumbnImageTop;
	}
	public void setThumbnImageTop(String thumbnImageTop) {
		this.thumbnImageTop = thumbnImageTop;
	}
	public String getShareContent() {
		return shareContent;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	public JSONArray getCommList() {
		return commList;
	}
	public void setCommList(JSONArray commList) {
		this.commList = commList;
	}
	public String getIdentifier() {
		return identifier;
	}
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	public String getVerifyCode() {
		return verifyCode;
	}
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
	public String getIstroe() {
		return istroe;
	}
	public void setIstroe(String istroe) {
		this.istroe = istroe;
	}
	public String getDayPoints() {
		return dayPoints;
	}
	public void setDayPoints(String dayPoints) {
		this.dayPoints = dayPoints;
	}
	public String getLucky() {
		return lucky;
	}
	public void setLucky(String lucky) {
		this.lucky = lucky;
	}
	/**
	 * Returns 0.0 both when nothing was set and when 0.0 was set, and the two cases can't be told
	 * apart.
	 */
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public String getLinkurl() {
		return linkurl;
	}
	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}
	public JSONArray getArrImg() {
		return arrImg;
	}
	public void setArrImg(JSONArray arrImg) {
		this.arrImg = arrImg;
	}
	public String getSigns() {
		return signs;
	}
	public void setSigns(String signs) {
		this.signs = signs;
	}
	public String getAndroidUrl() {
		return androidUrl;
	}
	public void setAndroidUrl(String androidUrl) {
		this.androidUrl = androidUrl;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getIspoints() {
		return ispoints;
	}
	public void setIspoints(String ispoints) {
		this.ispoints = ispoints;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	/**
	 * Sets sixteen of the twenty-three fields. thumbnImage, origin, productPrice, expressPrice,
	 * thumbnImageTop, shareContent and commList are not parameters and stay null until their
	 * setters run. The order differs from the field order: the two doubles come fourth and fifth
	 * and arrImg seventh, after linkurl. Most parameters are Strings, so two swapped arguments
	 * still compile and only show up as wrong values.
	 */
	public DetaBean(String istroe,
			String dayPoints, String lucky, double longitude, double latitude,
			String linkurl, JSONArray arrImg, 
			String signs, String androidUrl,
			String pid, String address, String description, String ispoints,
			String telephone,String identifier, String verifyCode) {
		super();
		this.istroe = istroe;
		this.dayPoints = dayPoints;
		this.lucky = lucky;
		this.longitude = longitude;
		this.latitude = latitude;
		this.linkurl = linkurl;
		this.arrImg = arrImg;
		this.signs = signs;
		this.androidUrl = androidUrl;
		this.pid = pid;
		this.address = address;
		this.description = description;
		this.ispoints = ispoints;
		this.telephone = telephone;
		this.identifier = identifier;
		this.verifyCode = verifyCode;
	}

	/**
	 * Leaves every reference field null and both coordinates at 0.0 for the setters to fill.
	 */
	public DetaBean() {
		super();
	}
	
}
