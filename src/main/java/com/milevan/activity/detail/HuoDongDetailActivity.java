/*
 * Shows one activity's detail. onCreate reads activity_id from the intent, wires the title bar and
 * the invite button, and requests the detail with the id and the user's uid on App.THREAD. The
 * reply comes back as a HANDLER_DETAIL message whose obj is either the result JSON or a text.
 * handleMessage fills the views from the JSON or toasts the text. It keeps the JSON in detail so
 * the invite button can pass on its picture and name.
 */
package com.milevan.activity.detail;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milevan.IntentUtil;
import com.milevan.R;
import com.milevan.android.App;
import com.milevan.android.BaseActivity;
import com.milevan.http.DefaultHttpCallback;
import com.milevan.http.ExceptionHttpResult;
import com.milevan.http.HttpRequest;
import com.milevan.http.HttpResult;
import com.milevan.widget.NewTitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 亲子活动详情，按 activity_id 取
 */
public class HuoDongDetailActivity extends BaseActivity {
	static final String DETAIL_URL = "http://www.travelapp.example/huodong/act/getDetail";
	/**
	 * One code serves both success and failure; handleMessage separates them by the obj's type,
	 * not by what.
	 */
	private static final int HANDLER_DETAIL = 10;

	private int activityId;
	private JSONObject detail;
	private ImageView photo;
	private TextView name, time, address, money, lookNum, content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_detail);
		// Without the extra the id is 0, and that is what the request sends.
		activityId = getIntent().getIntExtra("activity_id", 0);
		NewTitleBar titleBar = (NewTitleBar) findViewById(R.id.titlebar);
		titleBar.getTitle().setText("活动详情");
		titleBar.getRightButton().setVisibility(View.GONE);
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		photo = (ImageView) findViewById(R.id.photo);
		name = (TextView) findViewById(R.id.name);
		time = (TextView) findViewById(R.id.time);
		address = (TextView) findViewById(R.id.address);
		money = (TextView) findViewById(R.id.money);
		lookNum = (TextView) findViewById(R.id.looknum);
		content = (TextView) findViewById(R.id.content);
		findViewById(R.id.invite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 邀约类型 "2" 为活动
				if (detail != null) {
					// Reached only once handleMessage has stored a detail; taps before that are
					// ignored.
					IntentUtil.sendDataToInviteFriend(HuoDongDetailActivity.this, String.valueOf(activityId),
							detail.optString("pic"), detail.optString("actname"), "2");
				}
			}
		});

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("activity_id", String.valueOf(activityId)));
		params.add(new BasicNameValuePair("uid", String.valueOf(App.PREFS.getUid())));
		// The request starts only after every view is found, since its reply writes into them.
		App.THREAD.execute(new HttpRequest(DETAIL_URL, params, HttpRequest.Method.GET,
				new DefaultHttpCallback(new DefaultHttpCallback.EventListener() {
					@Override
					public void onSuccess(HttpResult result) {
						try {
							JSONObject obj = new JSONObject(result.getResult());
							if (obj.optInt("code") == 1) {
								// Code 1 needs a result object. If it is missing, getJSONObject
								// throws, and the catch sends the generic failure text instead.
								handler.sendMessage(handler.obtainMessage(HANDLER_DETAIL, obj.getJSONObject("result")));
							} else {
								handler.sendMessage(handler.obtainMessage(HANDLER_DETAIL, obj.optString("msg")));
							}
						} catch (Exception e) {
							handler.sendMessage(handler.obtainMessage(HANDLER_DETAIL, "获取活动详情失败"));
						}
					}

					@Override
					public void onForceClose(ExceptionHttpResult result) {
					}

					@Override
					public void onException(ExceptionHttpResult result) {
						handler.sendMessage(handler.obtainMessage(HANDLER_DETAIL, "获取活动详情失败"));
					}
				})));
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == HANDLER_DETAIL) {
			if (msg.obj instanceof JSONObject) {
				detail = (JSONObject) msg.obj;
				// optString gives an empty string for any missing key, so a partial detail still
				// fills every view.
				ImageLoader.getInstance().displayImage(detail.optString("pic"), photo, App.OPTIONS_PIC);
				name.setText(detail.optString("actname"));
				time.setText("时间：" + detail.optString("time"));
				address.setText("地点：" + detail.optString("address"));
				String price = detail.optString("actmoney");
				// "0" shows as free, and anything else gets a yuan sign, e.g. "35" shows ¥35. A
				// missing actmoney becomes an empty string, so only the sign shows.
				money.setText("0".equals(price) ? "免费" : "¥" + price);
				lookNum.setText(detail.optString("looknum") + "人看过");
				content.setText(detail.optString("content"));
			} else {
				Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}

	@Override
	protected void applicationDidEnterForeground() {
	}

	@Override
	protected void applicationDidEnterBackground() {
	}
}
