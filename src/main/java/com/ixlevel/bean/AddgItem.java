/*
 * A plain data holder with no parsing of its own. Each field stays null until its setter is
 * called.
 */
package com.ixlevel.bean;

/**
 * 推荐的人: nickname, area and avatar.
 */
public class AddgItem {
	private String nickname;
	private String area;
	private String image;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
