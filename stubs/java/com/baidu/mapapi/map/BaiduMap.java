/*
 * Stand-in for the Baidu map SDK's BaiduMap (not served by Maven Central): there is no map here, so
 * nothing is drawn; an overlay added is handed back as the SDK does.
 */
package com.baidu.mapapi.map;

public class BaiduMap {

	BaiduMap() {
	}

	public void setMapStatus(MapStatusUpdate update) {
	}

	public Overlay addOverlay(OverlayOptions options) {
		return options.getOverlay();
	}

	public void showInfoWindow(InfoWindow infoWindow) {
	}
}
