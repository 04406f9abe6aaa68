/*
 * Shows one travel order, looked up by the "order_id" extra of the launching intent. onCreate
 * binds the header and body views and registers clicks, then asks the server for the order. When
 * the reply carries code 0, Gson turns its "data" object into an OrderDetail, and setData fills
 * the views and picks which footer to show. The stored orderDetail is what the cancel, pay and
 * bonus buttons later act on. Each request shows a modal ProgressDialog held in pDialog, and every
 * callback of that request dismisses it.
 */
package com.milevan.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.bean.Accessory;
import com.milevan.bean.OrderDetail;
import com.milevan.bean.TripPerson;
import com.milevan.bean.User;
import com.milevan.custom.SelectableRoundedImageView;
import com.milevan.ui.base.BaseActivity;
import com.milevan.util.HttpUtil;
import com.milevan.util.LogUtil;
import com.milevan.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDeatilActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_oreder_eamil;
	private LinearLayout ll_orderDetail_email;
	/**
	 * 封面图
	 */
	private SelectableRoundedImageView iv_img_item;
	/**
	 * 取消订单
	 */
	private Button btn_cancle_pay;
	/**
	 * 立即支付
	 */
	private Button btn_pay;
	private Button btn_header_back;
	private Button btn_header_title;
	private Button btn_header_publish;
	/**
	 * 电话
	 */
	private ImageView iv_request;
	/**
	 * 立即支付 尾部
	 */
	private LinearLayout ll_no_pay;
	/**
	 * 返点使用尾部
	 */
	private LinearLayout ll_feedback_bonus;
	/**
	 * 申请返点
	 */
	private Button btn_no_feedback_bonus;
	/**
	 * 立即使用
	 */
	private Button btn_feedback_bonus;
	/**
	 * 返点申请完成尾部
	 */
	private LinearLayout ll_no_feedback_bonus;
	private TextView tv_order_num;
	private TextView tv_request;
	private TextView tv_content;
	private TextView tv_start_time;
	private TextView tv_end_time;
	private TextView tv_start_city;
	private TextView tv_end_city;
	/**
	 * 总金额
	 */
	private TextView tv_total;
	/**
	 * 已付款
	 */
	private TextView tv_payment;
	private TextView tv_contact_user;
	private TextView tv_contact_phone;
	private TextView tv_meb_num;
	private TextView tv_days;
	/**
	 * 订单状态
	 */
	private TextView tv_pay_status;
	/**
	 * 提示
	 */
	private RelativeLayout rl_warm_prompt;
	private Context context;
	private User user;
	/**
	 * Overwritten by loadData with the "order_id" extra, which is null if the launching intent
	 * lacks that extra.
	 */
	private String order_id = "";
	/**
	 * Shared by all three requests. Each request replaces it, so only the most recently shown
	 * dialog can be dismissed through this field.
	 */
	protected ProgressDialog pDialog;
	private ProgressDialog downloadpd;
	/**
	 * Null until a detail request succeeds and setData stores it. The pay, cancel and bonus click
	 * handlers read it.
	 */
	private OrderDetail orderDetail;
	/**
	 * These traveller-row views are rebound for every row setData inflates, so they only ever
	 * point at the last row added.
	 */
	private View trip_view;
	private TextView tv_trip_pager;
	private TextView tv_trip_name;
	private TextView tv_trip_phone;
	private TextView tv_trip_start;
	private TextView tv_trip_youxiao;
	private TextView tv_trip_info;
	private LinearLayout ll_trip_youxiao;
	private LinearLayout ll_trip_start;
	private LinearLayout ll_trip_phone;
	private LinearLayout ll_trip_name;
	private LinearLayout ll_trip_carnum;
	private LinearLayout ll_oreder_trip;
	protected static final String TAG = LogUtil.makeLogTag(OrderDeatilActivity.class);

	/**
	 * Heading and container for the attachment list that setData builds for orders in state "2" or
	 * "4".
	 */
	private TextView tv_fujian;
	private LinearLayout ll_order_fujian;

	/**
	 * The call order matters. Views must be bound before initListener attaches listeners to them,
	 * and loadData comes last so that its callback, which reaches setData, finds every view
	 * already bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		context = this;
		user = UserHolder.getInstance().getLoginUser();
		initHead();
		initView();
		initListener();
		loadData();
	}

	@Override
	public void initHead() {
		btn_header_back = (Button) findViewById(R.id.btn_header_back);
		btn_header_title = (Button) findViewById(R.id.btn_header_title);
		btn_header_title.setText("订单详情");
		btn_header_publish = (Button) findViewById(R.id.btn_header_publish);
		btn_header_publish.setVisibility(View.GONE);
	}

	@Override
	public void initView() {
		tv_pay_status = (TextView) findViewById(R.id.tv_pay_status);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_request = (TextView) findViewById(R.id.tv_request);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_start_city = (TextView) findViewById(R.id.tv_start_city);
		tv_end_city = (TextView) findViewById(R.id.tv_end_city);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_payment = (TextView) findViewById(R.id.tv_payment);
		tv_contact_user = (TextView) findViewById(R.id.tv_contact_user);
		tv_contact_phone = (TextView) findViewById(R.id.tv_contact_phone);
		tv_meb_num = (TextView) findViewById(R.id.tv_meb_num);
		tv_days = (TextView) findViewById(R.id.tv_days);
		iv_img_item = (SelectableRoundedImageView) findViewById(R.id.iv_img_item);
		btn_cancle_pay = (Button) findViewById(R.id.btn_cancle_pay);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		iv_request = (ImageView) findViewById(R.id.iv_request);
		ll_no_pay = (LinearLayout) findViewById(R.id.ll_no_pay);
		ll_feedback_bonus = (LinearLayout) findViewById(R.id.ll_feedback_bonus);
		ll_orderDetail_email = (LinearLayout) findViewById(R.id.ll_orderDetail_email);
		ll_no_feedback_bonus = (LinearLayout) findViewById(R.id.ll_no_feedback_bonus);
		btn_no_feedback_bonus = (Button) findViewById(R.id.btn_no_feedback_bonus);
		btn_feedback_bonus = (Button) findViewById(R.id.btn_feedback_bonus);
		// The email field is bound to the contact-email view id.
		tv_oreder_eamil = (TextView) findViewById(R.id.tv_contact_email);
		ll_order_fujian = (LinearLayout) findViewById(R.id.ll_order_detail_fujian);
		tv_fujian = (TextView) findViewById(R.id.order_detial_tv_fujian);
		ll_oreder_trip = (LinearLayout) findViewById(R.id.ll_order_detail_chuxingren);
		rl_warm_prompt = (RelativeLayout) findViewById(R.id.rl_warm_prompt);
		downloadpd = new ProgressDialog(this);
		downloadpd.setMessage("下载中");
	}

	@Override
	public void initListener() {
		btn_header_back.setOnClickListener(this);
		btn_cancle_pay.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		iv_request.setOnClickListener(this);
		tv_request.setOnClickListener(this);
		btn_feedback_bonus.setOnClickListener(this);
	}

	/**
	 * 加载数据
	 */
	@Override
	public void loadData() {
		// The id is appended to the detail request's query string as it is, with no encoding.
		order_id = getIntent().getStringExtra("order_id");
		requestOderDetail(order_id);
	}

	@Override
	public void onClick(View v) {
		// The cancel, pay and bonus cases read orderDetail, so they assume the detail request has
		// already succeeded and filled it.
		switch (v.getId()) {
		case R.id.tv_request:
			// ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			// place the call. The text and the icon both lead to the same number.
			Intent tvIntent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:4000000000"));
			context.startActivity(tvIntent);
			break;
		case R.id.iv_request:
			Intent ivintent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:4000000000"));
			context.startActivity(ivintent);
			break;
		case R.id.btn_cancle_pay:
			requestCancleOrder(orderDetail.getOrder_sn());
			break;
		case R.id.btn_pay:
			// The whole OrderDetail travels to SubmitOrderActivity as a Serializable extra under
			// the key "orderDetail".
			Intent intent = new Intent(context, SubmitOrderActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("orderDetail", orderDetail);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.btn_feedback_bonus:
			requestFeedbackBouns(orderDetail.getId());
			break;
		case R.id.btn_header_back:
			onBackPressed();
			break;

		default:
			break;
		}

	}

	/**
	 * 取消订单
	 * 
	 * @param order_sn
	 */
	private void requestCancleOrder(String order_sn) {
		pDialog = ProgressDialog.show(context, null, "正在请求中...");
		String uri = "https://api.travel.example/order/cancel?order_sn=" + order_sn;
		HttpUtil.get(uri, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");
					if (code == 0) {// 请求正常
						ToastUtil.showToast(OrderDeatilActivity.this,"取消订单成功");
						// Result code 222 goes to whichever activity started this one for a
						// result, and finish then closes the detail screen.
						setResult(222);
						finish();
					} else {
						Toast.makeText(context,
								response.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					pDialog.dismiss();
					e.printStackTrace();
					Toast.makeText(context, "服务器请求失败", Toast.LENGTH_LONG).show();
				}
				// Runs after the try block whether the code was 0 or not, so the dialog closes on
				// every successful HTTP reply.
				pDialog.dismiss();
			}

			// JsonHttpResponseHandler calls the onFailure overload that matches how it parsed the
			// error body: a JSON object, a JSON array or a raw string. Only the JSON-object case
			// shows the network message.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(context, "无网络，请检查链接", Toast.LENGTH_LONG)
						.show();
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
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

	/**
	 * 使用返点
	 * 
	 * @param order_id
	 */
	private void requestFeedbackBouns(String order_id) {
		pDialog = ProgressDialog.show(context, null, "正在请求中...");
		RequestParams params = new RequestParams();
		params.put("order_id", order_id);
		String uri = "https://api.travel.example/user/feedbackBonus";
		// Reuses the success and failure handling of the cancel request, minus the result code and
		// finish.
		HttpUtil.post(uri, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");
					if (code == 0) {// 请求正常
						ToastUtil.showToast(OrderDeatilActivity.this, "反馈成功");
					} else {
						Toast.makeText(context,
								response.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					pDialog.dismiss();
					e.printStackTrace();
					Toast.makeText(context, "服务器请求失败", Toast.LENGTH_LONG).show();
				}
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(context, "无网络，请检查链接", Toast.LENGTH_LONG)
						.show();
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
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

	/**
	 * 订单详情
	 * 
	 * @param order_id
	 */
	private void requestOderDetail(String order_id) {
		pDialog = ProgressDialog.show(context, null, "正在请求中...");
		String uri = "https://api.travel.example/order/detail?id=" + order_id;
		HttpUtil.get(uri, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");
					if (code == 0) {// 请求正常
						JSONObject data = response.getJSONObject("data");
						Gson gson = new Gson();
						// The local variable shadows the field; setData is what stores the parsed
						// object in this.orderDetail.
						OrderDetail orderDetail = gson.fromJson(
								data.toString(),
								new TypeToken<OrderDetail>() {
								}.getType());
						setData(orderDetail);
					} else {
						Toast.makeText(context,
								response.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					pDialog.dismiss();
					e.printStackTrace();
					Toast.makeText(context, "服务器请求失败", Toast.LENGTH_LONG).show();
				}
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(context, "无网络，请检查链接", Toast.LENGTH_LONG)
						.show();
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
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

	/**
	 * Needs non-null state_id, cover and cat_id, because methods are called on them directly.
	 * state_id picks the footer. "1" shows the pay and cancel footer. "2" chooses by the two bonus
	 * flags. Any other value hides all three footers and sets the other-state color.
	 */
	private void setData(OrderDetail orderDetail) {
		this.orderDetail = orderDetail;
		int feedback_bonus = orderDetail.getFeedback_bonus();
		int allow_use_feedback_bonus = orderDetail.getAllow_use_feedback_bonus();
		String state_id = orderDetail.getState_id();
		ImageLoader.getInstance().displayImage(
				orderDetail.getCover().replace("https:", "http:"), iv_img_item);
		if(state_id.equals("1")){//已下单但未付款
			tv_pay_status.setTextColor(getResources().getColor(R.color.nopay_state_color));
			ll_no_pay.setVisibility(View.VISIBLE);
			ll_feedback_bonus.setVisibility(View.GONE);
			ll_no_feedback_bonus.setVisibility(View.GONE);
		}else if(state_id.equals("2")){//已支付
			// Example: allow_use_feedback_bonus 1 with feedback_bonus 0 shows the use-now footer,
			// and with feedback_bonus 1 it shows the applied footer. If allow_use_feedback_bonus
			// is 0, all footers are hidden. Any other pair changes no footer, leaving the
			// visibility from the layout.
			if(allow_use_feedback_bonus == 0){
				ll_no_pay.setVisibility(View.GONE);
				ll_feedback_bonus.setVisibility(View.GONE);
				ll_no_feedback_bonus.setVisibility(View.GONE);
			}else if(allow_use_feedback_bonus == 1 && feedback_bonus == 0){
				ll_no_pay.setVisibility(View.GONE);
				ll_feedback_bonus.setVisibility(View.VISIBLE);
				ll_no_feedback_bonus.setVisibility(View.GONE);
			}else if(allow_use_feedback_bonus == 1 && feedback_bonus == 1){
				ll_no_pay.setVisibility(View.GONE);
				ll_feedback_bonus.setVisibility(View.GONE);
				ll_no_feedback_bonus.setVisibility(View.VISIBLE);
			}
		}else{
			ll_no_pay.setVisibility(View.GONE);
			ll_feedback_bonus.setVisibility(View.GONE);
			ll_no_feedback_bonus.setVisibility(View.GONE);
			tv_pay_status.setTextColor(getResources().getColor(R.color.other_pay_color));
			
		}

		// If the state text is exactly "已取消" (cancelled), the warm-prompt block is hidden. A null
		// state text skips this check.
		tv_pay_status.setText(orderDetail.getCurrent_state());
		if (orderDetail.getCurrent_state() != null) {
			if (orderDetail.getCurrent_state().equals("已取消")) {
				rl_warm_prompt.setVisibility(View.GONE);
			}
		}
		tv_order_num.setText(orderDetail.getOrder_sn());
		tv_content.setText(orderDetail.getTitle());
		tv_start_time.setText(orderDetail.getStart_date());
		tv_end_time.setText(orderDetail.getEnd_date());
		tv_start_city.setText(orderDetail.getCity());
		tv_end_city.setText(orderDetail.getDestination());
		// Both amounts are joined to a ¥ prefix by string concatenation, so they are shown as the
		// server formatted them.
		tv_total.setText("¥" + orderDetail.getOrder_amount());
		tv_payment.setText("¥" + orderDetail.getArles());
		tv_contact_user.setText(orderDetail.getContact());
		tv_contact_phone.setText(orderDetail.getMobile());
		// For categories "4" and "5" only the child count is shown, with 人 after it. Any other
		// category shows both counts; adult 2 with child 1 gives "2个成人  1个儿童".
		if (orderDetail.getCat_id().equals("4")
				|| orderDetail.getCat_id().equals("5")) {
			tv_meb_num.setText(orderDetail.getChild() + "人");
		} else {
			tv_meb_num.setText(orderDetail.getAdult() + "个成人  "
					+ orderDetail.getChild() + "个儿童");
		}

		tv_days.setText("历时" + orderDetail.getDays() + "天");
		tv_oreder_eamil.setText(orderDetail.getEmail());
		// Adds one row per traveller that is non-null and has a non-empty name; travellers without
		// a name get no row. Rows are appended to whatever ll_oreder_trip already holds.
		if (orderDetail.getPersons() != null) {
			if (orderDetail.getPersons().size() > 0) {
				for (TripPerson person : orderDetail.getPersons()) {
					if (person != null) {
						if (person.getName() != null
								&& !person.getName().equals("")) {

							trip_view = getLayoutInflater().inflate(
									R.layout.actvity_oreder_preson, null);
							tv_trip_name = (TextView) trip_view
									.findViewById(R.id.tv_trip_name);
							tv_trip_phone = (TextView) trip_view
									.findViewById(R.id.tv_trip_phone);
							tv_trip_pager = (TextView) trip_view
									.findViewById(R.id.tv_trip_pager);
							tv_trip_start = (TextView) trip_view
									.findViewById(R.id.tv_trip_start_place);
							tv_trip_youxiao = (TextView) trip_view
									.findViewById(R.id.tv_trip_start_validity);
							tv_trip_info = (TextView) trip_view
									.findViewById(R.id.tv_trip_info);
							ll_trip_start = (LinearLayout) trip_view
									.findViewById(R.id.ll_trip_qianzhao_start);
							ll_trip_youxiao = (LinearLayout) trip_view
									.findViewById(R.id.ll_trip_qianzhao_time);
							ll_trip_name = (LinearLayout) trip_view
									.findViewById(R.id.ll_name);
							ll_trip_phone = (LinearLayout) trip_view
									.findViewById(R.id.ll_phone);
							ll_trip_carnum = (LinearLayout) trip_view
									.findViewById(R.id.ll_cardnum);
							if (person.getName() != null
									&& !person.getName().equals("")) {
								ll_trip_name.setVisibility(View.VISIBLE);
								tv_trip_name.setText(person.getName());
							} else {
								ll_trip_name.setVisibility(View.GONE);
							}
							// Mobile and card number are trimmed before the emptiness test, so a
							// value made only of spaces hides the row. Name and visa fields are
							// tested without trimming.
							if (person.getMobile() != null
									&& !person.getMobile().trim().equals("")) {
								ll_trip_phone.setVisibility(View.VISIBLE);
								tv_trip_phone.setText(person.getMobile());
							} else {
								ll_trip_phone.setVisibility(View.GONE);
							}
							if (person.getCardNum() != null
									&& !person.getCardNum().trim().equals("")) {
								ll_trip_carnum.setVisibility(View.VISIBLE);
								tv_trip_pager.setText(person.getCardNum());
							} else {
								ll_trip_carnum.setVisibility(View.GONE);
							}
							// If the container already has a child, such as an earlier traveller
							// row, this row's caption text is cleared and its height is set to 4
							// pixels. That way only the first row added to an empty container
							// keeps its caption.
							if (ll_oreder_trip.getChildCount() > 0) {
								tv_trip_info.setText("");
								tv_trip_info.setHeight(4);
							}
							if (person.getVisaStart() != null
									&& !person.getVisaStart().equals("")) {
								ll_trip_start.setVisibility(View.VISIBLE);
								tv_trip_start.setText(person.getVisaStart());
							} else {
								ll_trip_start.setVisibility(View.GONE);
							}
							if (person.getVisaEnd() != null
									&& !person.getVisaEnd().equals("")) {
								ll_trip_youxiao.setVisibility(View.VISIBLE);
								tv_trip_youxiao.setText(person.getVisaEnd());
							} else {
								ll_trip_youxiao.setVisibility(View.GONE);
							}

							// The row is added after all of its fields are set, so each row shows
							// the values for its own traveller.
							ll_oreder_trip.addView(trip_view);
						}

					}
				}
			}

		}
		// 显示附件
		if (state_id.equals("2") || state_id.equals("4")) {
			if (orderDetail.getAccessories() != null
					&& orderDetail.getAccessories().length > 0) {
				tv_fujian.setVisibility(View.VISIBLE);
				ll_order_fujian.setVisibility(View.VISIBLE);
				final Accessory[] accessories = orderDetail.getAccessories();
				// The container's first child acts as a template. Its LayoutParams are copied onto
				// each new title view and the child is then removed, so the layout must supply at
				// least one child here.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_order_fujian
						.getChildAt(0).getLayoutParams();
				ll_order_fujian.removeView(ll_order_fujian.getChildAt(0));
				for (int i = 0; i < accessories.length; i++) {
					TextView textView = new TextView(this);
					textView.setText(accessories[i].getTitle());
					textView.setLayoutParams(params);
					textView.setTextColor(Color.parseColor("#00A4ff"));
					textView.setTextSize(15);
					textView.setGravity(Gravity.CENTER_VERTICAL);
					ll_order_fujian.addView(textView);
					// A 1-pixel gray line goes between neighboring titles but not after the last.
					// For three attachments the children become title, line, title, line, title,
					// five in all.
					if (i < accessories.length - 1) {
						LinearLayout.LayoutParams line_param = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 1);
						View line_view = new View(this);
						line_view.setBackgroundColor(getResources().getColor(
								R.color.gray));
						line_view.setLayoutParams(line_param);
						ll_order_fujian.addView(line_view);
					}
					// The Accessory rides on the view's tag because the changing loop index i
					// cannot be captured by the anonymous listener. Each click reads its own
					// attachment back from the view it was set on.
					textView.setTag(accessories[i]);
					textView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Accessory accessory = (Accessory) v.getTag();
							// A tap opens the attachment's URL in BannerDetailActivity, with its title as
							// the page title.
							jumpWebActivty(accessory.getUrl(),accessory.getTitle());
						}
					});

				}
			}
		}else{
			ll_order_fujian.setVisibility(View.GONE);
			tv_fujian.setVisibility(View.GONE);
		}

	}
	/**
	 * Opens BannerDetailActivity and passes the extras "url" and "title".
	 */
	private void jumpWebActivty(String url,String title) {
		Intent intent = new Intent(this,BannerDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url",url);
		bundle.putString("title", title);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
