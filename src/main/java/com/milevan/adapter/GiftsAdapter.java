package com.milevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.milevan.R;
import com.milevan.bean.Gifts;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 详情页的赠品图标
 */
public class GiftsAdapter extends BaseAdapter {
	private Context context;
	private Gifts[] gifts;

	public GiftsAdapter(Context context, Gifts[] gifts) {
		this.context = context;
		this.gifts = gifts;
	}

	@Override
	public int getCount() {
		return gifts.length;
	}

	@Override
	public Gifts getItem(int position) {
		return gifts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_gifts, parent, false);
		}
		ImageView gifts_image = (ImageView) view.findViewById(R.id.gifts_image);
		ImageLoader.getInstance().displayImage(getItem(position).getIcon(), gifts_image);
		return view;
	}
}
