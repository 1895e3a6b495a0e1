/*
 * ListView with a pull-down header and a load-more footer, each in a wrapper row added in init.
 * onTouchEvent shows the header when pulling down at the top and starts a refresh if released far
 * enough; a long enough pull-up released at the bottom, or a footer tap, starts a load. The caller
 * ends each state with stopRefresh or stopLoadMore.
 */
package com.ixlevel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、上拉加载更多的ListView。在顶部下拉松手调用onRefresh；
 * 点底部的“加载更多”，或在底部上拉松手，调用onLoadMore。
 */
public class XListView extends ListView {
	private LinearLayout mHeaderView;
	private TextView mHeaderText;
	private TextView mHeaderTime;
	private TextView mFooterView;
	private IXListViewListener mListViewListener;
	private boolean mPullLoading, mPullRefreshing;
	/**
	 * -1 means no start is known; a move arriving then takes its own position as the start.
	 */
	private float mDownY = -1;
	/** 松手即刷新所需的距离(px) */
	private int mRefreshDistance;

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 60 dp in pixels; at density 2 a release needs 240 px of finger travel, because the
		// distance is halved.
		mRefreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
		int padding = mRefreshDistance / 4;
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderText = new TextView(context);
		mHeaderText.setTextColor(Color.GRAY);
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextColor(Color.GRAY);
		mHeaderView.addView(mHeaderText);
		mHeaderView.addView(mHeaderTime);
		mHeaderView.setPadding(0, padding, 0, padding);
		mHeaderView.setVisibility(View.GONE);
		LinearLayout headerBox = new LinearLayout(context);
		headerBox.addView(mHeaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Passing false for isSelectable keeps the header row from being selected or clicked as an
		// item.
		addHeaderView(headerBox, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setTextColor(Color.GRAY);
		mFooterView.setPadding(0, padding, 0, padding);
		mFooterView.setText("加载更多");
		mFooterView.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footerBox = new LinearLayout(context);
		footerBox.addView(mFooterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footerBox, null, false);
	}

	/** 是否显示“加载更多” */
	public void setPullLoadEnable(boolean enable) {
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 刷新结束，收起header */
	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderView.setVisibility(View.GONE);
	}

	/** 加载更多结束 */
	public void stopLoadMore() {
		mPullLoading = false;
		mFooterView.setText("加载更多");
	}

	/** 最近刷新的时间 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新：" + time);
	}

	private void startLoadMore() {
		// Ignores requests while one is running or while the footer is hidden, so after
		// setPullLoadEnable(false) neither a tap nor a pull-up can load.
		if (mPullLoading || mFooterView.getVisibility() != View.VISIBLE) {
			return;
		}
		mPullLoading = true;
		mFooterView.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private boolean atTop() {
		// Position 0 is the header wrapper, so this holds only when that row sits fully at the top
		// edge.
		return getFirstVisiblePosition() == 0 && !canScrollVertically(-1);
	}

	private boolean atBottom() {
		return getLastVisiblePosition() == getCount() - 1 && !canScrollVertically(1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDownY == -1) {
				mDownY = ev.getY();
			}
			float dy = ev.getY() - mDownY;
			// Halving dy matches the release test: a 300 px drag counts as 150.
			if (!mPullRefreshing && dy > 0 && atTop()) {
				mHeaderText.setText(dy / 2 >= mRefreshDistance ? "松开后刷新" : "下拉刷新");
				mHeaderView.setVisibility(View.VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
			float distance = (ev.getY() - mDownY) / 2;
			mDownY = -1;
			// A visible header means the pull started at the top, so the release chooses between
			// refreshing and hiding it; otherwise an upward release of at least the threshold at
			// the bottom loads more.
			if (!mPullRefreshing && mHeaderView.getVisibility() == View.VISIBLE) {
				if (distance >= mRefreshDistance) {
					mPullRefreshing = true;
					mHeaderText.setText("正在刷新...");
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					mHeaderView.setVisibility(View.GONE);
				}
			} else if (-distance >= mRefreshDistance && atBottom()) {
				startLoadMore();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mDownY = -1;
			if (!mPullRefreshing) {
				mHeaderView.setVisibility(View.GONE);
			}
			break;
		}
		// Always passing the event to ListView keeps scrolling and flings working during and after
		// a pull.
		return super.onTouchEvent(ev);
	}
}
