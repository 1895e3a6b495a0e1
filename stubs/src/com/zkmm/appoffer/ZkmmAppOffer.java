/*
 * Stand-in for the Zkmm offer-wall SDK, an outside ad service that is not rebuilt: it opens no
 * real wall, only a dialog that names the wall and the user (the keyword set by setKeywords) it was
 * opened for, and tells the listener the offers came.
 */
package com.zkmm.appoffer;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

public class ZkmmAppOffer {
	private static ZkmmAppOffer instance;
	private static String[] keywords;
	private OfferListener listener;
	private AlertDialog dialog;

	public static ZkmmAppOffer getInstance(Context context, String appKey) {
		if (instance == null) {
			instance = new ZkmmAppOffer();
		}
		return instance;
	}

	public static void setKeywords(String[] words) {
		keywords = words;
	}

	public void setOfferListener(OfferListener listener) {
		this.listener = listener;
	}

	public void showOffer(Context context) {
		String user = keywords == null ? "null" : TextUtils.join(",", keywords);
		dialog = new AlertDialog.Builder(context).setTitle("Zkmm offer wall (stand-in)")
				.setMessage("user " + user).setPositiveButton("OK", null).show();
		if (listener != null) {
			listener.onReceiveAd();
		}
	}

	public void dismissProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
