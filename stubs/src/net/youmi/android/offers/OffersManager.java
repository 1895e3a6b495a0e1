/*
 * Stand-in for the Youmi offer-wall SDK, an outside ad service that is not rebuilt: it opens no
 * real wall, only a dialog that names the wall and the user it was opened for.
 */
package net.youmi.android.offers;

import android.app.AlertDialog;
import android.content.Context;

public class OffersManager {
	private static OffersManager instance;
	private Context context;
	private String userId;

	/** 每次取都记下当前页面，墙在它上面打开 */
	public static OffersManager getInstance(Context context) {
		if (instance == null) {
			instance = new OffersManager();
		}
		instance.context = context;
		return instance;
	}

	public void onAppLaunch() {
	}

	public void onAppExit() {
	}

	public void setCustomUserId(String userId) {
		this.userId = userId;
	}

	public void showOffersWall() {
		new AlertDialog.Builder(context).setTitle("Youmi offer wall (stand-in)")
				.setMessage("user " + userId).setPositiveButton("OK", null).show();
	}
}
