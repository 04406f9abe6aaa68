/*
 * Starts with an empty list and, while it is being built, asks the server for the completed
 * orders. When a reply with code 0 and a data array arrives, it replaces its list with the parsed
 * orders and redraws. Each row shows the title, the start date with the day count, and the current
 * state.
 */
package com.milevan.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.milevan.R;
import com.milevan.bean.Order;
import com.milevan.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 已完成行程列表；调用方不传数据，所以由本类向服务器取登录用户已完成(4)的订单
 */
public class IndentAdapter extends RowAdapter<Order> {

	public IndentAdapter(FragmentActivity context) {
		super(context, new ArrayList<Order>(), R.layout.view_indent_item);
		HttpUtil.get("https://api.travel.example/order/list?order_status=4", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// The default of -1 makes a reply with no code count as a failure. Any other code,
				// or a missing data array, leaves the list empty.
				if (response.optInt("code", -1) == 0 && response.optJSONArray("data") != null) {
					// Replaces the inherited list instead of adding to it, so after the redraw
					// getCount and getItem use the parsed orders.
					list = new Gson().fromJson(response.optJSONArray("data").toString(),
							new TypeToken<List<Order>>() {
							}.getType());
					notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void bind(View view, Order order) {
		((TextView) view.findViewById(R.id.tv_content)).setText(order.getTitle());
		((TextView) view.findViewById(R.id.tv_leave_time)).setText(order.getStart_date() + "出发  历时" + order.getDays() + "天");
		((TextView) view.findViewById(R.id.tv_pay_status)).setText(order.getCurrent_state());
	}
}
