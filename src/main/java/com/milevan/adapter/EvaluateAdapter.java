/*
 * Shows evaluation entries as rows with a round avatar, the author, the creation time and the
 * content text. Views are inflated once per row and reused through a ViewHolder kept in the tag.
 * The avatar is loaded asynchronously by the shared ImageLoader.
 */
package com.milevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.milevan.R;
import com.milevan.bean.MyEvaluate;
import com.milevan.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter extends BaseAdapter {
	Context context;
	List<MyEvaluate> list;

	public EvaluateAdapter(Context context, ArrayList<MyEvaluate> listData) {
		super();
		this.context = context;
		// Stores the caller's list, so changes to it appear after notifyDataSetChanged.
		list = listData;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyEvaluate getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.view_pingjia_item, null);
			holder = new ViewHolder();
			holder.touxiang = (CircleImageView) view
					.findViewById(R.id.touxiang_pingjia);
			holder.pingjia_user = (TextView) view
					.findViewById(R.id.pingjia_user);
			holder.user_date = (TextView) view.findViewById(R.id.user_date);
			holder.pinjia_content = (TextView) view
					.findViewById(R.id.pinjia_content);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		MyEvaluate m;
		m = getItem(position);
		// https: is swapped for http: before loading; a null avatar URL throws a
		// NullPointerException.
		ImageLoader.getInstance().displayImage(m.getAvatar().replace("https:", "http:"),
				holder.touxiang);
		// If the author, time or content is null, String.valueOf shows the text "null" instead of
		// throwing.
		holder.pingjia_user.setText(String.valueOf(m.getAuthor()));
		holder.user_date.setText(String.valueOf(m.getCreate_time()));
		holder.pinjia_content.setText(String.valueOf(m.getContent()));
		return view;
	}

	static class ViewHolder {
		CircleImageView touxiang;
		TextView pingjia_user;
		TextView user_date;
		TextView pinjia_content;
	}
}
