/*
 * Adds nothing to RodImageView except its two constructors, so layouts can inflate it under this
 * package and name.
 */
package com.ixlevel.newutil;

import android.content.Context;
import android.util.AttributeSet;

import com.ixlevel.onetwoseven.view.RodImageView;

/**
 * 圆形头像，画法同RodImageView
 */
public class RoundImageView extends RodImageView {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
