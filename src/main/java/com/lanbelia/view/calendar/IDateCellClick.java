/*
 * Listener called with the day cell that was clicked in the calendar.
 */
package com.lanbelia.view.calendar;

/**
 * 点击日期事件
 *
 */
public interface IDateCellClick {
    public void onDateCellClick(DateWidgetDayCell view);
}
