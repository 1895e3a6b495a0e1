/*
 * Holds the current user's profile and counters in private fields behind getters and setters. It
 * has no parsing code of its own, so the caller fills it field by field.
 */
package com.ixlevel.onetwoseven.bean;

import org.json.JSONArray;

public class newmain_bean {
	//我的信息
	private String uids;
	private String image;
	private String nickname;
	/**
	 * points, the three message counts, score, totalMoney, balance, myLevelScore and dayPoints are
	 * all stored as strings. Callers must parse them before doing arithmetic, and an unset one
	 * reads as null rather than 0.
	 */
	private String points;
	private String privateMsgCount;
	private String systemMsgCount;
	private String friendsMsgCount;
	private String score;
	private String totalMoney;
	private String backImage;
	private String balance; //我的余额
	private String myLevelScore; //我的等级
	private String dayPoints;
	
	/**
	 * proArr and sysNotice hold the JSONArray references they are given. The setters store the
	 * reference itself, so later changes to that array show through the getters.
	 */
	private JSONArray proArr;
	
	private JSONArray sysNotice;
	
	

	/**
	 * The accessors follow no field order. Each one just reads or writes its field with no checks,
	 * so null and empty strings pass through unchanged.
	 */
	public String getMyLevelScore() {
		return myLevelScore;
	}

	public void setMyLevelScore(String myLevelScore) {
		this.myLevelScore = myLevelScore;
	}

	public JSONArray getProArr() {
		return proArr;
	}

	public void setProArr(JSONArray proArr) {
		this.proArr = proArr;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getPrivateMsgCount() {
		return privateMsgCount;
	}

	public void setPrivateMsgCount(String privateMsgCount) {
		this.privateMsgCount = privateMsgCount;
	}

	public String getBackImage() {
		return backImage;
	}

	public void setBackImage(String backImage) {
		this.backImage = backImage;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getDayPoints() {
		return dayPoints;
	}

	public void setDayPoints(String dayPoints) {
		this.dayPoints = dayPoints;
	}

	public String getFriendsMsgCount() {
		return friendsMsgCount;
	}

	public void setFriendsMsgCount(String friendsMsgCount) {
		this.friendsMsgCount = friendsMsgCount;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public JSONArray getSysNotice() {
		return sysNotice;
	}
	
	public  void setSysNotice(JSONArray sysNotice) {
		this.sysNotice = sysNotice;
	}

	public String getSystemMsgCount() {
		return systemMsgCount;
	}

	public void setSystemMsgCount(String systemMsgCount) {
		this.systemMsgCount = systemMsgCount;
	}

	public String getUids() {
		return uids;
	}

	public void setUids(String uids) {
		this.uids = uids;
	}

	

}
