/*
 * Immutable cell of a month grid; as built in TimeUtils.initCalendar, padding days from
 * neighbouring months carry no GroupBook.
 */
package com.milevan.custom.calendar;

import com.milevan.bean.GroupBook;

/**
 * 日历中的一格：几号、是否本月，以及当天的团期（没有则为null）
 */
public class DateInfo {

	private int date;
	private boolean isThisMonth;
	private GroupBook groupBook;

	public DateInfo(int date, boolean isThisMonth, GroupBook groupBook) {
		this.date = date;
		this.isThisMonth = isThisMonth;
		this.groupBook = groupBook;
	}

	public int getDate() {
		return date;
	}

	public boolean isThisMonth() {
		return isThisMonth;
	}

	public GroupBook getGroupBook() {
		return groupBook;
	}
}
