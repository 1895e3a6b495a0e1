/*
 * Stand-in for the Youmi ad SDK, an outside ad service that is not rebuilt: setting it up does
 * nothing (the offer wall is OffersManager).
 */
package net.youmi.android;

import android.content.Context;

public class AdManager {
	private static AdManager instance;

	public static AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void init(String appId, String appSecret, boolean testMode) {
	}
}
