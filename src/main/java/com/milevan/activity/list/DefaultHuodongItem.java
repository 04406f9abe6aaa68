/*
 * A list row inflated from near_huodong_item that fills a photo, name, second text line, price and
 * distance from one BaseActivityMessage. update shows the address with a location icon,
 * updateHotActivityList shows the commond text with no icon, and both apply the same price and
 * distance rules. updateImage can replace the photo with a larger, square-clipped picture.
 */
package com.milevan.activity.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.milevan.tools.ELog;
import com.milevan.tools.ImageTools;

import java.io.File;

public class DefaultHuodongItem extends RelativeLayout {
	private SpannableStringBuilder builder = new SpannableStringBuilder();
	private ImageView photo;
	private TextView buttomMiddle, buttomRight, name, content, buttomLeft;

	public DefaultHuodongItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.near_huodong_item, this, true);

		photo = (ImageView) findViewById(R.id.photo);
		name = (TextView) findViewById(R.id.name);
		content = (TextView) findViewById(R.id.address);

		buttomRight = (TextView) findViewById(R.id.money);
		buttomLeft = (TextView) findViewById(R.id.distence);
		// Distance stays hidden until an update supplies a positive value.
		buttomLeft.setVisibility(GONE);
	}

	public DefaultHuodongItem(Context context) {
		this(context, null);
	}

	public DefaultHuodongItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public void update(BaseActivityMessage bean) {
		ImageLoader.getInstance().displayImage(bean.getPicUrl(), photo, App.OPTIONS_ROUND_PIC);
		name.setText(bean.getName());
		// Each update method sets this drawable itself, so whichever runs last decides whether the
		// icon shows.
		content.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.user_huodong_location), null, null, null);
		content.setText(bean.getAddress());
		// A non-empty moneyStr wins over getMoney. Example: moneyStr empty, money 35 gives ¥35 at
		// 18; moneyStr "0" gives 免费 at 20; moneyStr "12.5" gives ¥12.5. Only the exact text "0"
		// counts as free.
		if (TextUtils.isEmpty(bean.getMoneyStr())) {
			if (bean.getMoney() > 0) {
				buttomRight.setTextSize(18);
				buttomRight.setText("¥" + bean.getMoney());
			} else {
				buttomRight.setTextSize(20);
				buttomRight.setText("免费");
			}
		} else {
			if ("0".equals(bean.getMoneyStr())) {
				buttomRight.setTextSize(20);
				buttomRight.setText("免费");
			} else {
				buttomRight.setTextSize(18);
				buttomRight.setText("¥" + bean.getMoneyStr());
			}
		}
		if (bean.getDistance() > 0) {
			buttomLeft.setVisibility(VISIBLE);
			// The value is divided by 1000 and suffixed km; 2500 is formatted as 2.5 by
			// App.RATE_FORMAT.
			buttomLeft.setText(new StringBuilder(App.RATE_FORMAT.format((bean.getDistance() / 1000.0))).append("km").toString());
		} else {
			buttomLeft.setVisibility(GONE);
		}
	}

	@SuppressLint("NewApi")
	public void updateHotActivityList(BaseActivityMessage bean) {
		ImageLoader.getInstance().displayImage(bean.getPicUrl(), photo, App.OPTIONS_ROUND_PIC);
		name.setText(bean.getName());
		// An empty commond is set as plain text; a non-empty one is shown through
		// getCommondBuilder.
		if (TextUtils.isEmpty(bean.getCommond())) {
			content.setText(bean.getCommond());
		} else {
			content.setText(bean.getCommondBuilder());
		}
		content.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
		if (TextUtils.isEmpty(bean.getMoneyStr())) {
			if (bean.getMoney() > 0) {
				buttomRight.setTextSize(18);
				buttomRight.setText("¥" + bean.getMoney());
			} else {
				buttomRight.setTextSize(20);
				buttomRight.setText("免费");
			}
		} else {
			if ("0".equals(bean.getMoneyStr())) {
				buttomRight.setTextSize(20);
				buttomRight.setText("免费");
			} else {
				buttomRight.setTextSize(18);
				buttomRight.setText("¥" + bean.getMoneyStr());
			}
		}
		if (bean.getDistance() > 0) {
			buttomLeft.setVisibility(VISIBLE);
			buttomLeft.setText(new StringBuilder(App.RATE_FORMAT.format((bean.getDistance() / 1000.0))).append("km").toString());
		} else {
			buttomLeft.setVisibility(GONE);
		}
	}

	/**
	 * Delegates to update(bean); the flag does not change what is shown.
	 */
	public void update(BaseActivityMessage bean, boolean openHuodongtype) {
		update(bean);
	}

	/**
	 * Asks for the URL sized to big_photo_size. A disk-cached file is decoded and clipped to a
	 * square on the calling thread; otherwise ImageLoader loads it with OPTIONS_PIC instead of the
	 * rounded options.
	 */
	public void updateImage(BaseActivityMessage b) {
		ELog.e("正在加载图片");
		String url = b.getPicUrl(getResources().getDimensionPixelSize(R.dimen.big_photo_size));
		File file = ImageLoader.getInstance().getDiskCache().get(url);
		if (file != null && file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			bitmap = ImageTools.clip2square(bitmap);
			photo.setImageBitmap(bitmap);
		} else {
			ImageLoader.getInstance().displayImage(url, photo, App.OPTIONS_PIC);
		}
	}
}
