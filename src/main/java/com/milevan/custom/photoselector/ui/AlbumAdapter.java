/*
 * Lists AlbumModel rows with cover, name and photo count, reusing recycled rows through a
 * ViewHolder stored as the row's tag. It holds the very list it was given, so update and the
 * caller share one list.
 */
package com.milevan.custom.photoselector.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.custom.photoselector.model.AlbumModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表：封面、名称、张数，选中的相册带标记
 */
public class AlbumAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AlbumModel> models;

	public AlbumAdapter(Context context, ArrayList<AlbumModel> models) {
		this.context = context;
		this.models = models;
	}

	/**
	 * Clears the held list before copying, so passing that same list in leaves it empty.
	 */
	public void update(List<AlbumModel> models) {
		this.models.clear();
		this.models.addAll(models);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the order of the list, not the albums.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_layout_album, parent, false);
			holder = new ViewHolder();
			holder.iv_album = (ImageView) convertView.findViewById(R.id.iv_album_la);
			holder.iv_index = (ImageView) convertView.findViewById(R.id.iv_index_la);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_la);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count_la);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AlbumModel album = models.get(position);
		// A row without a cover has its image cleared, so a recycled row does not keep the
		// previous album's cover.
		if (album.getRecent() != null) {
			ImageLoader.getInstance().displayImage("file://" + album.getRecent(), holder.iv_album);
		} else {
			holder.iv_album.setImageDrawable(null);
		}
		holder.tv_name.setText(album.getName());
		// The count takes the 张 suffix, e.g. 12 shows as 12张.
		holder.tv_count.setText(album.getCount() + "张");
		holder.iv_index.setVisibility(album.isCheck() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_album, iv_index;
		TextView tv_name, tv_count;
	}
}
