/*
 * Small replacement for an outside banner library that no registry serves: a row of dots, one for
 * each of the ViewFlow's setmSideBuffer items, the one for the shown position filled white.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View {
	private final Paint active = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewFlow viewFlow;
	private int position;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Radius and colours are fixed here, while the library's indicator reads them from XML
		// attributes.
		radius = 4 * getResources().getDisplayMetrics().density;
		active.setColor(Color.WHITE);
		inactive.setColor(Color.GRAY);
	}

	void setViewFlow(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		requestLayout();
		invalidate();
	}

	/**
	 * The dot moves only once a switch is done, not during a drag as in the library.
	 */
	void onSwitched(int position) {
		this.position = position;
		invalidate();
	}

	private int count() {
		return viewFlow == null ? 0 : viewFlow.getSideBuffer();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (count() * radius * 4) + getPaddingLeft() + getPaddingRight();
		int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		if (count == 0) {
			return;
		}
		float y = getPaddingTop() + radius;
		for (int i = 0; i < count; i++) {
			float x = getPaddingLeft() + radius * (4 * i + 2);
			canvas.drawCircle(x, y, radius, i == position % count ? active : inactive);
		}
	}
}
