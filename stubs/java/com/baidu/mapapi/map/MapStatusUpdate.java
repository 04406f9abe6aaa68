/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate (not served by Maven Central).
 */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

	final MapStatus mapStatus;

	MapStatusUpdate(MapStatus mapStatus) {
		this.mapStatus = mapStatus;
	}
}
