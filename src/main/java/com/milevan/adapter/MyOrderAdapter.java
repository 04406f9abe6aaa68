/*
 * Binds a list of Order objects to rows of an Android list, one row layout per visible position.
 * getView reuses a recycled row when the list passes one and reads its cached child views from a
 * ViewHolder stored as the row's tag; otherwise it inflates the layout and caches the views. Each
 * bind reads the order's fields, picks the status texts and the buy button's visibility from the
 * state id, loads the cover through the shared ImageLoader and sets the order-type icon from the
 * category id.
 */
package com.milevan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.milevan.R;
import com.milevan.bean.Order;

import java.util.ArrayList;

public class MyOrderAdapter extends BaseAdapter {

	private ArrayList<Order> children = new ArrayList<>();
	private Activity context;
	private LayoutInflater mInflater;

	public MyOrderAdapter(Activity context, ArrayList<Order> children) {
		super();
		this.context = context;
		this.children = children;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return children.size();
	}

	@Override
	public Order getItem(int arg0) {
		return children.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is only the position, so an id does not stay with an order when the list
		// changes.
		return arg0;
	}

	@Override
	public View getView(final int pos, View convertview, ViewGroup arg2) {

		ViewHolder holder = null;

		if (convertview == null) {
			// Passing the parent with attachToRoot false lets the row take layout parameters
			// suited to the parent while the list stays in charge of attaching it.
			convertview = mInflater.inflate(R.layout.view_item_my_order, arg2,
					false);
			holder = new ViewHolder();
			holder.tv_title_item = (TextView) convertview
					.findViewById(R.id.tv_title_item);
			holder.tv_pay_status = (TextView) convertview
					.findViewById(R.id.tv_pay_status);
			holder.tv_pay_status_item = (TextView) convertview
					.findViewById(R.id.tv_pay_status_item);
			holder.tv_content = (TextView) convertview
					.findViewById(R.id.tv_content);
			holder.tv_leave_time = (TextView) convertview
					.findViewById(R.id.tv_leave_time);
			holder.tv_location = (TextView) convertview
					.findViewById(R.id.tv_location);
			holder.tv_price = (TextView) convertview
					.findViewById(R.id.tv_price);
			holder.tv_buy = (TextView) convertview
					.findViewById(R.id.tv_buy);
			holder.iv_item = (ImageView) convertview.findViewById(R.id.iv_item);
			holder.iv_order_type = (ImageView) convertview.findViewById(R.id.iv_order_type);
			// The holder rides on the view's tag, so a recycled row skips every findViewById
			// lookup.
			convertview.setTag(holder);

		} else {

			holder = (ViewHolder) convertview.getTag();
		}

		Order order = getItem(pos);
		String cover = order.getCover();
		String title = order.getTitle();
		String current_state_id = order.getCurrent_state_id();
		String current_state = order.getCurrent_state();
		String price = String.valueOf(order.getPrice());
		String days = order.getDays();
		String model_type_str = order.getModel_type_str();
		String city = order.getCity();
		String start_date = order.getStart_date();
		String cat_id = order.getCat_id();

		// a recycled row may still have these hidden from a cancelled order
		holder.tv_pay_status_item.setVisibility(View.VISIBLE);
		holder.tv_price.setVisibility(View.VISIBLE);

		// Each branch sets the status text and tv_buy because a recycled row keeps what the
		// previous order left; a state id other than "1" to "4" leaves those from the earlier row,
		// and a null id throws.
		if (current_state_id.equals("1")) {// 待支付
			
			holder.tv_pay_status.setText("待付款");
			holder.tv_pay_status_item.setText("预付款");
			holder.tv_buy.setVisibility(View.VISIBLE);
			
		} else if (current_state_id.equals("2")) {// 进行中
			
			holder.tv_buy.setVisibility(View.GONE);
			holder.tv_pay_status.setText("待出发");
			holder.tv_pay_status_item.setText("预付款");
			
		} else if (current_state_id.equals("3")) {// 已取消

			holder.tv_buy.setVisibility(View.GONE);
			holder.tv_pay_status.setText("已取消");
			holder.tv_pay_status_item.setVisibility(View.GONE);
			holder.tv_price.setVisibility(View.GONE);
			
		} else if (current_state_id.equals("4")) {// 已完成
			
			holder.tv_buy.setVisibility(View.GONE);
			holder.tv_pay_status.setText("已完成");
			holder.tv_pay_status_item.setText("实付金额");
		}

		ImageLoader.getInstance().displayImage(cover.replace("https:", "http:"),
				holder.iv_item);
		holder.tv_price.setText("¥" + price);
		holder.tv_title_item.setText(model_type_str);
		holder.tv_content.setText(title);
		holder.tv_leave_time.setText(start_date + "出发  历时" + days + "天");
		holder.tv_location.setText(city);
		// Category ids "1" to "5" each pick an icon; any other id keeps the icon the recycled row
		// last showed.
		if (cat_id.equals("1")){
			holder.iv_order_type.setImageResource(R.drawable.order_jingwai);
		}else if(cat_id.equals("2")){
			holder.iv_order_type.setImageResource(R.drawable.order_guonei);
		}else if(cat_id.equals("3")){
			holder.iv_order_type.setImageResource(R.drawable.order_zhoubian);
		}else if(cat_id.equals("4")){
			holder.iv_order_type.setImageResource(R.drawable.order_xialinyin);
		}else if(cat_id.equals("5")){
			holder.iv_order_type.setImageResource(R.drawable.order_youxue);
		}
		
		return convertview;
	}

	/**
	 * Holds one row's child views so they are looked up once, when the row is inflated.
	 */
	class ViewHolder {

		private TextView tv_price;
		private ImageView iv_item;
		private TextView tv_title_item;
		private TextView tv_pay_status;
		private TextView tv_pay_status_item;
		private TextView tv_content;
		private TextView tv_leave_time;
		private TextView tv_location;
		private TextView tv_buy;
		private ImageView iv_order_type;
	}
}
