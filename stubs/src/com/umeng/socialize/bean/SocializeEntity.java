/*
 * Stand-in for the Umeng social SDK, an outside sharing and sign-in service that is not rebuilt:
 * what a finished share hands back, naming the service it was made through.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
	public final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
