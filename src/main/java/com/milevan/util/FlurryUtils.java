/*
 * Joins the login event fields into one info-level log line, tagged through LogUtil.makeLogTag.
 */
package com.milevan.util;

import android.util.Log;

/**
 * 统计事件。Flurry 不可用，事件只写入日志。
 */
public class FlurryUtils {
	private static final String TAG = LogUtil.makeLogTag(FlurryUtils.class);

	public static void logEveLogin(String uid, String channel, String from, boolean isRegister) {
		Log.i(TAG, "login uid=" + uid + " channel=" + channel + " from=" + from + " register=" + isRegister);
	}
}
