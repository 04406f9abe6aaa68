/*
 * Shows the user's orders in a list with two tabs: all orders and unpaid ones. onCreate builds the
 * views and then asks StudyTourHttpController for the order list. The answer arrives in
 * handleMessage, which fills resources with every order and nopays with those whose is_pay is "0",
 * and gives resources to MyOrderAdapter. Tapping a tab recolours the two tab labels and underlines
 * and swaps which list the adapter shows. A receiver registered on the application context shows a
 * toast when a response broadcast of type 24 carries result 1.
 */
package com.milevan.activity.studytour;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milevan.R;
import com.milevan.android.BaseActivity;
import com.milevan.widget.NewTitleBar;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements  View.OnClickListener{
	private NewTitleBar titleBar;
	private RelativeLayout btnLeft, left;
	private StudyTourHttpController controller;
	private LinearLayout ll_item1;
	private TextView tv_item1;
	private View line_item1;
	private LinearLayout ll_item2;
	private TextView tv_item2;
	private View line_item2;
	/**
	 * Both lists are only ever appended to, so each order-list response adds to what is already
	 * held.
	 */
	private List<MyOrderBean.OrderItem> resources = new ArrayList<MyOrderBean.OrderItem>();
	private List<MyOrderBean.OrderItem> nopays = new ArrayList<MyOrderBean.OrderItem>();
	private FrameLayout frameLayout;
	private ProgressBar progressBar;
	private ListView listView;
	private MyOrderAdapter adapter;
	 private IWXAPI api;
	private String order_sn;
	private final IntentFilter receiverFilter = new IntentFilter("com.milevan.AppContrller.Response");
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", 0);
			switch (type) {
			case 24:
				int result = intent.getIntExtra("result", -1);
				switch (result) {
				case 1:
					Toast.makeText(getApplicationContext(), "success", Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
				break;

			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder_layout);
		init();
		api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
		// The receiver is registered on the application context, which outlives this activity, so
		// onDestroy must unregister it.
		getApplicationContext().registerReceiver(receiver, receiverFilter);
	}
	
	private void init() {
		initUI();
		initData();

	}
	private void initUI() {
		titleBar = (NewTitleBar) findViewById(R.id.titlebar);
		titleBar.getTitle().setText("我的订单");
		btnLeft = titleBar.getLeftButton();
		left = titleBar.getLeftTwoButton();
		// The title bar's second left button replaces the first one and closes the activity.
		btnLeft.setVisibility(View.GONE);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//按钮
		ll_item1 = (LinearLayout)findViewById(R.id.ll_item1);
		tv_item1 = (TextView)findViewById(R.id.tv_item1);
		line_item1 = (View) findViewById(R.id.item1_line);
		 
		ll_item2 = (LinearLayout)findViewById(R.id.ll_item2);
		tv_item2 = (TextView)findViewById(R.id.tv_item2);
		line_item2 = (View) findViewById(R.id.item2_line);
		
		ll_item1.setOnClickListener(this);
		ll_item2.setOnClickListener(this);
		
		//listview
		frameLayout = (FrameLayout) findViewById(R.id.emptyview_container);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		listView = (ListView) findViewById(R.id.refreshablelistview);
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		adapter = new MyOrderAdapter(this);
		listView.setAdapter(adapter);
	}
	
	private void initData() {
		// The controller is given this activity's handler; its order-list result comes back to
		// handleMessage with what set to HANDLER_ORDERLIST.
		controller = new StudyTourHttpController(handler, this);
		controller.getMyOrder();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case StudyTourHttpController.HANDLER_ORDERLIST:
			progressBar.setVisibility(View.GONE);
			// Any obj that is not a MyOrderBean leaves the list untouched and shows the empty view
			// instead.
			if(msg.obj instanceof MyOrderBean){
				MyOrderBean orderBean = (MyOrderBean) msg.obj;
				if (orderBean.getRetcode() != 0) {
					Toast.makeText(getApplicationContext(), "获取订单列表失败", Toast.LENGTH_SHORT).show();
				}
					// Example: orders with is_pay values "1", "0", "0" put two orders in nopays
					// and all three in resources.
					for (int i = 0; i < orderBean.getData().size(); i++) {
						if (orderBean.getData().get(i).getIs_pay()
								.equals("0")) {
							nopays.add(orderBean.getData().get(i));
						}
					}
					resources.addAll(orderBean.getData());
				adapter.setData(resources);
				adapter.notifyDataSetChanged();
			}else{
				frameLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		// Returns false for every message, including the one handled here.
		return false;
	}


	@Override
	protected void applicationDidEnterForeground() {

	}

	@Override
	protected void applicationDidEnterBackground() {

	}

	/**
	 * Position 0 selects the all-orders tab and position 1 the unpaid tab; the adapter is given
	 * the list itself, so later appends to it show after the next notifyDataSetChanged.
	 */
	private void changeState(int position) {

		switch (position) {
		case 0:
		
			tv_item1.setTextColor(getResources().getColor(R.color.over_blue));
			line_item1.setBackgroundColor(getResources().getColor(R.color.over_blue));
			
			tv_item2.setTextColor(getResources().getColor(R.color.over_hui));
			line_item2.setBackgroundColor(getResources().getColor(R.color.over_qianhui));
			adapter.setData(resources);
			adapter.notifyDataSetChanged();
			break;
			
		case 1:
			tv_item1.setTextColor(getResources().getColor(R.color.over_hui));
			line_item1.setBackgroundColor(getResources().getColor(R.color.over_qianhui));
			
			tv_item2.setTextColor(getResources().getColor(R.color.over_blue));
			line_item2.setBackgroundColor(getResources().getColor(R.color.over_blue));
			
			adapter.setData(nopays);
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onCreate; after this the activity no longer receives
		// response broadcasts.
		getApplicationContext().unregisterReceiver(receiver);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_item1:
			changeState(0);
			break;
		case R.id.ll_item2:
			changeState(1);
			break;

		default:
			break;
		}
	}
}
