/*
 * Shows each gift as its icon, loaded by the Universal Image Loader. Arrays.asList gives a
 * fixed-size list backed by the array, so rows cannot be added or removed.
 */
package com.milevan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.milevan.R;
import com.milevan.bean.Gifts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

/**
 * 详情页的赠品图标
 */
public class GiftsAdapter extends RowAdapter<Gifts> {

	public GiftsAdapter(Context context, Gifts[] gifts) {
		super(context, Arrays.asList(gifts), R.layout.item_gifts);
	}

	@Override
	protected void bind(View view, Gifts gift) {
		ImageLoader.getInstance().displayImage(gift.getIcon(), (ImageView) view.findViewById(R.id.gifts_image));
	}
}
