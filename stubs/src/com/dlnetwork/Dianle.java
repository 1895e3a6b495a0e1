/*
 * Stand-in for the Dianle offer-wall SDK, an outside ad service that is not rebuilt: it opens no
 * real wall, only a dialog that names the wall and the user it was opened for.
 */
package com.dlnetwork;

import android.app.AlertDialog;
import android.content.Context;

public class Dianle {
	private static String userId;

	public static void initGoogleContext(Context context, String appKey) {
	}

	public static void setCurrentUserID(Context context, String id) {
		userId = id;
	}

	public static void showOffers(Context context) {
		new AlertDialog.Builder(context).setTitle("Dianle offer wall (stand-in)")
				.setMessage("user " + userId).setPositiveButton("OK", null).show();
	}
}
