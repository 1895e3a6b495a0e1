/*
 * Calls AutoLoadCallBack.loadData when scrolling stops with the last row on screen; onScroll is
 * empty, so only the idle state can trigger a load.
 */
package com.ixlevel.util;

import android.widget.AbsListView;

/**
 * 列表滚动到底部时自动加载更多
 */
public class AutoLoadListener implements AbsListView.OnScrollListener {

	public interface AutoLoadCallBack {
		void loadData();
	}

	private AutoLoadCallBack mCallback;

	public AutoLoadListener(AutoLoadCallBack callback) {
		this.mCallback = callback;
	}

	/**
	 * The count check stops an empty list from firing, since count - 1 is then -1, the same value
	 * getLastVisiblePosition reports with no rows.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动时，最后一项已显示则加载
		if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			mCallback.loadData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
