package com.milevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.bean.CatState;
import com.milevan.bean.SearchHistory;

import java.util.ArrayList;

/**
 * 搜索历史：关键字和搜索的类目
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SearchHistory> list;

	public SearchHistoryAdapter(Context context, ArrayList<SearchHistory> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SearchHistory getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.view_search_history, parent, false);
		}
		SearchHistory searchHistory = getItem(position);
		((TextView) view.findViewById(R.id.tv_search_q)).setText(searchHistory.getQ());
		((TextView) view.findViewById(R.id.tv_cat_value)).setText(CatState.getStateById(searchHistory.getCat_id()).getName());
		return view;
	}
}
