/*
 * Inflates its own back button, search word box and search button, and hands them out through
 * getters. The bar sets no listeners, so the screen that holds it wires up what each button does.
 */
package com.milevan.activity.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.milevan.R;

/**
 * The search screens' title bar: back, the search word, search.
 */
public class SearchTitleBar extends LinearLayout {
	private View left;
	private View right;
	private SearchEditText title;

	public SearchTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundResource(R.color.over_blue);
		// With attachToRoot true, the layout's views become children of this bar, so the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.searchtitlebar, this, true);
		left = findViewById(R.id.left);
		right = findViewById(R.id.right);
		title = (SearchEditText) findViewById(R.id.et_search);
	}

	public View getLeftButton() {
		return left;
	}

	public View getRightButton() {
		return right;
	}

	public SearchEditText getTitle() {
		return title;
	}
}
