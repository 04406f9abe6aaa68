/*
 * Declares an empty utility class with no fields or methods.
 */
package com.milevan.util;

public class WebViewCookieUtils {
	
}
