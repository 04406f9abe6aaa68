package com.milevan.mv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevan.IntentUtil;
import com.milevan.R;
import com.milevan.android.App;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * MV 列表：每组一个标题行，其后是该组的视频行；点视频打开它的播放页
 */
public class PrefixVideoAdapter extends BaseAdapter {
	private Context cx;
	/** 每行：PrefixVideoGroup(标题行) 或 PrefixVideo */
	private List<Object> rows = new ArrayList<Object>();

	public PrefixVideoAdapter(Context cx) {
		this.cx = cx;
	}

	public void setData(List<PrefixVideoGroup> groups) {
		rows.clear();
		for (PrefixVideoGroup g : groups) {
			rows.add(g);
			rows.addAll(g.items);
		}
		notifyDataSetChanged();
	}

	public void onItemClick(int position) {
		if (rows.get(position) instanceof PrefixVideo) {
			PrefixVideo v = (PrefixVideo) rows.get(position);
			IntentUtil.gotoWebView(cx, v.url, v.title, false, v.pic);
		}
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return rows.get(position) instanceof PrefixVideoGroup ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object row = rows.get(position);
		if (row instanceof PrefixVideoGroup) {
			TextView head = convertView != null ? (TextView) convertView
					: (TextView) LayoutInflater.from(cx).inflate(R.layout.mv_group_item, parent, false);
			head.setText(((PrefixVideoGroup) row).title);
			return head;
		}
		View view = convertView != null ? convertView : LayoutInflater.from(cx).inflate(R.layout.mv_video_item, parent, false);
		PrefixVideo v = (PrefixVideo) row;
		ImageLoader.getInstance().displayImage(v.pic, (ImageView) view.findViewById(R.id.photo), App.OPTIONS_ROUND_PIC);
		((TextView) view.findViewById(R.id.name)).setText(v.title);
		return view;
	}
}
