/*
 * Centered TextView for one calendar day that forwards its own clicks to the IDateCellClick set
 * through setItemClick.
 */
package com.lanbelia.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 日历里的一天。点击时把自己交给IDateCellClick。
 */
public class DateWidgetDayCell extends TextView {
	private IDateCellClick itemClick;

	public DateWidgetDayCell(Context context) {
		this(context, null);
	}

	public DateWidgetDayCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read on each click, so it can be set or replaced at any time;
				// clicks before one is set are ignored.
				if (itemClick != null) {
					itemClick.onDateCellClick(DateWidgetDayCell.this);
				}
			}
		});
	}

	public void setItemClick(IDateCellClick itemClick) {
		this.itemClick = itemClick;
	}
}
