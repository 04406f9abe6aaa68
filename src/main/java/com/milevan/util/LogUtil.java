/*
 * Builds log tags by putting the prefix before the class's simple name and cutting the result to
 * 23 characters.
 */
package com.milevan.util;

/**
 * 日志标签
 */
public class LogUtil {
	private static final String LOG_PREFIX = "milevan_";
	private static final int MAX_LOG_TAG_LENGTH = 23;

	public static String makeLogTag(Class<?> cls) {
		// Example: FlurryUtils gives milevan_FlurryUtils, 19 characters, so it is kept whole.
		String tag = LOG_PREFIX + cls.getSimpleName();
		// Android 的日志标签最长 23 个字符
		return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
	}
}
