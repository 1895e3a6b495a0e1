/*
 * Cancelable progress dialog with a fixed loading message; close dismisses only while showing, so
 * repeated calls do nothing.
 */
package com.ixlevel.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setMessage("加载中...");
		setCancelable(true);
	}

	public void close() {
		if (isShowing()) {
			dismiss();
		}
	}
}
