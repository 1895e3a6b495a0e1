/*
 * Stand-in for the Waps ad and offer-wall SDK, an outside ad service that is not rebuilt: it opens
 * no real wall, only a dialog that names the wall and the user it was opened for.
 */
package cn.waps;

import android.app.AlertDialog;
import android.content.Context;

public class AppConnect {
	private static AppConnect instance;

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void showOffers(Context context, String userId) {
		new AlertDialog.Builder(context).setTitle("Waps offer wall (stand-in)")
				.setMessage("user " + userId).setPositiveButton("OK", null).show();
	}

	public void close() {
		instance = null;
	}
}
