/*
 * Renders Homepage items as list rows. Each row shows the title, alias, market and discounted
 * price, gift text, type label and view count, plus a cover image loaded through the shared
 * ImageLoader. Rows are inflated once and recycled through a ViewHolder stored in the view tag.
 * Image placeholders and caching come from the app-wide defaults set when ImageLoader is
 * initialised.
 */
package com.milevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.milevan.R;
import com.milevan.bean.Homepage;

import java.util.List;

public class DetailsAdapter extends BaseAdapter {
	Context context;
	List<Homepage> list;

	public DetailsAdapter(Context context, List<Homepage> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Homepage getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View mview, ViewGroup parent) {
		ViewHolder holder;
		if (mview == null) {
			// Inflated with a null parent, so the root layout parameters from the XML are not
			// applied.
			mview = LayoutInflater.from(context).inflate(
					R.layout.view_homepage_item, null);
			holder = new ViewHolder();
			holder.text_tilte = (TextView) mview
					.findViewById(R.id.text_tilte_homepage);
			holder.alias = (TextView) mview
					.findViewById(R.id.text_title_homepage_fu);
			holder.market_price = (TextView) mview
					.findViewById(R.id.details_text_yuanjia_homepage);
			holder.milevan_price = (TextView) mview
					.findViewById(R.id.details_text_xianjia_homepage);
			holder.gift_str = (TextView) mview.findViewById(R.id.li_ping);
			holder.cover = (ImageView) mview
					.findViewById(R.id.details_image_title_home_page);
			holder.model_type_str = (TextView) mview
					.findViewById(R.id.model_type_str);
			holder.view_count = (TextView) mview.findViewById(R.id.view_count);
			holder.text_age1 = (TextView) mview
					.findViewById(R.id.homepage_text_age1);
			holder.text_age2 = (TextView) mview
					.findViewById(R.id.homepage_text_age2);
			holder.text_age3 = (TextView) mview
					.findViewById(R.id.homepage_text_age3);
			holder.text_age4 = (TextView) mview
					.findViewById(R.id.homepage_text_age4);
			holder.text_age5 = (TextView) mview
					.findViewById(R.id.homepage_text_age5);
			mview.setTag(holder);
		} else {
			holder = (ViewHolder) mview.getTag();
		}

		Homepage m = getItem(position);
		holder.text_tilte.setText(m.getTitle());
		holder.alias.setText(m.getAlias());
		// Example: a market price of 399 shows "市场价：399", and a price of 299 shows "¥299/人".
		holder.market_price.setText("市场价：" + m.getMarket_price());
		holder.milevan_price.setText("¥" + m.getMilevan_price() + "/人");
		holder.gift_str.setText(m.getGift_str());
		// The cover URL is rewritten from https: to http: before loading; a null cover throws
		// here.
		ImageLoader.getInstance().displayImage(m.getCover().replace("https:", "http:"),
				holder.cover);
		holder.model_type_str.setText(m.getModel_type_str());
		// String.valueOf sends the count as text, so setText cannot read a number as a string
		// resource id.
		holder.view_count.setText(String.valueOf(m.getView_count()));
		int has_teacher=m.getId();

		return mview;
	}

	/**
	 * Holds the row's views, looked up once for each inflated row.
	 */
	static class ViewHolder {
		TextView text_tilte;
		TextView alias;
		TextView aliastext_alias;
		TextView ages;
		TextView has_teacher;
		TextView market_price;
		TextView milevan_price;
		TextView gift_str;
		ImageView cover;
		TextView model_type_str;
		TextView view_count;
		TextView text_age1;
		TextView text_age2;
		TextView text_age3;
		TextView text_age4;
		TextView text_age5;
	}

}
