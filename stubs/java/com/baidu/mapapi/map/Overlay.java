/*
 * Stand-in for the Baidu map SDK's Overlay (not served by Maven Central).
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
