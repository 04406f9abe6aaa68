/*
 * Each row shows a search keyword and the name of the category it was searched in.
 * CatState.getStateById finds that category from the entry's category id, and RowAdapter inflates
 * and reuses the rows.
 */
package com.milevan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.bean.CatState;
import com.milevan.bean.SearchHistory;

import java.util.ArrayList;

/**
 * 搜索历史：关键字和搜索的类目
 */
public class SearchHistoryAdapter extends RowAdapter<SearchHistory> {

	public SearchHistoryAdapter(Context context, ArrayList<SearchHistory> list) {
		super(context, list, R.layout.view_search_history);
	}

	@Override
	protected void bind(View view, SearchHistory searchHistory) {
		((TextView) view.findViewById(R.id.tv_search_q)).setText(searchHistory.getQ());
		((TextView) view.findViewById(R.id.tv_cat_value)).setText(CatState.getStateById(searchHistory.getCat_id()).getName());
	}
}
