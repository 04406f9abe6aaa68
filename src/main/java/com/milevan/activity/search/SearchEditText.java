package com.milevan.activity.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search word box of SearchTitleBar; it knows the search screen it sits in.
 */
public class SearchEditText extends EditText {
	private SearchActivity searchActivity;

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSearchActivity(SearchActivity searchActivity) {
		this.searchActivity = searchActivity;
	}
}
