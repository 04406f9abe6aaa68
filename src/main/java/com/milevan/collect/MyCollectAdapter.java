/*
 * Binds a list of MyCollectBean.Item to inflated mycollect_item rows for a ListView, and reuses
 * rows through a ViewHolder kept in each view's tag. The picture loads from its URL through
 * ImageLoader.
 */
package com.milevan.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.milevan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the collection list: picture, title, fit age and price.
 */
public class MyCollectAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Starts empty rather than null so getCount works before setData is called.
	 */
	private List<MyCollectBean.Item> data = new ArrayList<MyCollectBean.Item>();

	class ViewHolder {
		ImageView iv;
		TextView title, age, price;
	}

	public MyCollectAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list by reference, so the ListView only shows the new rows after
	 * notifyDataSetChanged; a null list would fail in getCount.
	 */
	public void setData(List<MyCollectBean.Item> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A null convertView means there is no row to recycle, so the row is inflated once and its
		// four child views are cached, letting later binds skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mycollect_item, parent, false);
			vh = new ViewHolder();
			vh.iv = (ImageView) convertView.findViewById(R.id.iv);
			vh.title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.age = (TextView) convertView.findViewById(R.id.tv_content);
			vh.price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		MyCollectBean.Item item = data.get(position);
		ImageLoader.getInstance().displayImage(item.getTcTourImg(), vh.iv);
		vh.title.setText(item.getTcTourTitle());
		vh.age.setText(item.getTcTourAge());
		// The price string is shown as is after a yuan sign, so 199 becomes ￥199.
		vh.price.setText("￥" + item.getTcTourPrice());
		return convertView;
	}
}
