/*
 * Collects the contact details and traveller list for a tour order, shows its price breakdown, and
 * posts the order to the server. onCreate binds views and listeners, then loadData reads saved
 * contact text from the "EDIT_MSG" preferences and the TripPersonOrder extra. It then starts
 * getCouponMax, whose callback picks the best voucher and calls setData to build the traveller
 * rows and prices. Traveller rows and the voucher are filled from results of TripsPersonActivity
 * and MyCouponActivity in onActivityResult. Submitting validates the contact fields, shows a
 * contract popup when the order has a contract, and then calls requestOrderDone; onStop saves the
 * contact text for the next visit.
 */
package com.milevan.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.adapter.selecttime.TripsPersonAdapter;
import com.milevan.bean.Coupon;
import com.milevan.bean.OrderDetail;
import com.milevan.bean.TripPerson;
import com.milevan.bean.TripPersonOrder;
import com.milevan.bean.User;
import com.milevan.custom.CustomListView;
import com.milevan.custom.SelectableRoundedImageView;
import com.milevan.ui.base.BaseActivity;
import com.milevan.util.DateUtil;
import com.milevan.util.HttpUtil;
import com.milevan.util.LogUtil;
import com.milevan.util.REUtil;
import com.milevan.util.ToastUtil;
import com.milevan.util.UiUtils;

import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写信息的Activiy
 */
@SuppressLint("SimpleDateFormat")
public class FillInMessageActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	protected static final String TAG = LogUtil.makeLogTag(FillInMessageActivity.class);
	// 头布局
	private Button btn_header_back, btn_header_title, btn_header_publish;
	/**
	 * Contact inputs; onStop saves their text under the "EDIT_MSG" preferences and setData
	 * restores it.
	 */
	private EditText et_username, et_contanct_phone, et_contact_email;
	private TextView tv_passenger, tv_red_money, tv_daijinquan_red_money, tv_daijinquan, tv_hb_price, tv_total_price, tv_important_terms,
			tv_payment, tv_allprice, tv_child_yufukuan_item, tv_adult_yufukuan, tv_child_yufukuan,tv_note;
	private Button btn_submit_order;
	private CheckBox cb_tiaokuan, cb_detail;
	private LinearLayout ll_about_red_money, ll_pricedetail;
	private RelativeLayout ll_adult,rl_daijinquan_max;

	private TripsPersonAdapter tripsPersonAdapter;
	/**
	 * One entry per traveller, created as a blank placeholder by setData; a row's list position is
	 * also the request code used to fill it.
	 */
	private ArrayList<TripPerson> tripPersons = new ArrayList<>();
	private Context context;
	/**
	 * Payable total: amount minus bonus minus coupon_max, with coupon_max left out for cat_id 3;
	 * it is recomputed whenever the voucher changes.
	 */
	private int total;
	/**
	 * Hold the saved preference values from loadData until setData copies them into the inputs;
	 * onClick later overwrites them with the current input text.
	 */
	private String uname, phone, email;
	/**
	 * Read from the intent in loadData and used by almost every later method, so it must be set
	 * before getCouponMax's callback runs.
	 */
	private TripPersonOrder tripPersonOrder;
	private RelativeLayout rl_bottom;
	private ScrollView scrollView,scrollview_contract;
	private CustomListView clv_contanct_list;
	private LinearLayout me_layout;
	private TextView tv_agree,tv_disagree,tv_contract_content;

	// 细节变化
	private TextView tv_content, tv_start_time, tv_end_time, tv_meb_num, tv_days, tv_order_total;
	private SelectableRoundedImageView iv_img_item;
	public Toast mToast;
	/**
	 * Id of the chosen voucher, set by getCouponMax or by a MyCouponActivity result; it stays null
	 * when no usable voucher was found and is still sent as "coupon_id".
	 */
	private String coupon_id;// 优惠券ID
	/**
	 * Expanded height in dp of the price detail panel, chosen in loadData from cat_id and whether
	 * a warning is shown.
	 */
	private int dp_px;

	private User user;
	/**
	 * Created on first use and reused on later toggles.
	 */
	private Animation animationDown, animationUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_in_message);
		context = this;
		initHead();
		initView();
		initListener();
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit_order:
			// The contact fields are snapshotted here on every tap, whether or not the terms box
			// is ticked.
			uname = et_username.getText().toString();
			phone = et_contanct_phone.getText().toString();
			email = et_contact_email.getText().toString();
			// With the terms box unticked, the tap does nothing and shows no message.
			if (cb_tiaokuan.isChecked()) {
				// Checks run in order and the first failure shows its toast and leaves the switch,
				// so only one message appears per tap.
				if (uname.equals("")) {
					ToastUtil.showToast(this, "请填写联系人");
					break;
				}
				if (phone.equals("")) {
					ToastUtil.showToast(this, "请填写联系电话");
					break;
				}
				// Email is optional; it is only checked against REUtil.isEmail when it is not
				// empty.
				if (!email.equals("")&&!REUtil.isEmail(email)) {
					ToastUtil.showToast(this, "邮箱格式不正确");
					break;
				}
				// A non-empty contract sends the order through the popup, where only tapping agree
				// calls requestOrderDone.
				if(tripPersonOrder.getContract()!=null&&!tripPersonOrder.getContract().equals("")){
					showPopContract();
				}else{
					requestOrderDone();
				}
			}
			break;
		case R.id.ll_about_red_money:
			Intent intent2 = new Intent(context, MyShareActivity.class);
			// The notice page URL is passed as the "share" extra along with a page title.
			String uri = tripPersonOrder.getBonus_note_url();
			intent2.putExtra("share", uri);
			intent2.putExtra("title", "红包使用须知");
			startActivity(intent2);
			break;
		case R.id.tv_important_terms:
			Intent intent3 = new Intent(context, MyShareActivity.class);
			String uris = tripPersonOrder.getOrder_note_url();
			intent3.putExtra("share", uris);
			intent3.putExtra("title", "预定须知和重要条款");
			startActivity(intent3);
			break;
		case R.id.rl_daijinquan_max:
			Intent intent4 = new Intent(context, MyCouponActivity.class);
			// The voucher screen's result returns with request code 0 and result code 1, and
			// onActivityResult handles it.
			intent4.putExtra("key", 1);
			startActivityForResult(intent4, 0);
			break;
		case R.id.cb_detail:
			// Stops any running expand or collapse first, so a quick second tap starts from a
			// clean state.
			cb_detail.clearAnimation();
			ll_pricedetail.clearAnimation();
			if (cb_detail.isChecked()) {
				if(animationDown == null){
					// DropDownAnim resizes ll_pricedetail no matter which view runs it; for
					// example, dp_px 150 is passed through UiUtils.dip2px to give the target
					// height in pixels.
					animationDown = new DropDownAnim(ll_pricedetail, UiUtils.dip2px(dp_px), true);
					animationDown.setDuration(200);
				}
				// Started on the checkbox, but each frame still sets ll_pricedetail's height from
				// 0 up to the target.
				cb_detail.startAnimation(animationDown);
			} else {
				
				if(animationUp == null){
					animationUp = new DropDownAnim(ll_pricedetail, UiUtils.dip2px(dp_px), false);
					animationUp.setDuration(200);
				}
				// Collapse runs the height from the target back down to 0.
				ll_pricedetail.startAnimation(animationUp);
			}
			break;
		case R.id.btn_header_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void initHead() {
		btn_header_back = (Button) findViewById(R.id.btn_header_back);
		btn_header_title = (Button) findViewById(R.id.btn_header_title);
		btn_header_title.setText("填写信息");
		btn_header_publish = (Button) findViewById(R.id.btn_header_publish);
		// The header's publish button is not used on this screen.
		btn_header_publish.setVisibility(View.GONE);
		rl_daijinquan_max = (RelativeLayout)findViewById(R.id.rl_daijinquan_max);
		// When the caller sets "Activity_tag" to true, the voucher row is hidden; the default is
		// false.
		Boolean isNaerby = getIntent().getBooleanExtra("Activity_tag", false);
		if(isNaerby){
			rl_daijinquan_max.setVisibility(View.GONE);
		}
	}

	@Override
	public void initView() {
		iv_img_item = (SelectableRoundedImageView) findViewById(R.id.iv_img_item);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_meb_num = (TextView) findViewById(R.id.tv_meb_num);
		tv_days = (TextView) findViewById(R.id.tv_days);
		tv_order_total = (TextView) findViewById(R.id.tv_order_total);
		et_username = (EditText) findViewById(R.id.et_username);
		et_contanct_phone = (EditText) findViewById(R.id.et_contanct_phone);
		et_contact_email = (EditText)findViewById(R.id.et_contact_email);
		tv_passenger = (TextView) findViewById(R.id.tv_passenger);
		clv_contanct_list = (CustomListView) findViewById(R.id.clv_contanct_list);
		tv_red_money = (TextView) findViewById(R.id.tv_red_money);
		tv_daijinquan_red_money = (TextView) findViewById(R.id.tv_daijinquan_red_money);
		tv_daijinquan = (TextView) findViewById(R.id.tv_daijinquan);
		ll_about_red_money = (LinearLayout) findViewById(R.id.ll_about_red_money);
		tv_hb_price = (TextView) findViewById(R.id.tv_hb_price);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_important_terms = (TextView) findViewById(R.id.tv_important_terms);
		tv_payment = (TextView) findViewById(R.id.tv_payment);
		btn_submit_order = (Button) findViewById(R.id.btn_submit_order);
		cb_tiaokuan = (CheckBox) findViewById(R.id.cb_tiaokuan);
		tv_allprice = (TextView) findViewById(R.id.tv_allprice);
		tv_child_yufukuan_item = (TextView) findViewById(R.id.tv_child_yufukuan_item);
		tv_adult_yufukuan = (TextView) findViewById(R.id.tv_adult_yufukuan);
		tv_child_yufukuan = (TextView) findViewById(R.id.tv_child_yufukuan);
		ll_adult = (RelativeLayout) findViewById(R.id.ll_adult);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		tv_note = (TextView)findViewById(R.id.tv_note);
		ll_pricedetail = (LinearLayout)findViewById(R.id.ll_pricedetail);
		cb_detail = (CheckBox)findViewById(R.id.cb_detail);
		scrollView = (ScrollView)findViewById(R.id.scrollview);
		me_layout = (LinearLayout)findViewById(R.id.me_Layout);
		
	}

	@Override
	public void initListener() {
		btn_submit_order.setOnClickListener(this);
		btn_header_back.setOnClickListener(this);
		ll_about_red_money.setOnClickListener(this);
		tv_important_terms.setOnClickListener(this);
		rl_daijinquan_max.setOnClickListener(this);
		// Only swaps the submit button's background; onClick still reads isChecked itself when the
		// button is tapped.
		cb_tiaokuan.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					btn_submit_order.setBackgroundResource(R.drawable.buy);
				} else {
					btn_submit_order.setBackgroundResource(R.drawable.buy_non);
				}
			}
		});
		clv_contanct_list.setOnItemClickListener(this);
		tv_payment.setOnClickListener(this);
		// tv_payment and rl_bottom have no case in onClick, so their taps reach the default branch
		// and do nothing.
		rl_bottom.setOnClickListener(this);
		cb_detail.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// Same file and keys that onStop writes, so the last typed contact details come back on
		// the next visit.
		SharedPreferences myEdit = getSharedPreferences("EDIT_MSG", Context.MODE_PRIVATE);
		uname = myEdit.getString("username", "");
		phone = myEdit.getString("phone", "");
		email = myEdit.getString("email", "");
		user = UserHolder.getInstance().getLoginUser();
		// Requires the extras bundle to carry a serializable "tripPersonOrder"; without it this
		// line throws.
		tripPersonOrder = (TripPersonOrder) getIntent().getExtras().getSerializable("tripPersonOrder");
		// Sets the panel height: cat_id 4 or 5 gives 150 dp with a warning or 125 dp without; any
		// other cat_id gives 175 dp or 150 dp.
		if (tripPersonOrder.getCat_id()==4||tripPersonOrder.getCat_id()==5) {
			if(tripPersonOrder.getWarn()!=null&&!tripPersonOrder.getWarn().equals("")){
				tv_note.setText(tripPersonOrder.getWarn());
				tv_note.setVisibility(View.VISIBLE);
				dp_px = 150;
			}else{
				dp_px = 125;
			}
		}else{
			if(tripPersonOrder.getWarn()!=null&&!tripPersonOrder.getWarn().equals("")){
				tv_note.setText(tripPersonOrder.getWarn());
				tv_note.setVisibility(View.VISIBLE);
				dp_px = 175;
			}else{
				dp_px = 150;
			}
		}
		// Ticking the terms box by default fires the listener, which sets the active "buy"
		// background.
		cb_tiaokuan.setChecked(true);
		// The rest of the page, including traveller rows and prices, is filled later from this
		// request's callback.
		getCouponMax();
	}

	/**
	 * 提交订单数据到服务器,提交时显示进度条
	 */
	private void requestOrderDone() {
		// Kept in pDialog so each callback can dismiss it when the response arrives.
		pDialog = ProgressDialog.show(context, null, "正在请求中...");
		TripPerson[] tp = tripPersons.toArray(new TripPerson[tripPersons.size()]);

		// Any Date fields in TripPerson are written in this pattern when the travellers are
		// serialized.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		// Every row, including placeholders whose name is still "", goes into the "persons" JSON
		// array string.
		String personStr = gson.toJson(tp);

		RequestParams params = new RequestParams();
		// Reads the inputs directly rather than the uname and phone fields.
		params.put("contact", et_username.getText().toString());
		params.put("mobile", et_contanct_phone.getText().toString());
		params.put("tour_id", tripPersonOrder.getTour_id());
		params.put("date", tripPersonOrder.getDate());
		params.put("cat_id", tripPersonOrder.getCat_id());// 产品参数
		params.put("allow_use_bonus", tripPersonOrder.getAllow_use_bonus());// 产品参数
		params.put("amount", tripPersonOrder.getAmount());// 总费用
		params.put("arles", tripPersonOrder.getArles());// 预支付款项

		// Sent under the key "bouns".
		params.put("bouns", tripPersonOrder.getBonus());// 优惠
		params.put("adult", tripPersonOrder.getAdult());// 成人
		params.put("children", tripPersonOrder.getChild());// 儿童
		params.put("persons", personStr);

		params.put("coupon_id", coupon_id);
		HttpUtil.post("http://api.travel.example/order/done", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Code 0 turns "data" into an OrderDetail and opens SubmitOrderActivity with
					// it; any other code shows the server's "msg".
					int code = response.getInt("code");
					if (code == 0) {
						JSONObject data = response.getJSONObject("data");
						Gson gson = new Gson();
						OrderDetail orderDetail = gson.fromJson(data.toString(), new TypeToken<OrderDetail>() {
						}.getType());
						Intent intent = new Intent(FillInMessageActivity.this, SubmitOrderActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("orderDetail", orderDetail);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						ToastUtil.showToast(FillInMessageActivity.this, response.getString("msg"));
					}
				} catch (JSONException e) {
					pDialog.dismiss();
					e.printStackTrace();
					Toast.makeText(context, "服务器请求失败", Toast.LENGTH_LONG).show();
				}
				// Reached on every path through onSuccess, so the progress dialog closes whatever
				// the outcome.
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(context, "无网络，请检查链接", Toast.LENGTH_LONG).show();
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(context, "服务器请求失败", Toast.LENGTH_LONG).show();
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Toast.makeText(context, "服务器请求失败", Toast.LENGTH_LONG).show();
				pDialog.dismiss();
			}
		});
	}

	/**
	 * 添加数据到Item
	 * 
	 * @param tripPersonOrder
	 */
	private void setData(TripPersonOrder tripPersonOrder) {
		// Traveller count, e.g. 2 adults and 1 child give 3.
		int persons = tripPersonOrder.getAdult() + tripPersonOrder.getChild();

		// Adds one blank placeholder per traveller; each call appends, so the list grows by this
		// count every time setData runs.
		for (int i = 0; i < persons; i++) {
			TripPerson tripPerson = new TripPerson();
			tripPerson.setName("");
			tripPersons.add(tripPerson);
		}

		tripsPersonAdapter = new TripsPersonAdapter(this, tripPersons);
		clv_contanct_list.setAdapter(tripsPersonAdapter);
		// An allow_use_bonus of 0 hides the red-money row; any other value shows it.
		if(tripPersonOrder.getAllow_use_bonus() ==0){
			ll_about_red_money.setVisibility(View.GONE);
		}else{
			ll_about_red_money.setVisibility(View.VISIBLE);
		}
		// 设置参数
		ImageLoader.getInstance().displayImage(tripPersonOrder.getCover().replace("https:", "http:"), iv_img_item);
		// Restores the contact text that loadData read from preferences.
		et_username.setText(uname);
		et_contanct_phone.setText(phone);
		et_contact_email.setText(email);
		tv_content.setText(tripPersonOrder.getTitle());
		tv_start_time.setText(tripPersonOrder.getStart_date());
		tv_end_time.setText(tripPersonOrder.getEnd_date());
		// For cat_id 4 or 5 only the child count is shown as the number of people; other
		// categories show adults and children.
		if (tripPersonOrder.getCat_id() ==4||tripPersonOrder.getCat_id()==5) {
			tv_meb_num.setText(tripPersonOrder.getChild() + "人");
			tv_passenger.setText(tripPersonOrder.getChild() + "人");
		} else {
			tv_meb_num.setText(tripPersonOrder.getAdult() + "成人  " + tripPersonOrder.getChild() + "儿童");
			tv_passenger.setText(tripPersonOrder.getAdult() + "成人  " + tripPersonOrder.getChild() + "儿童");
		}
		tv_days.setText("历时" + tripPersonOrder.getDays() + "天");
		tv_order_total.setText("¥" + tripPersonOrder.getAmount());
		tv_red_money.setText("¥" + tripPersonOrder.getBonus());// 底部
		tv_hb_price.setText("¥" + tripPersonOrder.getBonus());
		// 总计价格
		if (tripPersonOrder.getCat_id() != 3) {
			// coupon_max is the largest usable voucher getCouponMax found, or 0 when its request
			// failed and setData ran without a voucher.
			total = tripPersonOrder.getAmount() - Integer.parseInt(tripPersonOrder.getBonus()) - coupon_max;
		} else {
			total = tripPersonOrder.getAmount() - Integer.parseInt(tripPersonOrder.getBonus());
		}
		// For example, amount 1000, bonus "50" and coupon_max 100 give ¥850, or ¥950 for cat_id 3;
		// a bonus that is not a number makes Integer.parseInt throw.
		tv_total_price.setText("¥" + String.valueOf(total));
		// 订金
		tv_payment.setText("¥" + tripPersonOrder.getArles());
		// cat_id 4 or 5 hides the adult row and shows the whole arles amount as a single
		// prepayment line.
		if (tripPersonOrder.getCat_id() ==4||tripPersonOrder.getCat_id()==5) {
			ll_adult.setVisibility(View.GONE);
			tv_child_yufukuan_item.setText("预付款");
			tv_child_yufukuan.setText("¥" + tripPersonOrder.getArles());
		} else {
			// The per-person adult and child prepayments are only shown when both values are
			// present.
			if (tripPersonOrder.getAdult_arles() != null && tripPersonOrder.getChild_arles() != null) {
				tv_adult_yufukuan.setText("¥" + tripPersonOrder.getAdult_arles());
				tv_child_yufukuan.setText("¥" + tripPersonOrder.getChild_arles());
			}
		}
		tv_allprice.setText("¥" + String.valueOf(total));// 底部
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that come back without data are ignored.
		if (data != null) {
			// Traveller results use the row position as the request code, so row 0 shares code 0
			// with the voucher request and is told apart by result code 0 versus 1.
			if (requestCode == currentIndex && resultCode == 0) {
				TripPerson tripPerson = (TripPerson) data.getExtras().getSerializable("user");
				// A duplicate, as judged by TripPerson.equals, leaves the row unchanged, though
				// the list is still refreshed below.
				if (samePerson(tripPerson)) {
					ToastUtil.showToast(this, "出行人不能重复添加");
				} else {
					// Copies field by field into the existing placeholder, so the adapter keeps
					// the same list objects.
					tripPersons.get(requestCode).setPerson(tripPerson.getPerson());
					tripPersons.get(requestCode).setName(tripPerson.getName());
					tripPersons.get(requestCode).setSex(tripPerson.getSex());
					tripPersons.get(requestCode).setBirthday(tripPerson.getBirthday());
					tripPersons.get(requestCode).setId_type(tripPerson.getId_type());
					tripPersons.get(requestCode).setCardNum(tripPerson.getCardNum());// 证件号码
					tripPersons.get(requestCode).setVisaStart(tripPerson.getVisaStart());
					tripPersons.get(requestCode).setVisaEnd(tripPerson.getVisaEnd());
					tripPersons.get(requestCode).setMobile(tripPerson.getMobile());
					tripPersons.get(requestCode).setAge(tripPerson.getAge());
				}
				// The adapter is still null when setData has not run yet, for example while
				// getCouponMax is still waiting.
				if (tripsPersonAdapter == null) {
					tripsPersonAdapter = new TripsPersonAdapter(this, tripPersons);
					clv_contanct_list.setAdapter(tripsPersonAdapter);
				} else {
					tripsPersonAdapter.notifyDataSetChanged();
				}
			} else if (requestCode == 999 && resultCode == 0) {
				// A result for request code 999 carries a TripPerson whose name becomes the
				// contact name.
				TripPerson tripPerson = (TripPerson) data.getExtras().getSerializable("user");
				et_username.setText(tripPerson.getName());
			} else if (requestCode == 0 && resultCode == 1) {
				// If the "money" extra is missing, the current coupon_max is kept.
				coupon_max = data.getIntExtra("money", coupon_max);// 选中的代金券最大值
				coupon_id = data.getStringExtra("coupon_id");
				tv_daijinquan_red_money.setText("¥" + coupon_max);
				// Uses the same formula as setData, so the top and bottom totals show the newly
				// chosen voucher.
				if (tripPersonOrder.getCat_id() != 3) {
					total = tripPersonOrder.getAmount() - Integer.parseInt(tripPersonOrder.getBonus()) - coupon_max;
				} else {
					total = tripPersonOrder.getAmount() - Integer.parseInt(tripPersonOrder.getBonus());
				}
				tv_total_price.setText("¥" + String.valueOf(total));
				tv_allprice.setText("¥" + String.valueOf(total));// 底部
			}
		}
	}

	/**
	 * 判断用户是否已经添加
	 * 
	 * @param tripPerson
	 * @return
	 */
	private boolean samePerson(TripPerson tripPerson) {
		// Linear scan over all rows using TripPerson.equals; it stops at the first match.
		boolean same = false;
		for (TripPerson tp : tripPersons) {
			if (tp.equals(tripPerson)) {
				same = true;
				break;
			}
		}
		return same;
	}

	/**
	 * Position of the last tapped traveller row; onActivityResult compares it with the request
	 * code.
	 */
	private int currentIndex = 0;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentIndex = position;
		Intent intent = new Intent(context, TripsPersonActivity.class);
		// Uses the row position as the request code, so the result can be written back to the
		// matching tripPersons entry.
		startActivityForResult(intent, position);
	}

	/**
	 * Starts at 0 and only rises in getCouponMax; 0 means no voucher is applied.
	 */
	private int coupon_max = 0;

	/**
	 * 获取优惠券最大的
	 */
	private void getCouponMax() {
		// This callback drives the whole page fill: setData runs when the response code is 0, or
		// without a voucher when the request fails. On an error code or a JSONException, the
		// traveller list and prices stay empty.
		HttpUtil.get("http://api.travel.example/coupon/list", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					Integer code = response.getInt("code");
					String msg = response.getString("msg");
					if (code == 0) {
						JSONArray results = response.getJSONArray("data");
						Gson gson = new Gson();
						ArrayList<Coupon> couponListTemp = gson.fromJson(results.toString(), new TypeToken<ArrayList<Coupon>>() {
						}.getType());
						for (Coupon coupon : couponListTemp) {
							// 如果未使用并且未过期
							Date deadline = DateUtil.TimestampToDate(Integer.parseInt(coupon.getDeadline()));
							Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
							// A voucher is usable only if its deadline is still in the future and
							// its use_time is "0".
							if (deadline.getTime() - curDate.getTime() > 0 && coupon.getUse_time().equals("0")) {
								// Keeps the strictly largest amount, so for amounts 50, 100 and
								// 100 the first 100 voucher's id is kept.
								if (coupon_max < coupon.getMoney()) {
									coupon_max = coupon.getMoney();
									coupon_id = coupon.getId();
								}
							}
						}
						// When no usable voucher is found, the row shows a gray "none" text and
						// stops responding to taps.
						if (coupon_max != 0) {
							tv_daijinquan_red_money.setText("¥" + coupon_max);
						} else {
							tv_daijinquan_red_money.setText("无可用代金券");
							rl_daijinquan_max.setClickable(false);
							tv_daijinquan_red_money.setTextColor(getResources().getColor(R.color.gray));
						}
						setData(tripPersonOrder);
					} else {
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(context, "无网络，请检查链接", Toast.LENGTH_LONG).show();
				setData(tripPersonOrder);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(context, "服务器请求失败", Toast.LENGTH_LONG).show();
				setData(tripPersonOrder);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Toast.makeText(context, "服务器请求失败", Toast.LENGTH_LONG).show();
				setData(tripPersonOrder);
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		// commit writes the values synchronously, so loadData sees them on the next visit.
		SharedPreferences myEdit = getSharedPreferences("EDIT_MSG", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = myEdit.edit();
		editor.putString("username", et_username.getText().toString());
		editor.putString("phone", et_contanct_phone.getText().toString());
		editor.putString("email", et_contact_email.getText().toString());
		editor.commit();
	}

	@Override
	public void onBackPressed() {
		// Cancels any toast still showing so it does not stay on screen after leaving.
		ToastUtil.cancelToast();
		super.onBackPressed();
	}
	
	/**
	 * 弹框显示合同内容
	 */
	protected void showPopContract() {
		View view = ((LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_contract, null);
		scrollview_contract = (ScrollView)view.findViewById(R.id.scrollview_contract);
		tv_contract_content = (TextView)view.findViewById(R.id.tv_contract_content);
		tv_agree = (TextView)view.findViewById(R.id.tv_agree);
		tv_disagree = (TextView)view.findViewById(R.id.tv_disagree);
		if(tripPersonOrder.getContract()!=null){
			tv_contract_content.setText(tripPersonOrder.getContract());
		}
		// Focusable with outside touches enabled, so back or a tap outside the popup dismisses it.
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		// Dims the activity window before the popup is shown.
		setShadow();
		pop.setOnDismissListener(clearShadowOnDismiss);
		pop.setAnimationStyle(R.style.mypopwindow_anim_style);
		tv_agree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Agreeing posts the order first and then closes the popup.
				requestOrderDone();
				closePopupWindow(pop);
			}
		});
		tv_disagree.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closePopupWindow(pop);
			}
		});
		pop.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * 添加窗口阴影
	 */
	@Override
	protected void setShadow() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dims the whole activity window while the popup shows; any dismissal restores alpha to 1.
		params.alpha = 0.4f;
		getWindow().setAttributes(params);
	}

	/**
	 * 关闭PopWindow
	 * 
	 * @param popupWindow
	 *            PopupWindow
	 */
	@Override
	protected void closePopupWindow(PopupWindow popupWindow) {
		// Only acts while the popup is showing, so a second call does nothing and does not touch
		// alpha.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			// 清除阴影效果
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}
	/**
	 * Animates a view's layout height linearly between 0 and a fixed pixel height, requesting a
	 * new layout on each frame.
	 */
	class DropDownAnim extends Animation {

		private View              view;
		private int               targetHeight;
		private boolean down;

		/**
		 * vieweight is the target height in pixels; isdown picks expanding (true) or collapsing
		 * (false).
		 */
		public DropDownAnim(View targetview, int vieweight, boolean isdown) {
			this.view = targetview;
			this.targetHeight = vieweight;
			this.down = isdown;
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			int newHeight ;
			if(down){
				// Expanding, for example a target of 300 px at interpolated time 0.25 gives 75 px.
				newHeight = (int) (targetHeight * interpolatedTime);
			}else{
				// Collapsing, the same 300 px at 0.25 gives 225 px and reaches 0 at the end.
				newHeight = (int) (targetHeight * (1 - interpolatedTime));
			}
			view.getLayoutParams().height = newHeight;
			view.requestLayout();
			// A view that starts as GONE is made visible on the first frame so the expansion can
			// be seen; after collapsing it stays visible at height 0.
			if(view.getVisibility() == View.GONE){
				view.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			// Tells the framework this animation changes the view's bounds, since it resizes the
			// view rather than only drawing a transform.
			return true;
		}
	}
}
