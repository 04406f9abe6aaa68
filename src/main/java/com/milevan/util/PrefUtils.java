/*
 * Holds one static SharedPreferences file named config in private mode. It is opened by init, or
 * lazily through getSp on the first read or write. Once it is open, later calls ignore the context
 * they pass. Every put saves with commit, which blocks until the file is written.
 */
package com.milevan.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置读写
 */
public class PrefUtils {
	private static final String PREF_NAME = "config";
	private static SharedPreferences sp;

	public static void init(Context context) {
		// Keeping the application context stops the static field from holding an activity.
		sp = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	private static SharedPreferences getSp(Context context) {
		if (sp == null) {
			init(context);
		}
		return sp;
	}

	public static String getString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getSp(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * The return value is boxed from an int read, so it is never null.
	 */
	public static Integer getInteger(Context context, String key, int defValue) {
		return getSp(context).getInt(key, defValue);
	}

	public static void putInteger(Context context, String key, Integer value) {
		getSp(context).edit().putInt(key, value).commit();
	}

	public static boolean contains(Context context, String key) {
		return getSp(context).contains(key);
	}
}
