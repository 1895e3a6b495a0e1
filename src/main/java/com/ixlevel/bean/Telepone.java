/*
 * The class has no setters, so these fields are set only by reflective filling, and success stays
 * a String rather than a boolean.
 */
package com.ixlevel.bean;

/**
 * Filled by Gson: success of a code check ("true"/"false"), password of an exchanged card.
 */
public class Telepone {
	private String success;
	private String password;

	public String getSuccess() {
		return success;
	}

	public String getPassword() {
		return password;
	}
}
