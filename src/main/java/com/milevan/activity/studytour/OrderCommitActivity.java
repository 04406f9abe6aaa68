/*
 * Collects a buyer's name, phone and optional email for a study tour, posts them as an order, and
 * then opens a payment-type chooser as a bottom popup. onCreate reads the tour details from the
 * launching Intent's extras and displays them. The commit button validates the input and posts the
 * form on App.THREAD. A successful reply stores order_sn and sends a type-25 notice; the receiver
 * registered in onCreate answers a type-25 broadcast with result 1 by calling setData, which shows
 * the ChoosePayType popup. Adding, animating and removing the popup is split between
 * showFloatView, hideFloatView and animListener, which share floatViewController and popupLayer.
 */
package com.milevan.activity.studytour;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milevan.IntentUtil;
import com.milevan.R;
import com.milevan.android.App;
import com.milevan.android.BaseActivity;
import com.milevan.home.FloatViewController;
import com.milevan.home.FloatViewHostController;
import com.milevan.home.SoftKeyboardController;
import com.milevan.http.DefaultHttpCallback;
import com.milevan.http.ExceptionHttpResult;
import com.milevan.http.HttpRequest;
import com.milevan.http.HttpResult;
import com.milevan.message.MessageService;
import com.milevan.tools.ELog;
import com.sina.weibo.sdk.utils.UIUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCommitActivity extends BaseActivity implements
		FloatViewHostController, View.OnTouchListener {
	private RelativeLayout commit;
	private EditText username;
	private EditText userphone;
	private EditText useremail;
	private RelativeLayout rootContainer;
	private FrameLayout popupLayer;
	private FloatViewController floatViewController;
	private Animation animBottomIn;
	private Animation animBottomOut;
	private ChoosePayType viewChoose;
	private InputMethodManager inputManager;
	/**
	 * Copies of the three inputs, taken on each commit tap. Email may be empty, but name and phone
	 * must not be for a request to go out.
	 */
	private String et_name, et_email, et_phone;
	private HttpRequest req;
	/**
	 * Intent extra keys the launcher must use. TOURTYPE is read as an int and the others as
	 * strings; TOURDAYNUM is read only when the tour type is 2.
	 */
	public static final String ORDERTITLE = "order_title";
	public static final String ORDERCITY = "order_city";
	public static final String ORDERDATE = "order_date";
	public static final String ORDERPRICE = "order_price";
	public static final String ORDERPRICEAPPLY = "order_price_apply";
	public static final String TOURTYPE = "tour_type";
	public static final String TOURDAYNUM = "tour_day_num";
	public static final String TOURID = "tour_id";
	/**
	 * order_priceapply is both the per-person price shown in tv_price and the value sent under the
	 * order_price key; order_price only feeds tv_yuan.
	 */
	private String order_title, order_city, order_date, order_price,order_priceapply;
	/**
	 * order_sn stays null until a successful reply sets it, and setData shows nothing while it is
	 * null.
	 */
	private String order_sn, tourid;
	private TextView tv_title, tv_city, tv_date, tv_price, tv_yuan;
	/**
	 * Defaults to -1 when the extra is absent, which leaves the city row shown and the day-count
	 * row untouched.
	 */
	private int tourtype=-1;
	/**
	 * 上方按钮
	 */
	private TextView titlebar, tv_more;
	private RelativeLayout left_Btn;
	private ImageView iv_back, iv_more;
	private SpannableStringBuilder builder = new SpannableStringBuilder();
	private StudyTourHttpController controller;
	private LinearLayout ll_order_daynum,ll_order_city;
	private TextView tv_order_daynum;
	/**
	 * Set only for tour type 2; when it is empty or null the request sends days as "0".
	 */
	private String tour_daynum;
	private String type;
	
	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordercommit_layout);
		// Registered at creation, so any type-25 broadcast with result 1 that arrives while the
		// activity lives reaches setData.
		registerReceiver(receiver, receiverFilter);
		controller = new StudyTourHttpController(handler, this);
		titlebar = (TextView) findViewById(R.id.titlebar_title);
		left_Btn = (RelativeLayout) findViewById(R.id.left);

		titlebar.setText("购买信息");
		inputManager = (InputMethodManager) this.getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		left_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderCommitActivity.this.finish();

			}
		});

		rootContainer = (RelativeLayout) findViewById(R.id.rootview);
		popupLayer = (FrameLayout) findViewById(R.id.layer);
		popupLayer.setOnTouchListener(this);
		// Hosted by this activity, so its show and hide go through showFloatView and
		// hideFloatView.
		viewChoose = new ChoosePayType(getApplicationContext());
		viewChoose.setHost(this);

		commit = (RelativeLayout) findViewById(R.id.commit_btn);
		username = (EditText) findViewById(R.id.order_user_name);
		userphone = (EditText) findViewById(R.id.order_user_phone);
		useremail = (EditText) findViewById(R.id.order_user_email);
		tv_title = (TextView) findViewById(R.id.order_title);
		tv_city = (TextView) findViewById(R.id.order_city);
		tv_yuan = (TextView) findViewById(R.id.order_yuan);
		tv_date = (TextView) findViewById(R.id.order_date);
		tv_price = (TextView) findViewById(R.id.price_tv);
		ll_order_city=(LinearLayout)findViewById(R.id.ll_order_city);
		ll_order_daynum=(LinearLayout)findViewById(R.id.ll_order_daynum);
		tv_order_daynum=(TextView)findViewById(R.id.order_day_num);

		order_title = getIntent().getStringExtra(ORDERTITLE);
		order_city = getIntent().getStringExtra(ORDERCITY);
		order_date = getIntent().getStringExtra(ORDERDATE);
		order_price = getIntent().getStringExtra(ORDERPRICE);
		tourtype=getIntent().getIntExtra(TOURTYPE,-1);
		order_priceapply=getIntent().getStringExtra(ORDERPRICEAPPLY);
		tourid = getIntent().getStringExtra(TOURID);
		tv_title.setText(order_title);
		tv_city.setText(order_city);
		tv_date.setText(order_date);
		// Type 2 swaps the departure-city row for a day-count row; the city text is still set
		// above and still sent with the order.
		if(2==tourtype){
			ll_order_city.setVisibility(View.GONE);
			ll_order_daynum.setVisibility(View.VISIBLE);
			tour_daynum=getIntent().getStringExtra(TOURDAYNUM);
			tv_order_daynum.setText(tour_daynum);
		}
		// A missing apply price shows "免费"; otherwise, for example, "1200" becomes "￥1200元/人".
		if(order_priceapply==null){
			tv_price.setText("免费");
			tv_price.setTextSize(18);
		}else{
			tv_price.setTextSize(18);
			tv_price.setText("￥" + order_priceapply + "元/人");
		}
		
		// Same rule for the second price line without the per-person suffix, so "1200" shows as
		// "￥1200".
		if (order_price == null) {
			tv_yuan.setText("免费");
			tv_yuan.setTextSize(18);
		}else{
			tv_yuan.setTextSize(18);
			tv_yuan.setText("￥" + order_price);
		}
		
		initAnimation();

		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A logged-out user gets the login dialog from IntentUtil.setdialog instead of any
				// validation or request.
				boolean isLogin = IntentUtil.isLogin(OrderCommitActivity.this);
				if (isLogin) {
					
					et_name = username.getText().toString();
					et_email = useremail.getText().toString();
					et_phone = userphone.getText().toString();

					// Checks run in order and stop at the first failure, each with its own toast,
					// so only one message shows per tap.
					if (TextUtils.isEmpty(et_name)) {
						Toast.makeText(getApplicationContext(), "请输入姓名",
								Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(et_phone)) {
						Toast.makeText(getApplicationContext(), "请输入手机号码",
								Toast.LENGTH_SHORT).show();
					} else if (!et_phone.matches("1[3-9][0-9]{9}")) {
						// Reached when the phone is not exactly 11 digits starting with 1 with a
						// second digit from 3 to 9; "12…" numbers and 10-digit input land here.
						Toast.makeText(getApplicationContext(), "手机号码输入不正确",
								Toast.LENGTH_SHORT).show();
					} else if (!TextUtils.isEmpty(et_email)
							&& !et_email.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}")) {
						// Reached only for a non-empty email lacking a local part, "@", a domain,
						// and a final dot followed by 2 to 4 letters.
						Toast.makeText(getApplicationContext(), "邮箱格式不正确",
								Toast.LENGTH_SHORT).show();
					} else {
						ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("true_name", et_name));
						params.add(new BasicNameValuePair("email", et_email));
						params.add(new BasicNameValuePair("mobile", et_phone));
						params.add(new BasicNameValuePair("order_content",
								order_title));
						params.add(new BasicNameValuePair("order_price",order_priceapply));
						// order_source is fixed at 3 for every order from this screen.
						params.add(new BasicNameValuePair("order_source", String
								.valueOf(3)));
						params.add(new BasicNameValuePair("special_id", String
								.valueOf(tourid)));
						params.add(new BasicNameValuePair("start_city",
								order_city));
						params.add(new BasicNameValuePair("start_date",
								order_date));
						// Tours other than type 2 never set tour_daynum, so they send "0".
						params.add((new BasicNameValuePair("days", TextUtils
								.isEmpty(tour_daynum) ? "0":tour_daynum)));
						params.add((new BasicNameValuePair("uid", String
								.valueOf(App.PREFS.getUid()))));
						
						// Every failure path ends in the same toast. Only code 1 with a data array
						// whose first element has order_sn leads on.
						DefaultHttpCallback callback = new DefaultHttpCallback(
								new DefaultHttpCallback.EventListener() {

									@Override
									public void onSuccess(HttpResult result) {
										try {
											String jsonString = result
													.getResult();
											ELog.i(jsonString);
											// A null body falls through silently, with no toast
											// and no broadcast.
											try {
												if (jsonString != null) {
													JSONObject object = new JSONObject(
															jsonString);
													int result_code = object
															.getInt("code");
													// Success is code 1. "data" holds a JSON array as
													// text, which is parsed again, and only its first
													// element's order_sn is read. An empty array throws
													// JSONException and ends in the failure toast.
													if (result_code == 1) {
														String jsonString_data = object
																.getString("data");
														JSONArray array = new JSONArray(
																jsonString_data);
														JSONObject object_data = array
																.getJSONObject(0);
														order_sn = object_data
																.getString("order_sn");
														// The popup is not opened here. Instead a type-25
														// notice with result 1 is broadcast, which is the
														// case the receiver below turns into setData.
														Intent intent = MessageService.createResponseNotify(25);
														intent.putExtra("result", 1);
														sendBroadcast(intent);
													} else {
													
														UIUtils.showToast(
																getApplicationContext(),
																"提交订单失败", 0);
													}
												}
											} catch (JSONException e) {
											
												UIUtils.showToast(
														getApplicationContext(),
														"提交订单失败", 0);
												e.printStackTrace();
											}
										} catch (ParseException e) {
											UIUtils.showToast(
													getApplicationContext(),
													"提交订单失败", 0);
											e.printStackTrace();
										} catch (IOException e) {
											UIUtils.showToast(
													getApplicationContext(),
													"提交订单失败", 0);
											e.printStackTrace();
										}

									}

									// Force-close and exception outcomes both end in the failure
									// toast with no other state changed.
									@Override
									public void onForceClose(
											ExceptionHttpResult result) {
										UIUtils.showToast(
												getApplicationContext(),
												"提交订单失败", 0);
									}

									@Override
									public void onException(
											ExceptionHttpResult result) {
										UIUtils.showToast(
												getApplicationContext(),
												"提交订单失败", 0);
									}
								});
						HttpRequest req = new HttpRequest("http://api.tourapp.example/Study_Abroad/apply", params,
								HttpRequest.Method.POST, callback);
						// Runs on App.THREAD rather than the UI thread, and each tap that passes
						// validation starts its own request.
						App.THREAD.execute(req);
					}

				} else {
					IntentUtil.setdialog(OrderCommitActivity.this);
				}

			}
		});
	}

	/**
	 * The popup is shown first and then given the order number; nothing happens if no order has
	 * been created yet.
	 */
	private void setData() {
		if (order_sn != null) {
			showFloatView(viewChoose);
			viewChoose.setData(order_sn);
		}
	}

	/**
	 * 切换到前台
	 */
	@Override
	protected void applicationDidEnterForeground() {
		ELog.i("Add :OrderCommitActivity");

	}

	/**
	 * 切换到后台
	 */
	@Override
	protected void applicationDidEnterBackground() {
		ELog.i("Remove :OrderCommitActivity");

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only an ACTION_UP on the dim layer closes the popup, and not while an animation is
		// playing.
		if (v == popupLayer) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (floatViewController != null
						&& !floatViewController.isPlaying()
						&& (isFloatViewShowing()))
					hideFloatView();

			}
		}
		// Returning true consumes every touch on the layer, so views beneath it get nothing while
		// it is visible.
		return true;
	}

	@Override
	public Activity getActivity() {
		return OrderCommitActivity.this;
	}

	@Override
	public boolean isFloatViewShowing() {
		// A popup counts as showing while it is still animating, so show and hide calls made
		// during an animation are ignored.
		return floatViewController != null
				&& (floatViewController.isPlaying() || floatViewController
						.isShowing());
	}

	@Override
	public void showFloatView(FloatViewController controller) {
		// A second show while a popup is up or animating is dropped, and the new controller is not
		// stored.
		if (isFloatViewShowing()) {
			return;
		}

		floatViewController = controller;
		// Full width at natural height, pinned to the bottom of rootContainer so that bottom_in
		// slides it up into place.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		View popupView = floatViewController.show();
		rootContainer.addView(popupView, lp);
		popupView.startAnimation(animBottomIn);
		if (controller instanceof SoftKeyboardController) {
			((SoftKeyboardController) controller).showSoftKeyboard();
		}
		// The layer's visibility and touch listener are set again here because onAnimationEnd
		// clears both after a hide.
		popupLayer.setVisibility(View.VISIBLE);
		popupLayer.setOnTouchListener(this);

	}

	@Override
	public void hideFloatView() {
		if (!isFloatViewShowing()) {
			return;
		}
		// Only starts the out animation. The view is removed and floatViewController cleared later
		// in onAnimationEnd, so isFloatViewShowing stays true until then.
		View rootView = floatViewController.hide();
		rootView.startAnimation(animBottomOut);
	}

	/**
	 * Must run before any showFloatView or hideFloatView call, because those start these
	 * animations; onCreate calls it before the commit button is wired.
	 */
	private void initAnimation() {
		animBottomIn = AnimationUtils.loadAnimation(getActivity(),
				R.anim.bottom_in);
		animBottomIn.setAnimationListener(animListener);

		animBottomOut = AnimationUtils.loadAnimation(getActivity(),
				R.anim.bottom_out);
		animBottomOut.setAnimationListener(animListener);

	}

	private final Animation.AnimationListener animListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Runs for both animations. After bottom_out it also detaches the popup, forgets the
			// controller and hides the layer, finishing the hide begun in hideFloatView.
			floatViewController.setPlaying(false);
			if (animation == animBottomOut) {
				rootContainer.removeView(floatViewController.getRoot());
				floatViewController = null;
				popupLayer.setVisibility(View.GONE);
				popupLayer.setOnTouchListener(null);
			}
		}

	};
	/**
	 * 广播
	 */
	private final IntentFilter receiverFilter = new IntentFilter(
			"com.milevan.AppContrller.Response");

	/**
	 * Handles only type 25. A result of 1 opens the pay-type popup; any other result or type is
	 * ignored, and missing extras default to 0 and -1.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", 0);
			switch (type) {
			case 25:
				int result = intent.getIntExtra("result",-1);
				if (result == 1) {
					setData();
				}
				break;

			}
		}
	};

}
