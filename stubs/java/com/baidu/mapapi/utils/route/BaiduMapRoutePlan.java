/*
 * Stand-in for the Baidu map SDK's BaiduMapRoutePlan (not served by Maven Central). Route planning needs
 * the Baidu Maps app, which is not here: it always fails, as the SDK does without the app.
 */
package com.baidu.mapapi.utils.route;

import android.content.Context;

public class BaiduMapRoutePlan {

	private BaiduMapRoutePlan() {
	}

	public static void openBaiduMapTransitRoute(RouteParaOption option, Context context) {
		throw new IllegalStateException("Baidu Maps app not available");
	}
}
