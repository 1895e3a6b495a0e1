/*
 * Only forwards both constructors to RodImageView, so layouts can use it under this name.
 */
package com.ixlevel.onetwoseven.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，画法同RodImageView
 */
public class CircleImageView extends RodImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
