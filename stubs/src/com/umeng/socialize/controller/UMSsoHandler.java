/*
 * Stand-in for the Umeng social SDK, an outside sharing and sign-in service that is not rebuilt:
 * a platform's sign-in handler, found again by its request code when the sign-in screen answers.
 * No sign-in screen is ever opened, so the answer is taken and dropped.
 */
package com.umeng.socialize.controller;

import android.content.Intent;

public abstract class UMSsoHandler {
	public abstract int getRequestCode();

	/**
	 * Empty; the SDK completes sign-in here.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
