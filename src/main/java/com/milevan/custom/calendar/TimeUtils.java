/*
 * Calendar helpers for the month pager: today's fields, mapping a page to its month, and building
 * one month's grid of DateInfo cells matched to GroupBook dates.
 */
package com.milevan.custom.calendar;

import com.milevan.bean.GroupBook;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeUtils {

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getCurrentMonth() {
		// Calendar.MONTH is 0-based, so 1 is added to give 1 to 12.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getCurrentDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 年月格式化为"yyyy-MM"
	 */
	public static String getFormatDate(int year, int month) {
		return String.format("%04d-%02d", year, month);
	}

	/**
	 * 日历页码对应的年或月（type为"year"或"month"）。第0页是本月；起始月份
	 * originalYear/originalMonth在BuyActivity算出的页码上（本年按月差，下一年加12）。
	 */
	public static int getTimeByPosition(int position, int originalYear, int originalMonth, String type) {
		// initIndex is the page on which the start month sits; a start year before the current
		// year leaves it at 0.
		int initIndex = 0;
		if (originalYear == getCurrentYear()) {
			initIndex = originalMonth - getCurrentMonth();
		} else if (originalYear > getCurrentYear()) {
			initIndex = (originalMonth + 12) - getCurrentMonth();
		}
		// Counts months from year 0, then shifts by the page's distance from initIndex. For
		// example, if the current month is 11 and the start is month 2 of next year, initIndex is
		// 3, so page 0 maps back to month 11 of the current year.
		int months = originalYear * 12 + (originalMonth - 1) + (position - initIndex);
		if ("year".equals(type)) {
			return months / 12;
		}
		return months % 12 + 1;
	}

	/**
	 * 生成一个月的日历格子：前面补上月末几天，后面补下月初几天凑满整周；
	 * 本月的日子带上当天的团期。formatDate为"yyyy-MM"。
	 */
	public static List<DateInfo> initCalendar(String formatDate, int month, ArrayList<GroupBook> groupBooks,
			boolean isNearby) throws Exception {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new SimpleDateFormat("yyyy-MM").parse(formatDate));
		Map<String, GroupBook> books = new HashMap<String, GroupBook>();
		for (GroupBook groupBook : groupBooks) {
			books.put(groupBook.getDate(), groupBook);
		}
		List<DateInfo> list = new ArrayList<DateInfo>();
		// DAY_OF_WEEK is 1 for Sunday, so this counts the leading cells for a Sunday-first week. A
		// month starting on Wednesday gets 3, filled with 28, 29 and 30 after a 30-day month.
		int firstWeekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		Calendar last = (Calendar) calendar.clone();
		last.add(Calendar.MONTH, -1);
		int daysInLastMonth = last.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = firstWeekDay; i > 0; i--) {
			list.add(new DateInfo(daysInLastMonth - i + 1, false, null));
		}
		for (int day = 1; day <= daysInMonth; day++) {
			// Keys are formatDate plus a two-digit day, so GroupBook dates must be yyyy-MM-dd to
			// match. A later book with the same date replaced an earlier one in the map above.
			list.add(new DateInfo(day, true, books.get(formatDate + String.format("-%02d", day))));
		}
		// Pads with next month's days until the grid is whole weeks.
		for (int day = 1; list.size() % 7 != 0; day++) {
			list.add(new DateInfo(day, false, null));
		}
		return list;
	}
}
