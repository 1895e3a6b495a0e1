/*
 * Vertical LinearLayout that wraps a scrollable child between a header bar and a footer bar,
 * zero-height TextViews hidden until a pull. onInterceptTouchEvent takes a gesture over only once
 * it moves past the touch slop while the child is at its top or bottom; onTouchEvent then sizes
 * the matching bar and, on release past the threshold, enters a refreshing state and calls the
 * listener. The owner leaves that state with onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package com.ixlevel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器。布局里放一个可滚动的子控件(ListView/GridView/ScrollView)：
 * 它在顶部时下拉、在底部时上拉，拉过一定距离松手，分别通知header、footer的监听。
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * Direction of the current gesture; PULL_NONE until checkPull decides, and reset on each down
	 * and each release.
	 */
	private static final int PULL_NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

	private TextView mHeaderView;
	private TextView mFooterView;
	/** 可滚动的子控件，可能为null */
	private View mTarget;
	private int mTouchSlop;
	/** 松手即刷新所需的距离(px) */
	private int mRefreshDistance;
	private float mDownY;
	private int mPull = PULL_NONE;
	private boolean mHeaderRefreshing, mFooterRefreshing;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// 60 dp in pixels; at density 2 this is 120 px, which takes 240 px of finger travel
		// because the bars grow at half speed.
		mRefreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderView = newBar();
		mFooterView = newBar();
	}

	private TextView newBar() {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		tv.setVisibility(View.GONE);
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// With no AbsListView or ScrollView inside, mTarget stays null and every vertical drag
		// counts as a pull.
		mTarget = findTarget(this);
		// The header goes first so it pushes the content down, the footer last; both start at
		// height 0, and showHeader and showFooter resize them through these layout params.
		addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	/** 第一个可滚动的子控件 */
	private View findTarget(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof AbsListView || child instanceof ScrollView) {
				return child;
			}
			if (child instanceof ViewGroup) {
				View found = findTarget((ViewGroup) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// While a refresh is running, touches go to the child as normal and no new pull can start.
		if (mHeaderRefreshing || mFooterRefreshing) {
			return false;
		}
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = e.getY();
			mPull = PULL_NONE;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			checkPull(e);
		}
		// Returning true makes the framework send the rest of the gesture to onTouchEvent and
		// cancel it for the child.
		return mPull != PULL_NONE;
	}

	/** 子控件已在顶部时下拉、已在底部时上拉，才算拉动 */
	private void checkPull(MotionEvent e) {
		float dy = e.getY() - mDownY;
		// canScrollVertically(-1) false means the child is already at its top;
		// canScrollVertically(1) false means at its bottom.
		if (dy > mTouchSlop && (mTarget == null || !mTarget.canScrollVertically(-1))) {
			mPull = PULL_DOWN;
		} else if (dy < -mTouchSlop && (mTarget == null || !mTarget.canScrollVertically(1))) {
			mPull = PULL_UP;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (mHeaderRefreshing || mFooterRefreshing) {
			return false;
		}
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = e.getY();
			mPull = PULL_NONE;
			return true;
		}
		if (mPull == PULL_NONE && e.getAction() == MotionEvent.ACTION_MOVE) {
			checkPull(e);
		}
		if (mPull == PULL_NONE) {
			return true;
		}
		// Bars grow at half the finger travel: a 300 px drag gives distance 150.
		int distance = (int) Math.abs(e.getY() - mDownY) / 2;
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mPull == PULL_DOWN) {
				showHeader(distance, distance >= mRefreshDistance ? "松开后刷新" : "下拉刷新");
			} else {
				showFooter(distance, distance >= mRefreshDistance ? "松开后加载" : "上拉加载更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel never fires, nor does a release short of the threshold or a pull with no
			// listener; those just collapse the bar.
			boolean fire = e.getAction() == MotionEvent.ACTION_UP && distance >= mRefreshDistance;
			if (mPull == PULL_DOWN) {
				if (fire && mOnHeaderRefreshListener != null) {
					mHeaderRefreshing = true;
					showHeader(mRefreshDistance, "正在刷新...");
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				} else {
					onHeaderRefreshComplete();
				}
			} else {
				if (fire && mOnFooterRefreshListener != null) {
					mFooterRefreshing = true;
					showFooter(mRefreshDistance, "正在加载...");
					mOnFooterRefreshListener.onFooterRefresh(this);
				} else {
					onFooterRefreshComplete();
				}
			}
			mPull = PULL_NONE;
			break;
		}
		return true;
	}

	/** header在最上面，撑开后把内容往下推 */
	private void showHeader(int height, String text) {
		mHeaderView.setText(text);
		mHeaderView.getLayoutParams().height = height;
		mHeaderView.setVisibility(View.VISIBLE);
		mHeaderView.requestLayout();
	}

	/** footer排在内容之下、本控件之外，整体上移它的高度才能看到 */
	private void showFooter(int height, String text) {
		mFooterView.setText(text);
		mFooterView.getLayoutParams().height = height;
		mFooterView.setVisibility(View.VISIBLE);
		mFooterView.requestLayout();
		// Shifting the content up by the bar's height brings the footer into view;
		// onFooterRefreshComplete scrolls back to 0.
		scrollTo(0, height);
	}

	/** 下拉刷新完成，收起header */
	public void onHeaderRefreshComplete() {
		mHeaderRefreshing = false;
		mHeaderView.setVisibility(View.GONE);
	}

	/** 上拉加载完成，收起footer */
	public void onFooterRefreshComplete() {
		mFooterRefreshing = false;
		mFooterView.setVisibility(View.GONE);
		scrollTo(0, 0);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}
}
