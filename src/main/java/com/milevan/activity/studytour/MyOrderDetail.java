/*
 * Shows one study-tour order's details and lets a logged-in user open a payment-type panel that
 * slides up from the bottom. onCreate binds the views and loads the animations, then initData
 * reads the order type and order_sn from the launching Intent and asks StudyTourHttpController for
 * the details. The reply arrives in handleMessage, which fills the text views and decides whether
 * the bottom bar is shown. The commit button and a matching broadcast both call setData, which
 * opens ChoosePayType through showFloatView. floatViewController is shared state: showFloatView
 * sets it, and animListener clears it only after the slide-out animation ends.
 */
package com.milevan.activity.studytour;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.milevan.IntentUtil;
import com.milevan.R;
import com.milevan.account.AccountActivity;
import com.milevan.android.App;
import com.milevan.android.BaseActivity;
import com.milevan.home.FloatViewController;
import com.milevan.home.FloatViewHostController;
import com.milevan.home.SoftKeyboardController;
import com.milevan.http.HttpRequest;
import com.milevan.tools.ELog;

/**
 * Acts as host for float panels such as ChoosePayType, and handles touches on the dimming layer
 * behind them.
 */
public class MyOrderDetail extends BaseActivity implements FloatViewHostController, OnTouchListener{
	/**
	 * Intent extra keys; this class reads only ORDERTOURTYPE and ORDERSN itself.
	 */
	public static final String ORDERTOURTYPE = "tour_type";
	public static final String ORDERSN = "order_sn";
	public static final String ORDERTITLE = "order_title";
	public static final String ORDERCITY = "order_city";
	public static final String ORDERPRICE = "order_price";
	public static final String ORDERDATE = "order_date";
	public static final String ORDERTOURDAYNUM = "tour_day_num";
	public static final String TOURID = "tour_id";
	private String order_title;
	private String order_city;
	private String order_date;
	private String order_price;
	private String order_sn;
	private int orderType;
	private StudyTourHttpController controller;
	private TextView titlebar;
	private ImageView iv_back,iv_more;
	private TextView tv_more;
	private RelativeLayout left_Btn;
	private String type;
	private String tourid;
	private String order_id;
	private RelativeLayout rootContainer;
	private FrameLayout popupLayer;
	private ChoosePayType viewChoose;
	private RelativeLayout commit;
	private HttpRequest req;
	private TextView username,userphone,useremail;
	private String et_name,et_phone,et_email;
	private TextView tv_title,tv_city,tv_date,tv_no,tv_price,tv_priceall,tv_order_daynum;
	private LinearLayout buttom_container,ll_order_city,ll_order_daynum;
	private String ispay;
	private MyOrderDetailBean detailBean = new MyOrderDetailBean();
	private FloatViewController floatViewController;
	private Animation	animBottomOut, animBottomIn;
	private InputMethodManager inputManager;
	private SpannableStringBuilder builder = new SpannableStringBuilder();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdetail_layout);
		// Registered here and unregistered in onDestroy; the two calls must stay paired or the
		// receiver outlives the activity.
		registerReceiver(receiver, receiverFilter);
		controller = new StudyTourHttpController(handler, this);
		titlebar = (TextView)findViewById(R.id.titlebar_title);
		left_Btn = (RelativeLayout)findViewById(R.id.left);
		commit = (RelativeLayout)findViewById(R.id.commit_btn);
        titlebar.setText("订单详情");
        inputManager = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		
		left_Btn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		rootContainer = (RelativeLayout)findViewById(R.id.rootview);
		popupLayer = (FrameLayout)findViewById(R.id.layer);
		popupLayer.setOnTouchListener(this);
		viewChoose = new ChoosePayType(getApplicationContext());
		viewChoose.setHost(this);
		commit = (RelativeLayout)findViewById(R.id.commit_btn);
		username = (TextView) findViewById(R.id.order_user_name);
		userphone = (TextView)findViewById(R.id.order_user_phone);
		useremail = (TextView)findViewById(R.id.order_user_email);
		tv_title = (TextView) findViewById(R.id.order_title);
		tv_city = (TextView) findViewById(R.id.order_city);
		tv_date = (TextView) findViewById(R.id.order_date);
		tv_no = (TextView) findViewById(R.id.order_no);
		tv_price = (TextView) findViewById(R.id.price_tv);
		tv_priceall = (TextView) findViewById(R.id.order_price);
		buttom_container = (LinearLayout) findViewById(R.id.buttom_container);
		ll_order_city = (LinearLayout) findViewById(R.id.ll_order_city);
		ll_order_daynum = (LinearLayout) findViewById(R.id.ll_order_daynum);
		tv_order_daynum = (TextView) findViewById(R.id.tv_order_daynum);
		// Animations must be loaded before any showFloatView call starts animBottomIn; initData
		// comes after the findViewById calls because its reply writes into those views.
		initAnimation();
		initData();	
		commit.setOnClickListener( new OnClickListener( ) {
			
			@Override
			public void onClick(View v) {
				// Three outcomes: not logged in shows a dialog, logged in with an empty profile
				// opens AccountActivity, otherwise the payment panel opens.
				if (IntentUtil.isLogin(MyOrderDetail.this)) {
					if(TextUtils.isEmpty(App.PREFS.getUserProfile())){
						Intent intent = new Intent(MyOrderDetail.this, AccountActivity.class);
						startActivity( intent );
					}else{
						setData();
					}
				} else {
					IntentUtil.setdialog(MyOrderDetail.this);
				}
			}
		});
	}
	
	
	/**
	 * Listens for app-wide response broadcasts; missing extras default to type 0 and result -1, so
	 * they never reach setData.
	 */
	private final IntentFilter receiverFilter = new IntentFilter("com.milevan.AppContrller.Response");
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            int status = intent.getIntExtra("result", -1);
            // Only type 25 with result 1 reopens the payment panel.
            if(type==25){
            	if(status==1){
            		setData();

            	}
            	
            }
			
	    }
	};


	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	private void initData(){
		// Defaults to -1 when the extra is absent; type 2 hides the city row and shows the
		// day-count row instead.
		orderType = getIntent().getIntExtra(ORDERTOURTYPE, -1);
		if(2 == orderType){
			ll_order_city.setVisibility(View.GONE);
			ll_order_daynum.setVisibility(View.VISIBLE);
		}
		order_sn = getIntent().getStringExtra(ORDERSN);		
		// Replaces the controller built in onCreate with a new one bound to the same handler and
		// activity.
		controller = new StudyTourHttpController(handler,this);
		
		// The request runs asynchronously; its result comes back through handleMessage as
		// HANDLER_ORDERDETAIL.
		controller.getMyOrderDetail(order_sn);
	}


	@Override
	public boolean handleMessage(Message msg) {
		// The progress dialog is dismissed for every message, including ones the switch ignores.
		dismissProgressDialog();
		switch (msg.what) {
		case StudyTourHttpController.HANDLER_ORDERDETAIL:
			// The instanceof check skips null or non-bean replies, leaving the views unchanged.
			if(msg.obj instanceof MyOrderDetailBean){
				detailBean = (MyOrderDetailBean)msg.obj;	
				if(2 == orderType){
					tv_order_daynum.setText(detailBean.getData().getToday());
				}
				username.setText(detailBean.getData().getTrue_name());
				userphone.setText(detailBean.getData().getMobile());
				useremail.setText(detailBean.getData().getEmail());
				tv_title.setText(detailBean.getData().getOrder_content());
				tv_no.setText(detailBean.getData().getOrder_sn());
				tv_city.setText(detailBean.getData().getStart_city());
				tv_date.setText(detailBean.getData().getStart_date());
				et_name = (String) username.getText();
				String prices = detailBean.getData().getOrder_price();
				// A null price is shown as "免费" (free); otherwise "1200" becomes "￥1200元/人".
				if(prices == null){
					tv_price.setText("免费");
					tv_price.setTextSize(18);
				}else{
					tv_price.setTextSize(18);
					tv_price.setText("￥"+prices+"元/人");
				}
				// Total price follows the same rule without the per-person suffix, e.g. "2400"
				// becomes "￥2400".
				String pricesall = detailBean.getData().getPrice_all();
				if(pricesall == null){
					tv_priceall.setText("免费");
					tv_priceall.setTextSize(18);
				}else{
					tv_priceall.setTextSize(18);
					tv_priceall.setText("￥"+pricesall);
				}
				ispay =	detailBean.getData().getIs_pay();
				// Only is_pay equal to "0" shows the bottom container; any other value hides it.
				if(ispay.equals("0")){
					buttom_container.setVisibility(View.VISIBLE);
				}else{
					buttom_container.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
		// Returns false for every message, handled or not.
		return false;	
	}
	private void setData(){
		// The panel needs the order number, so it stays closed until order_sn is known; it is
		// shown first and then given the number.
		if(order_sn != null){
			showFloatView(viewChoose);
			viewChoose.setData(order_sn);
		}
	}





	@Override
	protected void applicationDidEnterForeground() {
		ELog.i("Add :OrderCommitActivity");
	}

	@Override
	protected void applicationDidEnterBackground() {
		ELog.i("Remove :OrderCommitActivity");
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a finger lift on the dimming layer closes the panel, and only while it is showing
		// and not animating. Returning true consumes every touch, so views under the layer get
		// none.
		if (v == popupLayer && event.getAction() == MotionEvent.ACTION_UP) {
			if (floatViewController != null && !floatViewController.isPlaying() && floatViewController.isShowing())
				hideFloatView();
		}
		return true;
	}



	@Override
	public Activity getActivity() {
		return this;
	}



	@Override
	public boolean isFloatViewShowing() {
		// Counts as showing while an animation plays, so show and hide calls made during a slide
		// in or out are ignored.
		return (floatViewController != null && (floatViewController.isPlaying() || floatViewController.isShowing()));
	}


	@Override
	public void showFloatView(FloatViewController controller) {
		// The guard keeps a second panel from being stacked over one that is already open.
		if (!isFloatViewShowing()) {
			floatViewController = controller;
			// The panel fills the width and is anchored to the bottom of the root layout.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			View container = floatViewController.show();
			rootContainer.addView(container, params);			
			container.startAnimation(animBottomIn);
			// Only controllers that also implement SoftKeyboardController raise the keyboard.
			if (controller instanceof SoftKeyboardController) {
				SoftKeyboardController kb = (SoftKeyboardController) controller;
				kb.showSoftKeyboard();
			}
			// The layer becomes visible and takes touches so that tapping outside the panel can
			// dismiss it.
			popupLayer.setVisibility(View.VISIBLE);
			popupLayer.setOnTouchListener(this);
		}
	}


	@Override
	public void hideFloatView() {
		if (isFloatViewShowing()) {
			// hide only starts the slide-out; the view is removed later in animListener when that
			// animation ends.
			View container = floatViewController.hide();
			container.startAnimation(animBottomOut);
		}
	}


	private void initAnimation(){
		animBottomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_in);
		animBottomIn.setAnimationListener(animListener);
		animBottomOut = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_out);
		animBottomOut.setAnimationListener(animListener);
	}
	
	/**
	 * Shared by both animations. Every end clears the playing flag, and only the end of the
	 * slide-out removes the panel, nulls the controller, hides the layer and detaches its touch
	 * listener, which makes isFloatViewShowing false again.
	 */
	private final AnimationListener animListener = new AnimationListener(){

		@Override
		public void onAnimationEnd(Animation animation) {
			floatViewController.setPlaying(false);
			// Comparing by reference tells the slide-out apart from the slide-in, which must leave
			// the panel in place.
			if (animation == animBottomOut) {
				// remove float view
				rootContainer.removeView(floatViewController.getRoot());
				floatViewController = null;
				popupLayer.setVisibility(View.GONE);
				popupLayer.setOnTouchListener(null);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}};
	}
