/*
 * Turns second-based timestamps into Date objects, or into yyyy-MM-dd HH:mm text in the device
 * time zone.
 */
package com.milevan.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳（秒）转换
 */
public class DateUtil {

	public static Date TimestampToDate(int time) {
		// Multiplying by 1000L widens to long first, so the int seconds do not overflow.
		return new Date(time * 1000L);
	}

	public static String timestampToString(String time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time) * 1000L));
	}
}
