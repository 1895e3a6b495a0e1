/*
 * Holds a single string, SERVER_DOMAIN, through a plain getter and setter without checks.
 */
package com.ixlevel.util;

/**
 * 首页网格的一项：图片地址
 */
public class IndexGridItemEntity {
	private String SERVER_DOMAIN;

	public String getSERVER_DOMAIN() {
		return SERVER_DOMAIN;
	}

	public void setSERVER_DOMAIN(String SERVER_DOMAIN) {
		this.SERVER_DOMAIN = SERVER_DOMAIN;
	}
}
