/*
 * Base for lists where every row uses one layout. getView inflates that layout only when no reused
 * view is offered, and then always calls bind. A subclass must therefore set every part of the row
 * on each call. Item ids are the positions.
 */
package com.milevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 一项一行的列表：行用给定的布局，由子类填内容
 */
public abstract class RowAdapter<T> extends BaseAdapter {
	protected Context context;
	/**
	 * Protected so a subclass can swap the list, as IndentAdapter does; call notifyDataSetChanged
	 * afterwards so the rows are redrawn.
	 */
	protected List<T> list;
	private int layout;

	public RowAdapter(Context context, List<T> list, int layout) {
		this.context = context;
		this.list = list;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// With attachToRoot false, the parent only supplies layout params; the list adds the
			// row itself.
			view = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		bind(view, getItem(position));
		return view;
	}

	protected abstract void bind(View view, T item);
}
