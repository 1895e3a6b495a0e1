/*
 * Small replacement for an outside pull-to-refresh library that no registry serves: a vertical
 * container around a scrolling view. Pulled down at its top past the header's height and let go,
 * it shows "正在刷新..." and calls OnRefreshListener.onRefresh() until onRefreshComplete() hides the
 * header; pulled up at its end and let go, it calls onLoading() (load more).
 */
package com.stay.pull.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		/** 下拉刷新 */
		void onRefresh();

		/** 上拉加载 */
		void onLoading();
	}

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	protected final T refreshableView;
	private final TextView header;
	private final TextView footer;
	private final int barHeight;
	private final int touchSlop;
	private OnRefreshListener listener;
	private float downY;
	private int pull = PULL_NONE;
	private boolean refreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		barHeight = (int) (50 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = bar(context);
		footer = bar(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private static TextView bar(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.DKGRAY);
		tv.setVisibility(GONE);
		return tv;
	}

	/** 建出里面的可滚动视图，布局的属性交给它 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 是否已在顶部，可以下拉 */
	protected abstract boolean isReadyForPullDown();

	/** 是否已在底部，可以上拉 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		pull = PULL_NONE;
		showBar(header, 0, null);
		showBar(footer, 0, null);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pull = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (dy > touchSlop && isReadyForPullDown()) {
				pull = PULL_DOWN;
			} else if (dy < -touchSlop && isReadyForPullUp()) {
				pull = PULL_UP;
			}
			break;
		}
		return pull != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing || pull == PULL_NONE) {
			return false;
		}
		int distance = (int) Math.abs(ev.getY() - downY) / 2;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (pull == PULL_DOWN) {
				showBar(header, distance, distance >= barHeight ? "松开刷新" : "下拉刷新");
			} else {
				showBar(footer, distance, distance >= barHeight ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (distance < barHeight || listener == null) {
				onRefreshComplete();
				return true;
			}
			if (pull == PULL_DOWN) {
				refreshing = true;
				showBar(header, barHeight, "正在刷新...");
				listener.onRefresh();
			} else {
				onRefreshComplete();
				listener.onLoading();
			}
			return true;
		}
		return true;
	}

	private void showBar(TextView bar, int height, String text) {
		bar.setText(text);
		bar.setVisibility(height > 0 ? VISIBLE : GONE);
		bar.getLayoutParams().height = height;
		bar.requestLayout();
	}
}
