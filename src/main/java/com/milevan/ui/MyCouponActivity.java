/*
 * Lists the user's coupons and lets the user add one by code. getCouponList and couponAddHttp both
 * replace couponList with the full array in the response's data field, and the adapter built on
 * the first load shows that same list. A non-zero code from the list request logs the user out and
 * opens LoginActivity with request code 16; a cancelled result carrying data then reloads the
 * list. Tapping a coupon that is still before its deadline and whose use_time is "0" sets result 1
 * with its money and id for the caller. The screen finishes at once only when it was started with
 * extra key equal to 1.
 */
package com.milevan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.adapter.CouponAdapter;
import com.milevan.bean.Coupon;
import com.milevan.ui.base.BaseActivity;
import com.milevan.util.DateUtil;
import com.milevan.util.HttpUtil;
import com.milevan.util.LogUtil;
import com.milevan.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class MyCouponActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	protected static final String TAG = LogUtil
			.makeLogTag(MyCouponActivity.class);

	private EditText et_daijinquan;
	private Button btn_tianjia;
	private ListView lv_daijinquan;
	private Context context;
	private ArrayList<Coupon> couponList;
	private CouponAdapter adapter;
	/**
	 * Last trimmed code typed by the user, written by couponAddHttp before it posts; the response
	 * handler's local code shadows this field.
	 */
	private String code;
	private Button btn_header_back;
	private Button btn_header_title;
	private Button btn_header_publish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		// initHead must run before initListener, which attaches a listener to btn_header_back, and
		// only initHead looks that view up.
		initHead();
		initView();
		initListener();
		loadData();
	}

	@Override
	public void initHead() {
		btn_header_back = (Button) findViewById(R.id.btn_header_back);
		btn_header_title = (Button) findViewById(R.id.btn_header_title);
		btn_header_title.setText("我的代金券");
		btn_header_publish = (Button) findViewById(R.id.btn_header_publish);
		btn_header_publish.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initView() {
		et_daijinquan = (EditText) findViewById(R.id.et_daijinquan);
		btn_tianjia = (Button) findViewById(R.id.btn_tianjia);
		lv_daijinquan = (ListView) findViewById(R.id.lv_daijinquan);
	}

	@Override
	public void initListener() {
		btn_header_back.setOnClickListener(this);
		btn_tianjia.setOnClickListener(this);
		lv_daijinquan.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tianjia:
			// couponAddHttp reads the text synchronously before the request starts, so clearing
			// the field afterwards does not change what is posted. In the reverse order the
			// empty-input check would fire and nothing would be sent.
			couponAddHttp();
			et_daijinquan.setText("");
			break;
		case R.id.btn_header_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void loadData() {
		getCouponList();
	}

	/**
	 * Fetches the complete coupon list with no parameters; data is a plain JSON array rather than
	 * a paged object.
	 */
	private void getCouponList() {
		HttpUtil.get("http://api.app.example/coupon/list",
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							Integer code = response.getInt("code");
							response.getString("msg");
							if (code == 0) {

								JSONArray results = response.getJSONArray("data");
								Gson gson = new Gson();
								ArrayList<Coupon> couponListTemp = gson
										.fromJson(
												results.toString(),
												new TypeToken<ArrayList<Coupon>>() {
												}.getType());
								if (couponList == null) {
									couponList = new ArrayList<Coupon>();
								}
								// The response holds the whole list, so the old rows are cleared
								// instead of merged; an empty array empties the screen.
								couponList.clear();
								couponList.addAll(couponListTemp);

								if (adapter == null) {
									adapter = new CouponAdapter(
											MyCouponActivity.this, couponList);
									lv_daijinquan.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							} else {
								// A non-zero code is handled as an expired login: the user is
								// logged out and LoginActivity returns here with request code 16.
								// Unlike in couponAddHttp, msg is not shown.
								UserHolder.getInstance().loginOut();
								Intent intent = new Intent(
										MyCouponActivity.this,
										LoginActivity.class);
								startActivityForResult(intent, 16);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Both failure overloads do nothing, so a network or HTTP error leaves the
					// current list on screen with no message.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {

					}
				});

	}

	private void couponAddHttp() {
		code = et_daijinquan.getText().toString().trim();
		// Trimming first means input made only of spaces counts as empty: it only shows a toast
		// and sends nothing.
		if (TextUtils.isEmpty(code)) {
			ToastUtil.showToast(MyCouponActivity.this, "请输入代金码");
		} else {
			RequestParams params = new RequestParams();
			params.put("code", code);
			HttpUtil.post("http://api.app.example/coupon/add", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								Integer code = response.getInt("code");
								String msg = response.getString("msg");

								if (code == 0) {
									// The response's whole data array, not just the added coupon,
									// becomes the new couponList, as in getCouponList.
									JSONArray results = response
											.getJSONArray("data");
									Gson gson = new Gson();
									ArrayList<Coupon> couponAdd = gson
											.fromJson(
													results.toString(),
													new TypeToken<ArrayList<Coupon>>() {
													}.getType());
									if (couponList == null) {
										couponList = new ArrayList<Coupon>();
									}
									couponList.clear();
									couponList.addAll(couponAdd);
									if (adapter == null) {
										adapter = new CouponAdapter(
												MyCouponActivity.this,
												couponList);
										lv_daijinquan.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
								} else {
									// 提示没有成功的消息
									ToastUtil
											.showToast(MyCouponActivity.this,
													msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							Toast.makeText(MyCouponActivity.this
									.getApplicationContext(), "服务器请求失败!",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							Toast.makeText(MyCouponActivity.this
									.getApplicationContext(), "服务器请求失败!",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getDeadline holds a numeric string, parsed with Integer.parseInt and converted by
		// DateUtil; a non-numeric value throws NumberFormatException here.
		Date deadline = DateUtil.TimestampToDate(Integer
				.parseInt(couponList.get(position).getDeadline()));
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		// A coupon can be picked only if its deadline is still in the future and use_time is
		// exactly "0"; any other tap does nothing.
		if (deadline.getTime() - curDate.getTime() > 0
				&& couponList.get(position).getUse_time().equals("0")) {
			Coupon coupon = couponList.get(position);
			int money = coupon.getMoney();
			Intent mIntent = new Intent();
			mIntent.putExtra("money", money);
			mIntent.putExtra("coupon_id", coupon.getId());
			// Result code 1 is set in either launch mode. Without key (which defaults to 0) the
			// screen stays open, and the caller gets the last chosen money and coupon_id once this
			// activity finishes.
			setResult(1, mIntent);
			if (getIntent().getIntExtra("key", 0) == 1) {
				this.finish();
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Cancels any pending toast before the default back handling finishes the activity.
		ToastUtil.cancelToast();
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a cancelled login result that carries data reloads; any other result leaves the
		// list unchanged.
		if (requestCode == 16 && resultCode == RESULT_CANCELED) {
			if (data != null) {
				getCouponList();
			}
		}
	}
}
