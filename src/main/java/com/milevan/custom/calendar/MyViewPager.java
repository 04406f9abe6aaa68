/*
 * Plain ViewPager subclass that adds no behavior beyond the inflation constructor.
 */
package com.milevan.custom.calendar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 按月切换日历的ViewPager
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
