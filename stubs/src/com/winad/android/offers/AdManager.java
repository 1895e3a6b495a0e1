/*
 * Stand-in for the Winad offer-wall SDK, an outside ad service that is not rebuilt: it opens no
 * real wall, only a dialog that names the wall and the user it was opened for.
 */
package com.winad.android.offers;

import android.app.AlertDialog;
import android.content.Context;

public class AdManager {
	private static String userId;

	public static void setUserID(Context context, String id) {
		userId = id;
	}

	public static void showAdOffers(Context context) {
		new AlertDialog.Builder(context).setTitle("Winad offer wall (stand-in)")
				.setMessage("user " + userId).setPositiveButton("OK", null).show();
	}
}
