/*
 * Stand-in for the Baidu map SDK's GeoCodeResult (not served by Maven Central). Nothing reads it.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
