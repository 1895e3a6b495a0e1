/*
 * While touchIntercept is true, both touch methods return false, so the pager neither takes
 * gestures from its children nor pages.
 */
package com.ixlevel.onetwoseven.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可暂停翻页的ViewPager：setTouchIntercept(true)时触摸留给页面里的图片(放大后拖动)，不翻页。
 */
public class MyViewPager extends ViewPager {
	private boolean touchIntercept = false;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchIntercept(boolean touchIntercept) {
		this.touchIntercept = touchIntercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && short-circuits, so while paging is off ViewPager never sees these events and
		// keeps no half-tracked drag.
		return !touchIntercept && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !touchIntercept && super.onTouchEvent(ev);
	}
}
