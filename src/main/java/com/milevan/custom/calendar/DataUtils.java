/*
 * Finds the grid index of a day in this month, skipping padding cells from neighbouring months
 * that share its number.
 */
package com.milevan.custom.calendar;

import java.util.List;

public class DataUtils {

	/**
	 * 本月某天在日历网格中的位置，没有则为-1
	 */
	public static int getDayFlag(List<DateInfo> list, int day) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isThisMonth() && list.get(i).getDate() == day) {
				return i;
			}
		}
		return -1;
	}
}
