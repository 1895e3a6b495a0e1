/*
 * Small replacement for an outside pull-to-refresh library that no registry serves: a GridView
 * with pull to refresh (see PullToRefreshBase). The layout's GridView attributes (numColumns,
 * spacing, ...) go to the inner GridView, which getRefreshableView() returns.
 */
package com.stay.pull.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gv = new GridView(context, attrs);
		// id、背景和内边距留给外层
		gv.setId(View.NO_ID);
		gv.setBackground(null);
		gv.setPadding(0, 0, 0, 0);
		return gv;
	}

	@Override
	protected boolean isReadyForPullDown() {
		GridView gv = refreshableView;
		if (gv.getCount() == 0 || gv.getChildCount() == 0) {
			return true;
		}
		return gv.getFirstVisiblePosition() == 0 && gv.getChildAt(0).getTop() >= gv.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		GridView gv = refreshableView;
		if (gv.getCount() == 0 || gv.getChildCount() == 0) {
			return true;
		}
		View last = gv.getChildAt(gv.getChildCount() - 1);
		return gv.getLastVisiblePosition() == gv.getCount() - 1
				&& last.getBottom() <= gv.getHeight() - gv.getPaddingBottom();
	}
}
