/*
 * List adapter that renders show entries. Each row gets an image loaded by Universal Image Loader
 * from getImgPath, the theme name as its title and the scenery name as its content. The list is
 * swapped in by setdata and read by position, and rows reuse their views through a ViewHolder kept
 * in the view tag.
 */
package com.milevan.activity.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.milevan.R;
import com.milevan.activity.jingdian.Famousbean;

import java.util.ArrayList;
import java.util.List;

public class PlayAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount returns 0 until setdata is called.
	 */
	private List<Famousbean> data = new ArrayList<Famousbean>();
	private ImageLoader imgloader;
	private DisplayImageOptions options;
	private RelativeLayout imgContainer;
	private int screenWidth;
	
	public PlayAdapter(Context cx)
	{
		context  = cx;
		inflater = LayoutInflater.from(context);
		imgloader = ImageLoader.getInstance();
		// Images are cached in memory and on disk, and small_bg is shown while loading, for an
		// empty URI and on failure.
		options = new DisplayImageOptions.Builder()
		.cacheOnDisc(true)
		.cacheInMemory(true)
		.showStubImage(R.drawable.small_bg)
		.showImageOnLoading(R.drawable.small_bg)
		.showImageForEmptyUri(R.drawable.small_bg)
		.showImageOnFail(R.drawable.small_bg)
		.build();
	}
	/**
	 * Keeps the caller's list itself, so later changes to it show once notifyDataSetChanged is
	 * called.
	 */
	public void setdata(List<Famousbean> data) {
		this.data = data;
	}
	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int i) {

		return data.get(i);
	}

	@Override
	public long getItemId(int i) {

		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {

		ViewHolder vh = new ViewHolder();
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.play_item, null);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv);
			vh.activityname = (TextView) convertView.findViewById(R.id.activityname);
			vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vh.price = (TextView) convertView.findViewById(R.id.nowprice);
			vh.oldprice = (TextView) convertView.findViewById(R.id.oldprice);
			vh.sale = (TextView) convertView.findViewById(R.id.sale);
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call, because a recycled row still holds the previous
		// entry's image and text.
		imgloader.displayImage(data.get(i).getImgPath(),vh.iv, options);
		vh.activityname.setText(data.get(i).getThemeName());
		vh.tv_content.setText(data.get(i).getSceneryName());
		return convertView;
	}

	class ViewHolder {

		private ImageView iv;
		private TextView tv_content,price,oldprice,sale,activityname;
	}
}
