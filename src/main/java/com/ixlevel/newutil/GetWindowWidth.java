/*
 * Returns the display width from the resource metrics, which follow the current orientation, so
 * the value changes after rotation.
 */
package com.ixlevel.newutil;

import android.content.Context;

public class GetWindowWidth {

	/** 屏幕宽度(px) */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
