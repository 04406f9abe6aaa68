/*
 * Stand-in for the Baidu map SDK's OpenClientUtil (not served by Maven Central): the Baidu Maps app
 * can't be had here, so nothing is opened and the user is told so.
 */
package com.baidu.mapapi.utils;

import android.content.Context;
import android.widget.Toast;

public class OpenClientUtil {

	private OpenClientUtil() {
	}

	public static void getLatestBaiduMapApp(Context context) {
		Toast.makeText(context, "无法获取百度地图客户端", Toast.LENGTH_SHORT).show();
	}
}
