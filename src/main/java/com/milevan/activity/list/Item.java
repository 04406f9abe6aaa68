/*
 * A list row on the same near_huodong_item layout that shows a photo, title, address with location
 * icon, price and distance for one BaseActivityMessage.
 */
package com.milevan.activity.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.milevan.R;
import com.milevan.activity.message.BaseActivityMessage;
import com.milevan.android.App;

public class Item extends RelativeLayout {
	SpannableStringBuilder builder = new SpannableStringBuilder();
	ImageView image;
	TextView describle, title, address, money, distance;

	public Item(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.near_huodong_item, this, true);

		image = (ImageView) findViewById(R.id.photo);
		title = (TextView) findViewById(R.id.name);
		address = (TextView) findViewById(R.id.address);

		money = (TextView) findViewById(R.id.money);
		distance = (TextView) findViewById(R.id.distence);
		distance.setVisibility(GONE);
	}

	public Item(Context context) {
		this(context, null);
	}

	public Item(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public void update(BaseActivityMessage provider) {
		ImageLoader.getInstance().displayImage(provider.getPicUrl(), image, App.OPTIONS_ROUND_PIC);
		title.setText(provider.getName());
		address.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.user_huodong_location), null, null, null);
		address.setText(provider.getAddress());
		// Same choice as DefaultHuodongItem: non-empty moneyStr wins, "0" or a money of zero or
		// less shows 免费, else a ¥ prefix; here every case uses size 20.
		if (TextUtils.isEmpty(provider.getMoneyStr())) {
			if (provider.getMoney() > 0) {
				money.setTextSize(20);
				money.setText("¥" + provider.getMoney());
			} else {
				money.setTextSize(20);
				money.setText("免费");
			}
		} else {
			if ("0".equals(provider.getMoneyStr())) {
				money.setTextSize(20);
				money.setText("免费");
			} else {
				money.setTextSize(20);
				money.setText("¥" + provider.getMoneyStr());
			}
		}
		// Distance is shown in km after dividing by 1000 and hidden when zero or negative.
		if (provider.getDistance() > 0) {
			distance.setVisibility(VISIBLE);
			distance.setText(new StringBuilder(App.RATE_FORMAT.format((provider.getDistance() / 1000.0))).append("km").toString());
		} else {
			distance.setVisibility(GONE);
		}
		TextUtils.isEmpty(provider.getCommond());
	}

}
