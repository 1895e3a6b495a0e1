/*
 * Pull-to-refresh container that owns its own GridView and pages data through ICommViewListener:
 * each load runs doInBackGround on a new thread and posts the result to the main thread, where
 * callBackListData receives it and both bars close. Pages count from 1; a header pull clears and
 * restarts at page 1, a footer pull fetches the next page.
 */
package com.ixlevel.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.GridView;

import java.util.List;

/**
 * 可下拉刷新、上拉翻页的GridView。数据由ICommViewListener提供：doInBackGround在子线程
 * 取一页，callBackListData在主线程交回结果。
 */
public class TotiPotentGridView extends PullToRefreshView implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private GridView mGridView;
	private ICommViewListener mListener;
	private int mCurrentPage = 1;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public interface ICommViewListener {
		/** 子线程里取第currentPage页(从1起) */
		List<Object> doInBackGround(int currentPage);

		/** 主线程里交回取到的一页 */
		void callBackListData(List<Object> list);

		/** 下拉刷新前，清空已有数据 */
		void onHeadRefresh();
	}

	public TotiPotentGridView(Context context) {
		super(context);
		init(context);
	}

	public TotiPotentGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mGridView = new GridView(context);
		// The GridView is added in the constructor, so it is already a child when onFinishInflate
		// searches for a scroll target.
		addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOnHeaderRefreshListener(this);
		setOnFooterRefreshListener(this);
	}

	public GridView getGridView() {
		return mGridView;
	}

	public void setCommViewListener(ICommViewListener listener) {
		mListener = listener;
	}

	/** 加载第一页 */
	public void initData() {
		// mListener must be set before this or any pull, since every load path calls it.
		mCurrentPage = 1;
		loadPage(mCurrentPage);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mListener.onHeadRefresh();
		initData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page advances before loading: after page 1, the first footer pull asks for page 2.
		mCurrentPage++;
		loadPage(mCurrentPage);
	}

	private void loadPage(final int page) {
		new Thread() {
			public void run() {
				final List<Object> list = mListener.doInBackGround(page);
				mHandler.post(new Runnable() {
					public void run() {
						mListener.callBackListData(list);
						onHeaderRefreshComplete();
						onFooterRefreshComplete();
					}
				});
			}
		}.start();
	}
}
