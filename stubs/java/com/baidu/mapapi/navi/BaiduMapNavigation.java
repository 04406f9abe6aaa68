/*
 * Stand-in for the Baidu map SDK's BaiduMapNavigation (not served by Maven Central). Navigation needs the
 * Baidu Maps app, which is not here: nothing is opened and the user is told so.
 */
package com.baidu.mapapi.navi;

import android.content.Context;
import android.widget.Toast;

public class BaiduMapNavigation {

	private BaiduMapNavigation() {
	}

	public static void openBaiduMapNavi(NaviParaOption option, Context context) {
		Toast.makeText(context, "无法启动百度地图导航", Toast.LENGTH_SHORT).show();
	}
}
