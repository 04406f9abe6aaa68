package com.milevan.activity.detail;

/**
 * Held by the detail screens but never created or called there.
 */
public class ViewPagerAndPoint {
}
