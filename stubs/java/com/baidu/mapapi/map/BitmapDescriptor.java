/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (not served by Maven Central): names the image of a
 * marker or info window; no bitmap is made, so recycling frees nothing.
 */
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {

	final int resourceId;
	final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}

	public void recycle() {
	}
}
