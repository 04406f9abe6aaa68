package com.milevan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.milevan.R;
import com.milevan.ui.ClassifyActivity;

import java.util.ArrayList;

/**
 * 筛选弹窗中的一组选项，至多选中一项；再点已选中的一项则取消选择
 */
public class FiltrateAdapter extends BaseAdapter {
	private ClassifyActivity context;
	private ArrayList<String> list;
	private String selectStr = "";

	public FiltrateAdapter(ClassifyActivity context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	public String getSelectStr() {
		return selectStr;
	}

	public void setSelectStr(String selectStr) {
		this.selectStr = selectStr;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_filtrate, parent, false);
		}
		final String value = getItem(position);
		CheckBox rb_value = (CheckBox) view.findViewById(R.id.rb_value);
		rb_value.setText(value);
		rb_value.setChecked(value.equals(selectStr));
		rb_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectStr(value.equals(selectStr) ? "" : value);
				context.textChange();
			}
		});
		return view;
	}
}
