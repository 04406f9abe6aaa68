package com.milevan.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same title bar as com.milevan.NewTitleBar, under the name these screens import.
 */
public class NewTitleBar extends com.milevan.NewTitleBar {

	public NewTitleBar(Context context) {
		super(context);
	}

	public NewTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
