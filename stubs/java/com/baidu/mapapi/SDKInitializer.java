// A stand-in for the Baidu Map SDK's SDKInitializer (Baidu is not served): nothing to initialise.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
