/*
 * Small replacement for an outside banner library that no registry serves: shows one view of its
 * adapter at a time, the neighbours laid out beside it; a sideways swipe or the auto-flow timer
 * (a Handler on the main looper, every setTimeSpan ms) moves to the next, and the
 * CircleFlowIndicator marks position % setmSideBuffer.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;

import java.util.ArrayList;

public class ViewFlow extends ViewGroup {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int touchSlop;
	private Adapter adapter;
	private CircleFlowIndicator indicator;
	/** 真正的条数（适配器可以循环） */
	private int sideBuffer;
	private int current;
	/** 子视图对应的位置 */
	private final ArrayList<Integer> positions = new ArrayList<Integer>();
	private long timeSpan = 3000;
	private boolean autoFlow;
	private float downX;
	private boolean dragging;

	private final Runnable flip = new Runnable() {
		@Override
		public void run() {
			if (adapter != null && adapter.getCount() > 0) {
				setSelection((current + 1) % adapter.getCount());
			}
			handler.postDelayed(this, timeSpan);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		setSelection(0);
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public void setmSideBuffer(int sideBuffer) {
		this.sideBuffer = sideBuffer;
	}

	int getSideBuffer() {
		return sideBuffer;
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		indicator.setViewFlow(this);
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public int getSelectedItemPosition() {
		return current;
	}

	/** 显示 position 的视图，两边各放一个邻居 */
	public void setSelection(int position) {
		ArrayList<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		positions.clear();
		current = position;
		int count = adapter == null ? 0 : adapter.getCount();
		for (int p = position - 1; p <= position + 1; p++) {
			if (p < 0 || p >= count) {
				continue;
			}
			View convert = old.isEmpty() ? null : old.remove(0);
			View child = adapter.getView(p, convert, this);
			addViewInLayout(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
			positions.add(p);
		}
		scrollTo(0, 0);
		requestLayout();
		invalidate();
		if (indicator != null) {
			indicator.onSwitched(position);
		}
	}

	public void startAutoFlowTimer() {
		autoFlow = true;
		handler.removeCallbacks(flip);
		handler.postDelayed(flip, timeSpan);
	}

	public void stopAutoFlowTimer() {
		autoFlow = false;
		handler.removeCallbacks(flip);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidth, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = (positions.get(i) - current) * width;
			child.layout(left, 0, left + width, child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dx = ev.getX() - downX;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollTo((int) -dx, 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			int count = adapter == null ? 0 : adapter.getCount();
			// A release past a quarter of the width jumps straight to the neighbour, with no
			// Scroller animation and no fling velocity, unlike the library's ViewFlow, which snaps
			// with a Scroller and a VelocityTracker.
			if (dx < -getWidth() / 4 && current + 1 < count) {
				setSelection(current + 1);
			} else if (dx > getWidth() / 4 && current > 0) {
				setSelection(current - 1);
			} else {
				scrollTo(0, 0);
			}
			// 手动翻过后重新计时
			if (autoFlow) {
				startAutoFlowTimer();
			}
			return true;
		}
		return true;
	}
}
