/*
 * Stand-in for the Umeng social SDK, an outside sharing and sign-in service that is not rebuilt:
 * the kind of service asked for.
 */
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
