/*
 * Reuses the order-list tab with its own layout, list view id and a status-filtered order URL.
 */
package com.milevan.ui;

import com.milevan.R;

/**
 * IndentActivity 的“待付”标签：当前用户待付款的订单
 */
public class DaifuFrament extends QuanBuFrament {

	public DaifuFrament() {
		super(R.layout.frament_daifu, R.id.listView_daifu, "https://api.travel.example/order/list?order_status=1");
	}
}
