/*
 * Thin wrappers over android.util.Log under one fixed tag; String.valueOf turns a null message
 * into the text "null".
 */
package com.milevan.tools;

import android.util.Log;

/**
 * 日志，标签统一为 milevan
 */
public class ELog {
	private static final String TAG = "milevan";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
