/*
 * Adds nothing to HorizontalScrollView; its one constructor lets layouts inflate it with
 * attributes.
 */
package com.milevan.custom.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向列表（只作类型使用）
 */
public class HorizontalListView extends HorizontalScrollView {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
