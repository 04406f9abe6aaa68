/*
 * Lists messages, each row showing a title, the detail text and a time formatted by
 * DateUtil.timestampToString. Rows are inflated against the parent without attaching and are
 * reused through a ViewHolder kept in the tag.
 */
package com.milevan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.bean.M_Message;
import com.milevan.util.DateUtil;

import java.util.ArrayList;

public class MyMessageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Activity activity;
	/**
	 * The constructor replaces this empty list with the caller's list, which is shared rather than
	 * copied.
	 */
	private ArrayList<M_Message> m_messages = new ArrayList<M_Message>();

	public MyMessageAdapter(Activity activity,
			ArrayList<M_Message> m_messages) {
		this.m_messages = m_messages;
		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return m_messages.size();
	}

	@Override
	public M_Message getItem(int position) {
		return m_messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Passing the parent with attachToRoot false applies the layout's own size parameters
			// without adding the row here.
			convertView = mInflater.inflate(
					R.layout.view_item_message_center_news, parent, false);
			viewHolder.tv_msg = (TextView) convertView
					.findViewById(R.id.tv_msg);
			viewHolder.tv_msg_time = (TextView) convertView
					.findViewById(R.id.tv_msg_time);
			viewHolder.tv_mes_title = (TextView) convertView
					.findViewById(R.id.tv_mes_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		M_Message m_message = getItem(position);
		// The raw message time goes straight to DateUtil, which decides its unit and output
		// format.
		String Msg_time = DateUtil.timestampToString(m_message.getTime());
		viewHolder.tv_mes_title.setText(m_message.getTitle());
		viewHolder.tv_msg_time.setText(Msg_time);
		viewHolder.tv_msg.setText(m_message.getDetail());

		return convertView;
	}

	/**
	 * Caches the row's three text views.
	 */
	class ViewHolder {
		private TextView tv_msg;
		private TextView tv_msg_time;
		private TextView tv_mes_title;
	}
}
