/*
 * Turns a DiscussListBean into list rows, one per entry of its result list, each showing an
 * avatar, the comment text, a date, a nickname and a level icon. ActivityDiscuss swaps the data in
 * with setData and then calls notifyDataSetChanged. Until then, the default empty bean gives zero
 * rows.
 */
package com.milevan.activity.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.milevan.R;
import com.milevan.android.App;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityDiscussAdapter extends BaseAdapter
{
	private DiscussListBean bean = new DiscussListBean();
	private LayoutInflater inflater;
	private Context context;

	public ActivityDiscussAdapter(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public void setData(DiscussListBean bean)
	{
		this.bean = bean;
	}

	public int getCount()
	{
		// A bean whose result list is null counts as empty, so a reply without a list shows no
		// rows.
		return bean.getResult() != null ? bean.getResult().size() : 0;
	}

	public Object getItem(int arg0)
	{
		return bean.getResult().get(arg0);
	}

	public long getItemId(int arg0)
	{
		return arg0;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public View getView(int position, View convertView, ViewGroup arg2)
	{
		// Row views are recycled: a new row stores its looked-up children as its tag, and a reused
		// row reads them back instead of searching again.
		ViewHolder vh = new ViewHolder();
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.huodong_comment_list_item, null);
			vh.photo = (ImageView) convertView.findViewById(R.id.photo);
			vh.content = (TextView) convertView.findViewById(R.id.content);
			vh.time = (TextView) convertView.findViewById(R.id.time);
			vh.nick = (TextView) convertView.findViewById(R.id.nick);
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}

		if (bean.getResult().get(position).getHeadImage() != null)
		{
			ImageLoader.getInstance().displayImage(bean.getResult().get(position).getHeadImage(), vh.photo, App.CIRCLE_IMAGE_LOADING_LISTENER);
		}
		vh.content.setText(bean.getResult().get(position).getCommentContent());
		vh.time.setText(coverTime((long) bean.getResult().get(position).getCommentTime()));
		if (bean.getResult().get(position).getNickName() != null)
		{
			vh.nick.setText(bean.getResult().get(position).getNickName());
		}

		// Level 1 gets the first icon; every other value gets the second.
		if (bean.getResult().get(position).getLevel() == 1)
		{
			// Relative compound drawables need API 17, which is why this method carries
			// @TargetApi.
			vh.nick.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.huodong_comment_haoping), null);
		}
		else
		{
			vh.nick.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.huodong_comment_chaping), null);
		}

		return convertView;
	}

	private String coverTime(long t)
	{
		// The value is taken as seconds since the epoch and formatted in the device's default time
		// zone: 86400 becomes 86,400,000 ms, which shows as 1970-01-02 when that zone is UTC.
		long time = t * 1000;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String sd = sdf.format(new Date(time));
		return sd;
	}

	class ViewHolder
	{
		private ImageView photo;
		private TextView content;
		private TextView time;
		private TextView nick;
	}
}
