/*
 * Plain public fields with no parsing; both stay null until assigned.
 */
package com.ixlevel.onetwoseven.bean;

/**
 * A remembered login: the account name and its password.
 */
public class UserDataBean {
	public String name;
	public String password;

}
