/*
 * Binds a list of study-tour records to row views: each row shows a remote photo, title, crowd
 * text, price and a follower count. The caller supplies records through setData, and getView
 * reuses a recycled row through the holder kept in its tag, then fills every field from the record
 * at that position.
 */
package com.milevan.activity.studytour;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.milevan.R;

import java.util.ArrayList;
import java.util.List;

public class StudyTourAdapter extends BaseAdapter{

	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups; it is stored as
	 * the row's tag.
	 */
	class ViewHolder {
		private ImageView iv;
		private TextView tv_name;
		private TextView tv_fits;
		private TextView tv_price;
		private TextView tv_concerns;
	}
	
	private Context context;
	private List<StudyTourBean.Studydata> data = new ArrayList<StudyTourBean.Studydata>();
	private SpannableStringBuilder builder = new SpannableStringBuilder();

	/**
	 * Keeps the given list by reference and does not notify observers, so the caller must call
	 * notifyDataSetChanged afterwards; the list must be non-null because getCount reads its size.
	 */
	public void setData(List<StudyTourBean.Studydata> data){
		this.data = data;
	}
	
	public StudyTourAdapter(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk, and the small_bg drawable shows while loading,
		// for an empty URI and on failure.
		options = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.cacheInMemory(true).showStubImage(R.drawable.small_bg)
				.showImageOnLoading(R.drawable.small_bg)
				.showImageForEmptyUri(R.drawable.small_bg)
				.showImageOnFail(R.drawable.small_bg).build();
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
		ViewHolder vh = new ViewHolder();
		// A null convertView means there is no row to recycle: inflate one, look up its children
		// once and keep them in the tag; otherwise the holder comes back from the tag.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.studytour_item,null);
			vh.iv = (ImageView) convertView.findViewById(R.id.photo);
			vh.tv_name = (TextView) convertView.findViewById(R.id.name);
			vh.tv_fits = (TextView) convertView.findViewById(R.id.fits);
			vh.tv_price = (TextView) convertView.findViewById(R.id.money);
			vh.tv_concerns = (TextView) convertView.findViewById(R.id.concerns);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(data.get(position).getPic(), vh.iv, options);
		vh.tv_name.setText(data.get(position).getTitle());
		vh.tv_fits.setText(data.get(position).getCrowd());
		String money = data.get(position).getPrice();
		// A null price shows 免费; any other value gets a ￥ prefix, so a price of 1200 shows as
		// ￥1200.
		if (money==null)
		{
			vh.tv_price.setTextSize(18.0f);
			vh.tv_price.setText("免费");
		} else{

			vh.tv_price.setTextSize(18.0f);
			vh.tv_price.setText("￥"+money);
		}
		
		// The follower count is placed before the 人关注 suffix, so 35 becomes 35人关注.
		vh.tv_concerns.setText(data.get(position).getHots()+"人关注");
		
		return convertView;
	}
	
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
}
