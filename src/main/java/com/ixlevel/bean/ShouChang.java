/*
 * Holds one favourites category as plain fields with getters and setters; nothing here validates
 * or fills them, so each field stays null or zero until its setter runs.
 */
package com.ixlevel.bean;

/**
 * 收藏的分类: its name, picture and id.
 */
public class ShouChang {
	private String className;
	private String image;
	private int cid;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}
}
