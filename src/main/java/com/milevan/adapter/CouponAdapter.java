/*
 * Shows coupons as rows, choosing an available or a disabled row layout for each one. A coupon
 * counts as available only when its deadline is still in the future and its use time is "0". The
 * deadline is text parsed to an int and converted by DateUtil. Every bind inflates a fresh row, so
 * a row built with one layout is never reused for the other.
 */
package com.milevan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.bean.Coupon;
import com.milevan.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class CouponAdapter extends BaseAdapter{
	Context context;
	ArrayList<Coupon> list;
	public CouponAdapter(Context context, ArrayList<Coupon> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Coupon getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final Coupon coupon = list.get(position);
		// The deadline text must parse as an int, or getView throws NumberFormatException.
		final Date deadline = DateUtil.TimestampToDate(Integer.parseInt(coupon.getDeadline()));
		// A new formatter is built on each call and formats in the device's default time zone.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		final String deadline_str = sdf.format(deadline);
		final Date curDate = new Date(System.currentTimeMillis());
		ViewHolder holder;
		if (view == null) {
			holder=new ViewHolder();
		}else {
			holder=(ViewHolder)view.getTag();
		}
		View item;
		// Example: a deadline one hour ahead with use time "0" gives the available layout. A past
		// deadline, a deadline equal to now, or any other use time gives the disabled one.
		if (deadline.getTime() - curDate.getTime() > 0 && coupon.getUse_time().equals("0")) {
		item = LayoutInflater.from(context).inflate(R.layout.item_daijinquan_available, null);
		} else {
		item = LayoutInflater.from(context).inflate(R.layout.item_daijinquan_disable, null);
		}
		// The holder obtained above is replaced, because the row is always newly inflated.
		holder=new ViewHolder();
		holder.tv_daijinquan_title= (TextView) item.findViewById(R.id.tv_daijinquan_title);
		holder.tv_daijinquan_time=(TextView) item.findViewById(R.id.tv_daijinquan_time);
		holder.tv_daijinquan_money=(TextView) item.findViewById(R.id.tv_daijinquan_money);
		item.setTag(holder);
		holder.tv_daijinquan_title.setText(coupon.getTitle() + "");
		holder.tv_daijinquan_time.setText("有效期至:"+deadline_str);
		// The amount is shown as given after the yuan sign, without formatting or rounding.
		holder.tv_daijinquan_money.setText("¥"+coupon.getMoney());
		return item;
	}
	static class ViewHolder{
		TextView tv_daijinquan_title;
		TextView tv_daijinquan_time;
		TextView tv_daijinquan_money;
	}
		
}
