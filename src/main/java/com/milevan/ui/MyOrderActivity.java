/*
 * Shows the logged-in user's orders in a list loaded from the order list endpoint, filtered by
 * status and sorted by order time or travel time. Two header tabs each toggle a dropdown popup
 * built from one shared menu layout; tapping a menu item updates the tab text, highlights that
 * item and calls requestOrderList. requestOrderList stores the chosen status or sort in fields, so
 * the next query keeps the other choice. Each successful response replaces the orders list and the
 * adapter, while a non-zero code logs the user out and opens the login screen, whose result can
 * trigger a reload. A scroll listener shows a back-to-top button once the list has moved past two
 * screen heights.
 */
package com.milevan.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.adapter.MyOrderAdapter;
import com.milevan.bean.Order;
import com.milevan.bean.User;
import com.milevan.ui.base.BaseActivity;
import com.milevan.util.HttpUtil;
import com.milevan.util.LogUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

	protected static final String TAG = LogUtil.makeLogTag(MyOrderActivity.class);
	private Button btn_header_back;
	private Button btn_header_title;

	private Button btn_header_publish;

	private LinearLayout ll_state_selecte;
	private LinearLayout ll_time_selecte;
	private TextView tv_selected;
	private TextView tv_time_selected;
	private View v_timeline;
	private View v_orderline;
	private ListView lv_order_list;

	private ImageButton ib_back_top;

	/**
	 * Set to the activity in onCreate before any request runs, because the progress dialog, toasts
	 * and row click intents all use it.
	 */
	private Context context;

	private User user;
	/**
	 * Replaced with a new list on each successful response, and row clicks index into it, so it
	 * always matches the adapter set in that response.
	 */
	private ArrayList<Order> orders = new ArrayList<Order>();
	private MyOrderAdapter orderAdapter;

	/**
	 * Created lazily on the first tap of their header tab and reused after that. Both null means
	 * no popup has been opened yet, which onBackPressed relies on.
	 */
	private PopupWindow orderStatuPop;
	private PopupWindow orderTimePop;

	/**
	 * The menu items that setTextColor scans, by popup type. Items are added each time
	 * initMenuView runs for that type.
	 */
	private ArrayList<TextView> statuViews = new ArrayList<TextView>();
	private ArrayList<TextView> timeViews = new ArrayList<TextView>();

	private TextView all_order;
	private TextView tv_soon_pay;
	private TextView tv_soon_go;
	private TextView tv_payd;
	private TextView tv_cancle;

	private TextView tv_order_time;
	private TextView tv_travael_time;
	protected ProgressDialog pDialog;

	/**
	 * Sent as the order_status query value. The comments give each code's meaning: all, unpaid,
	 * awaiting departure, cancelled and completed.
	 */
	private final String ALL_ORDER = "0"; // 全部订单
	private final String STATUS_UN_PAY = "1"; // 待付款
	private final String STATUS_UN_GO = "2"; // 待出发
	private final String STATUS_CANCEL = "3"; // 已取消
	private final String STATUS_COMPLETE = "4"; // 已完成
	/**
	 * Sent as the sort query value. They are also the two values orderSort can hold.
	 */
	private final String ORDER_TIME = "order_time"; // 按下单时间排序
	private final String TRAVEL_TIME = "travel_time"; // 按出行时间排序
	// The status and sort that the two headers show; every request sends both.
	private String orderStatus = ALL_ORDER;
	private String orderSort = ORDER_TIME;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);

		context = this;

		initHead();
		initView();
		initListener();
		// The first load uses status "0" and the default sort, so the URL ends in
		// ?order_status=0&sort=order_time.
		loadData();

		user = UserHolder.getInstance().getLoginUser();
		requestOrderList(1, ALL_ORDER, "");
	}

	@Override
	public void initHead() {
		btn_header_back = (Button) findViewById(R.id.btn_header_back);
		btn_header_title = (Button) findViewById(R.id.btn_header_title);
		btn_header_title.setText("我的订单");
		btn_header_publish = (Button) findViewById(R.id.btn_header_publish);
		btn_header_publish.setVisibility(View.GONE);
	}

	@Override
	public void initView() {
		ll_state_selecte = (LinearLayout) findViewById(R.id.ll_state_selecte);
		ll_time_selecte = (LinearLayout) findViewById(R.id.ll_time_selecte);
		tv_selected = (TextView) findViewById(R.id.tv_selected);
		tv_time_selected = (TextView) findViewById(R.id.tv_time_selected);
		v_timeline = findViewById(R.id.v_timeline);
		v_orderline = findViewById(R.id.v_orderline);
		// The status tab's underline starts visible to match its selected state. The time tab's
		// underline stays hidden until that tab is tapped.
		v_orderline.setVisibility(View.VISIBLE);

		lv_order_list = (ListView) findViewById(R.id.lv_order_list);

		ib_back_top = (ImageButton) findViewById(R.id.ib_back_top);
	}

	@Override
	public void initListener() {
		btn_header_back.setOnClickListener(this);
		ll_state_selecte.setOnClickListener(this);
		ll_time_selecte.setOnClickListener(this);
		ib_back_top.setOnClickListener(this);

		// Rows open the order detail screen, and its result is handled in onActivityResult under
		// request code 333.
		lv_order_list.setOnItemClickListener(onItemClickListener);
		lv_order_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Estimates the scroll offset as the first child's top (zero or negative) taken from
				// the first visible position times that child's height. This assumes equal row
				// heights. For example, position 10, height 200 and top -50 give 2050.
				View c = view.getChildAt(0);
				int scrollY = 0;
				if (c != null) {
					scrollY = -c.getTop() + view.getFirstVisiblePosition()
							* c.getHeight();
				}

				// 滚动超过两屏时显示回到顶部按钮
				if (scrollY >= 2 * getScreenHeight()) {
					// Animates and changes visibility only when the state flips, so the animation
					// doesn't restart on every scroll event. With a screen height of 1920 the
					// button appears at an offset of 3840.
					if (ib_back_top.getVisibility() == View.GONE) {
						ib_back_top.startAnimation(alphaAnimationOut);
						ib_back_top.setVisibility(View.VISIBLE);
					}
				} else if (scrollY < 2 * getScreenHeight()) {
					if (ib_back_top.getVisibility() == View.VISIBLE) {
						ib_back_top.startAnimation(alphaAnimationIn);
						ib_back_top.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	@Override
	public void loadData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back_top:
			// Jumps straight to the first row without a smooth scroll. The scroll listener then
			// hides the button because the offset drops to 0.
			lv_order_list.setSelection(0);
			break;
		// 切换选择的筛选状态
		case R.id.ll_state_selecte:
			// Switches the underline and text colour to the status tab, and closes the sort popup
			// so only one dropdown is open at a time.
			v_timeline.setVisibility(View.GONE);
			v_orderline.setVisibility(View.VISIBLE);
			tv_time_selected.setTextColor(getResources().getColor(
					R.color.no_selected_text));
			tv_selected.setTextColor(getResources().getColor(
					R.color.selected_text));
			ll_state_selecte.setSelected(true);
			ll_time_selecte.setSelected(false);

			if (orderTimePop != null) {
				orderTimePop.dismiss();
			}

			// A new menu view is inflated on every tap, but it is used only when the popup is
			// created for the first time.
			View menuView = initMenuView(1);
			if (orderStatuPop == null) {
				orderStatuPop = new PopupWindow(menuView);
				orderStatuPop.setOutsideTouchable(true);
				orderStatuPop.setWidth(LayoutParams.WRAP_CONTENT);
				orderStatuPop.setHeight(LayoutParams.WRAP_CONTENT);
			}
			// The header acts as a toggle: a second tap while the popup is open closes it.
			if (orderStatuPop.isShowing()) {
				orderStatuPop.dismiss();
			} else {
				// Anchors the popup below the tapped tab, shifted 30 pixels to the right.
				orderStatuPop.showAsDropDown(v, 30, 0);
			}
			break;
		// 切换选择的时间排序
		case R.id.ll_time_selecte:
			v_timeline.setVisibility(View.VISIBLE);
			v_orderline.setVisibility(View.GONE);
			tv_selected.setTextColor(getResources().getColor(
					R.color.no_selected_text));
			tv_time_selected.setTextColor(getResources().getColor(
					R.color.selected_text));
			ll_time_selecte.setSelected(true);
			ll_state_selecte.setSelected(false);

			if (orderStatuPop != null) {
				orderStatuPop.dismiss();
			}
			View menuView1 = initMenuView(2);
			if (orderTimePop == null) {
				orderTimePop = new PopupWindow(menuView1);
				orderTimePop.setOutsideTouchable(true);
				orderTimePop.setWidth(LayoutParams.WRAP_CONTENT);
				orderTimePop.setHeight(LayoutParams.WRAP_CONTENT);
			}
			if (orderTimePop.isShowing()) {
				orderTimePop.dismiss();
			} else {
				orderTimePop.showAsDropDown(v, 30, 0);
			}
			break;
		case R.id.btn_header_back:
			onBackPressed();
			break;
		// 点击弹出框内容
		case R.id.all_order:
			tv_selected.setText("全部订单");
			// Passes the text just set so setTextColor can match it against the menu items' own
			// labels.
			setTextColor(tv_selected.getText().toString().trim(), 1);
			orderStatuPop.dismiss();
			// Only the status changes here. requestOrderList keeps the sort chosen earlier, which
			// is why the sort argument is empty.
			requestOrderList(1, ALL_ORDER, "");
			break;
		case R.id.tv_soon_pay:
			tv_selected.setText("待付款");
			setTextColor(tv_selected.getText().toString().trim(), 1);
			orderStatuPop.dismiss();
			requestOrderList(1, STATUS_UN_PAY, "");
			break;
		case R.id.tv_soon_go:
			tv_selected.setText("待出发");
			setTextColor(tv_selected.getText().toString().trim(), 1);
			orderStatuPop.dismiss();
			requestOrderList(1, STATUS_UN_GO, "");
			break;
		case R.id.tv_payd:
			tv_selected.setText("已完成");
			setTextColor(tv_selected.getText().toString().trim(), 1);
			orderStatuPop.dismiss();
			requestOrderList(1, STATUS_COMPLETE, "");
			break;
		case R.id.tv_cancle:
			tv_selected.setText("已取消");
			setTextColor(tv_selected.getText().toString().trim(), 1);
			orderStatuPop.dismiss();
			requestOrderList(1, STATUS_CANCEL, "");
			break;
		case R.id.tv_order_time:
			tv_time_selected.setText("按下单时间排序");
			setTextColor(tv_time_selected.getText().toString().trim(), 2);
			orderTimePop.dismiss();
			// Only the sort changes here. If status "1" was chosen before, the query becomes
			// ?order_status=1&sort=order_time.
			requestOrderList(2, "", ORDER_TIME);
			break;
		case R.id.tv_travael_time:
			tv_time_selected.setText("按出行时间排序");
			setTextColor(tv_time_selected.getText().toString().trim(), 2);
			orderTimePop.dismiss();
			requestOrderList(2, "", TRAVEL_TIME);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open filter popup instead of leaving. Otherwise it finishes the activity.
		if (orderStatuPop != null || orderTimePop != null) {
			if ((orderStatuPop != null && orderStatuPop.isShowing())
					|| (orderTimePop != null && orderTimePop.isShowing())) {
				if (orderStatuPop != null) {
					orderStatuPop.dismiss();
				}
				if (orderTimePop != null) {
					orderTimePop.dismiss();
				}
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * Marks the selected text colour on the menu item whose label equals str and resets every
	 * other item in the list for that type (1 status, 2 time). If no label matches, all items get
	 * the unselected colour.
	 */
	private void setTextColor(String str, int type) {
		switch (type) {
		case 1:
			for (int i = 0; i < statuViews.size(); i++) {
				if (str.equals(statuViews.get(i).getText().toString())) {
					statuViews.get(i).setTextColor(
							getResources().getColor(R.color.selected_text));
					continue;
				} else {
					statuViews.get(i)
							.setTextColor(
									getResources().getColor(
											R.color.no_selected_text));
				}
			}
			break;
		case 2:
			for (int i = 0; i < timeViews.size(); i++) {
				if (str.equals(timeViews.get(i).getText().toString())) {
					timeViews.get(i)
							.setTextColor(
									getResources().getColor(
											R.color.selected_text));
					continue;
				} else {
					timeViews.get(i).setTextColor(
							getResources().getColor(R.color.no_selected_text));
				}
			}
			break;
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Passes the order number of the clicked row as the "order_id" extra.
			Intent intent = new Intent(context, OrderDeatilActivity.class);
			// Uses the row id as the index into orders, so it relies on the adapter returning the
			// position as the id.
			intent.putExtra("order_id", orders.get((int) id).getOrder_sn());
			startActivityForResult(intent, 333);
		}
	};

	/**
	 * 初始化筛选菜单
	 * 
	 * @param total
	 *            1 显示订单状态菜单，2 显示排序方式菜单
	 */
	private View initMenuView(int total) {
		// One layout holds both menus; the switch below shows one section and hides the other.
		final View menuView = getLayoutInflater().inflate(
				R.layout.view_pop_order_state, null);
		LinearLayout ll_order_status = (LinearLayout) menuView
				.findViewById(R.id.ll_order_status);
		all_order = (TextView) menuView.findViewById(R.id.all_order);
		tv_soon_pay = (TextView) menuView.findViewById(R.id.tv_soon_pay);
		tv_soon_go = (TextView) menuView.findViewById(R.id.tv_soon_go);
		tv_payd = (TextView) menuView.findViewById(R.id.tv_payd);
		tv_cancle = (TextView) menuView.findViewById(R.id.tv_cancle);

		LinearLayout ll_order_time = (LinearLayout) menuView
				.findViewById(R.id.ll_order_time);
		tv_order_time = (TextView) menuView.findViewById(R.id.tv_order_time);
		tv_travael_time = (TextView) menuView
				.findViewById(R.id.tv_travael_time);

		switch (total) {
		case 1:
			ll_order_status.setVisibility(View.VISIBLE);
			ll_order_time.setVisibility(View.GONE);
			statuViews.add(all_order);
			statuViews.add(tv_soon_pay);
			statuViews.add(tv_soon_go);
			statuViews.add(tv_payd);
			statuViews.add(tv_cancle);
			break;
		case 2:
			ll_order_status.setVisibility(View.GONE);
			ll_order_time.setVisibility(View.VISIBLE);
			timeViews.add(tv_order_time);
			timeViews.add(tv_travael_time);
			break;
		default:
			break;
		}
		
		// Listeners are set on all seven items even though only one section is visible, so each
		// click goes to the matching onClick case.
		all_order.setOnClickListener(this);
		tv_soon_pay.setOnClickListener(this);
		tv_soon_go.setOnClickListener(this);
		tv_payd.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
		tv_order_time.setOnClickListener(this);
		tv_travael_time.setOnClickListener(this);
		return menuView;
	}

	/**
	 * 请求订单列表数据
	 * 
	 * @param total
	 *            请求类型：1 按订单状态筛选，2 按排序方式排序
	 * @param order_status
	 *            订单状态
	 * @param sort
	 *            排序方式：按出行时间或下单时间
	 */
	private void requestOrderList(int total, String order_status, String sort) {

		// A new dialog is shown for each request and stored in the field, and every response
		// callback below dismisses it.
		pDialog = ProgressDialog.show(context, null, "正在请求中...");
		String url = "https://api.travel.example/order/list";
		// total 1 changes the status and total 2 the sort; each keeps the other one chosen before.
		// Any other value requests the bare list with no query.
		switch (total) {
		case 1:
			orderStatus = order_status;
			url = url + "?order_status=" + order_status + "&sort=" + orderSort;
			break;
		case 2:
			orderSort = sort;
			url += "?order_status=" + orderStatus + "&sort=" + sort;
			break;
		default:
			break;
		}

		// Every callback here closes the dialog, so a request in any outcome leaves no spinner
		// behind.
		HttpUtil.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Only code 0 counts as success; any other code leads to logout.
					int code = response.getInt("code");
					if (code == 0) {
						JSONArray jsonArray = response.getJSONArray("data");
						Gson gson = new Gson();
						// The parsed list replaces the field, and a new adapter is built on it so
						// the rows and the orders used by clicks stay in step.
						orders.clear();
						orders = gson
								.fromJson(
										jsonArray.toString(),
										new TypeToken<ArrayList<Order>>() {
										}.getType());
						orderAdapter = new MyOrderAdapter(MyOrderActivity.this,orders);
						lv_order_list.setAdapter(orderAdapter);

					} else {
						// 请求失败时退出登录并跳转登录页
						UserHolder.getInstance().loginOut();
						// Request code 12 is matched in onActivityResult to reload after login.
						Intent intent = new Intent(MyOrderActivity.this,LoginActivity.class);
						startActivityForResult(intent, 12);
					}
				} catch (JSONException e) {
					// A malformed body such as a missing "code" or "data" field ends here with a
					// server failure toast.
					pDialog.dismiss();
					Toast.makeText(context, "服务器请求失败", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// This overload handles an error whose body parsed as a JSON object, and shows the
				// no-network message.
				Toast.makeText(context, "无网络，请检查链接", Toast.LENGTH_LONG).show();
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// This overload and the next handle a JSON array body and a non-JSON body, both
				// with the server failure message.
				Toast.makeText(context, "服务器请求失败", Toast.LENGTH_LONG).show();
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Toast.makeText(context, "服务器请求失败", Toast.LENGTH_LONG).show();
				pDialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 222 from the detail screen resets the status tab to all orders and reloads,
		// keeping the current sort.
		if(requestCode == 333 && resultCode == 222){
			tv_selected.setText("全部订单");
			setTextColor(tv_selected.getText().toString().trim(), 1);
			requestOrderList(1, ALL_ORDER, "");
		}
		// After returning from login with result code 0, it reloads only when the login screen
		// sent back an intent.
		if(requestCode == 12 && resultCode == 0){
			if(data != null){
				requestOrderList(1, ALL_ORDER, "");
			}
		}
		
	}
}
