/*
 * Adds a pull-to-refresh header and a load-more footer around the list's content. onTouchEvent
 * tracks a downward drag at the top, shows the header and, when released past mRefreshDistance,
 * calls refresh; onScroll and the footer tap call loadMore. mRefreshing and mLoading are busy
 * flags that block new actions until the caller reports back through onRefreshComplete or
 * onLoadMoreComplete. Every event still reaches ListView, so normal scrolling keeps working.
 */
package com.ixlevel.two;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。在顶部下拉松手刷新；滚到底部自动加载更多
 * (setAutoLoadMore)，或点底部的“加载更多”。
 */
public class LikeNeteasePull2RefreshListView extends ListView implements AbsListView.OnScrollListener {
	private TextView mHeaderView;
	private TextView mFooterView;
	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	/**
	 * All start false, so pull-to-refresh, loading more and auto loading stay off until their
	 * setters turn them on.
	 */
	private boolean mCanRefresh, mCanLoadMore, mAutoLoadMore;
	private boolean mMoveToFirstItemAfterRefresh, mDoRefreshOnUIChanged;
	private boolean mRefreshing, mLoading;
	/**
	 * -1 marks that no drag is in progress; it is reset on every release or cancel.
	 */
	private float mDownY = -1;
	/** 松手即刷新所需的距离(px) */
	private int mRefreshDistance;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	public LikeNeteasePull2RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public LikeNeteasePull2RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 60 dp in pixels, for example 120 px at density 2.0.
		mRefreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderView = newBar(context);
		LinearLayout headerBox = new LinearLayout(context);
		// Hiding the inner TextView collapses the wrapper to zero height, so the header row takes
		// no space while the list keeps it.
		headerBox.addView(mHeaderView);
		addHeaderView(headerBox, null, false);
		mFooterView = newBar(context);
		mFooterView.setText("加载更多");
		mFooterView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				loadMore();
			}
		});
		LinearLayout footerBox = new LinearLayout(context);
		footerBox.addView(mFooterView);
		addFooterView(footerBox, null, false);
		// super is called because this class is its own scroll listener. setOnScrollListener is
		// not overridden, so a caller's own call replaces this listener and stops auto loading.
		super.setOnScrollListener(this);
	}

	private TextView newBar(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		// mRefreshDistance is set before newBar runs, so this is not 0: 120 px gives 30 px of
		// padding above and below.
		int padding = mRefreshDistance / 4;
		tv.setPadding(0, padding, 0, padding);
		tv.setVisibility(View.GONE);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return tv;
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		mRefreshListener = l;
	}

	public void setOnLoadListener(OnLoadMoreListener l) {
		mLoadMoreListener = l;
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	public boolean isCanLoadMore() {
		return mCanLoadMore;
	}

	/** 是否可加载更多，决定“加载更多”是否显示 */
	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		// Hiding the footer also removes the tap target for loading more.
		mFooterView.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
	}

	/** 滚到底部时是否自动加载更多 */
	public void setAutoLoadMore(boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
	}

	/** 刷新完后是否回到第一项 */
	public void setMoveToFirstItemAfterRefresh(boolean move) {
		mMoveToFirstItemAfterRefresh = move;
	}

	/** 列表重新显示出来时是否自动刷新 */
	public void setDoRefreshOnUIChanged(boolean doRefresh) {
		mDoRefreshOnUIChanged = doRefresh;
	}

	/** 刷新完成，收起header */
	public void onRefreshComplete() {
		mRefreshing = false;
		mHeaderView.setVisibility(View.GONE);
		// Position 0 is the header wrapper, so this jumps to the very top.
		if (mMoveToFirstItemAfterRefresh) {
			setSelection(0);
		}
	}

	/** 加载更多完成 */
	public void onLoadMoreComplete() {
		mLoading = false;
		// Only resets the label; hiding the footer when nothing remains is done by
		// setCanLoadMore(false).
		mFooterView.setText("加载更多");
	}

	/**
	 * Unlike loadMore it has no guard, so both callers check mRefreshing before calling it.
	 */
	private void refresh() {
		mRefreshing = true;
		mHeaderView.setText("正在刷新...");
		mHeaderView.setVisibility(View.VISIBLE);
		if (mRefreshListener != null) {
			mRefreshListener.onRefresh();
		}
	}

	private void loadMore() {
		// Allows only one action at a time. The flags clear only through the complete methods, so
		// if onLoadMoreComplete is never called, no further load starts.
		if (!mCanLoadMore || mLoading || mRefreshing) {
			return;
		}
		mLoading = true;
		mFooterView.setText("正在加载...");
		if (mLoadMoreListener != null) {
			mLoadMoreListener.onLoadMore();
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// This also fires when the view is attached, so a list that enables this before it is
		// shown refreshes once at start.
		if (visibility == View.VISIBLE && mDoRefreshOnUIChanged && mCanRefresh && !mRefreshing) {
			refresh();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 最后一项(“加载更多”)露出来时自动加载；列表还没有数据时不加载
		if (mAutoLoadMore && getAdapter() != null && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// totalItemCount includes the header and footer, which make 2 here, so at least one
			// data row must exist. onScroll repeats while the bottom stays visible, and loadMore's
			// busy check reduces that to one call.
			loadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When refresh is off or already running, the list behaves as a plain ListView.
		if (!mCanRefresh || mRefreshing) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no recorded down, such as a gesture that began while a refresh was
			// running, starts measuring from this point.
			if (mDownY == -1) {
				mDownY = ev.getY();
			}
			// Halving adds resistance: a 240 px finger move counts as 120 px, which is exactly the
			// threshold at density 2.0.
			float dy = (ev.getY() - mDownY) / 2;
			// The header appears only for a downward drag with the list at its very top, where
			// canScrollVertically(-1) is false because nothing above remains.
			if (dy > 0 && getFirstVisiblePosition() == 0 && !canScrollVertically(-1)) {
				mHeaderView.setText(dy >= mRefreshDistance ? "松开后刷新" : "下拉刷新");
				mHeaderView.setVisibility(View.VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A refresh needs an up, not a cancel, with the header showing and the halved distance
			// still at or past the threshold, so pulling back up before letting go cancels it.
			boolean fire = ev.getAction() == MotionEvent.ACTION_UP && mHeaderView.getVisibility() == View.VISIBLE
					&& (ev.getY() - mDownY) / 2 >= mRefreshDistance;
			mDownY = -1;
			if (fire) {
				refresh();
			} else {
				mHeaderView.setVisibility(View.GONE);
			}
			break;
		}
		// The event always reaches ListView as well, so the list scrolls as usual during a drag.
		return super.onTouchEvent(ev);
	}
}
