package com.milevan.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.milevan.R;
import com.milevan.bean.Order;
import com.milevan.util.HttpUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 已完成行程列表；调用方不传数据，所以由本类向服务器取登录用户已完成(4)的订单
 */
public class IndentAdapter extends BaseAdapter {
	private FragmentActivity context;
	private ArrayList<Order> orders = new ArrayList<Order>();

	public IndentAdapter(FragmentActivity context) {
		this.context = context;
		HttpUtil.get("https://api.travel.example/order/list?order_status=4", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (response.optInt("code", -1) == 0 && response.optJSONArray("data") != null) {
					orders = new Gson().fromJson(response.optJSONArray("data").toString(),
							new TypeToken<ArrayList<Order>>() {
							}.getType());
					notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Order getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.view_indent_item, parent, false);
		}
		Order order = getItem(position);
		((TextView) view.findViewById(R.id.tv_content)).setText(order.getTitle());
		((TextView) view.findViewById(R.id.tv_leave_time)).setText(order.getStart_date() + "出发  历时" + order.getDays() + "天");
		((TextView) view.findViewById(R.id.tv_pay_status)).setText(order.getCurrent_state());
		return view;
	}
}
