/*
 * Plain holder for one shared item, with public fields plus getters and setters and no JSON
 * parsing. approveCount and zanCount are two separate ints; comCount and isAppr are strings.
 * isClick starts false for every instance unless the full constructor or a direct write changes
 * it.
 */
package com.ixlevel.bean;

/**
 * 分享
 */

public class FenItem {
	public String addTime;
	public String pid;
	public String thumbnImage;
	public String nickname;
	public String remark;
	public String image;
	public String comCount;
	public String isAppr;
	public int approveCount;
	public String uids;
	public String thumbnImage2;
	public boolean isClick = false;
	public int zanCount;
	

	public String getIsAppr() {
		return isAppr;
	}

	public void setIsAppr(String isAppr) {
		this.isAppr = isAppr;
	}

	public int getZanCount() {
		return zanCount;
	}

	public void setZanCount(int zanCount) {
		this.zanCount = zanCount;
	}
	
	public String getThumbnImage2() {
		return thumbnImage2;
	}

	public void setThumbnImage2(String thumbnImage2) {
		this.thumbnImage2 = thumbnImage2;
	}

	public String getUids() {
		return uids;
	}

	public void setUids(String uids) {
		this.uids = uids;
	}

	public FenItem() {
		super();
	}

	/**
	 * The last parameter, approveCount2, goes to zanCount, not approveCount. For example, passing
	 * 4 as approveCount and 7 as approveCount2 gives approveCount 4 and zanCount 7. isAppr has no
	 * parameter and stays null.
	 */
	public FenItem(String addTime, String pid, String thumbnImage,
			String nickname, String remark, String image, String comCount,
			int approveCount, String uids, String thumbnImage2,boolean isClick,int approveCount2) {
		super();
		this.addTime = addTime;
		this.pid = pid;
		this.thumbnImage = thumbnImage;
		this.nickname = nickname;
		this.remark = remark;
		this.image = image;
		this.comCount = comCount;
		this.approveCount = approveCount;
		this.uids = uids;
		this.thumbnImage2 = thumbnImage2;
		this.isClick = isClick;
		this.zanCount =  approveCount2;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getThumbnImage() {
		return thumbnImage;
	}

	public void setThumbnImage(String thumbnImage) {
		this.thumbnImage = thumbnImage;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getComCount() {
		return comCount;
	}

	public void setComCount(String comCount) {
		this.comCount = comCount;
	}

	public int getApproveCount() {
		return approveCount;
	}

	public void setApproveCount(int approveCount) {
		this.approveCount = approveCount;
	}

}
