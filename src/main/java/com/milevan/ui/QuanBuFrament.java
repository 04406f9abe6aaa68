/*
 * Lists orders fetched from a URL fixed at construction, and opens OrderDeatilActivity with the
 * tapped order's order_sn as "order_id". The no-argument constructor gives the full list.
 * Subclasses pass their own layout, list view id and URL through the protected constructor. Orders
 * are reloaded on every resume, and a reply with a non-zero code logs the user out and opens the
 * login screen. The adapter and the click handler share orders, which is replaced in place.
 */
package com.milevan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.adapter.MyOrderAdapter;
import com.milevan.bean.Order;
import com.milevan.util.HttpUtil;
import com.milevan.util.ToastUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * IndentActivity 的“全部”标签：当前用户的订单，点击看订单详情
 */
public class QuanBuFrament extends Fragment {

	private int layout;
	private int listViewId;
	private String url;
	private ArrayList<Order> orders = new ArrayList<Order>();
	private MyOrderAdapter adapter;

	public QuanBuFrament() {
		// The framework recreates fragments through a public no-argument constructor, so that
		// constructor must stay.
		this(R.layout.frament_quanbu, R.id.listView_quanbu, "https://api.travel.example/order/list");
	}

	/**
	 * A subclass needs its own public no-argument constructor that calls this one.
	 */
	protected QuanBuFrament(int layout, int listViewId, String url) {
		this.layout = layout;
		this.listViewId = listViewId;
		this.url = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(layout, container, false);
		ListView listView = (ListView) view.findViewById(listViewId);
		adapter = new MyOrderAdapter(getActivity(), orders);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), OrderDeatilActivity.class);
				intent.putExtra("order_id", orders.get(position).getOrder_sn());
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从订单详情回来（可能已取消订单）时也刷新
		HttpUtil.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// getActivity is null once the fragment is detached, so late replies are ignored.
				if (!isAdded()) {
					return;
				}
				if (response.optInt("code", -1) == 0) {
					// For example, a data array of three orders replaces whatever was shown with
					// those three.
					ArrayList<Order> list = new Gson().fromJson(response.optJSONArray("data").toString(),
							new TypeToken<ArrayList<Order>>() {
							}.getType());
					orders.clear();
					orders.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					// 与“我的订单”相同：请求失败时退出登录并跳转登录页
					UserHolder.getInstance().loginOut();
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				if (!isAdded()) {
					return;
				}
				ToastUtil.showToast(getActivity(), "无网络，请检查链接");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (!isAdded()) {
					return;
				}
				ToastUtil.showToast(getActivity(), "无网络，请检查链接");
			}
		});
	}
}
