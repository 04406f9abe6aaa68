/*
 * Rebinds the account to a new phone number in two steps driven by button clicks. getCode checks
 * the phone field, starts the countdown on the send button and asks the server for a code; the
 * code returned in the response is kept in verify_code. reBound checks that both fields are filled
 * and compares the typed code with verify_code on the device before calling the rebind endpoint.
 * On success the returned user replaces the logged-in user in UserHolder and the screen closes.
 * initView must run before initHead and initListener, because both use the views it looks up.
 */
package com.milevan.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.bean.User;
import com.milevan.ui.base.BaseActivity;
import com.milevan.util.HttpUtil;
import com.milevan.util.TimeCountUtil;
import com.milevan.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReboundActivity extends BaseActivity implements View.OnClickListener{

	private Button bt_back;
	private Button bt_right;
	private Button bt_title;
	//提交按钮
	private Button bt_submit;
	//获取验证码的按钮
	private Button bt_send;
	
	private EditText ed_code;
	private EditText ed_phone;
	
	/**
	 * Filled only by a successful SendVerifyCode response. Until then it is null, so
	 * equals(verify_code) in reBound is false and any typed code is rejected as incorrect.
	 */
	private String verify_code;
	
	//验证码发送间隔
	private TimeCountUtil timeCountUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rebound);
		// Runs first because initHead and initListener dereference the buttons assigned here.
		initView();
		initHead();
		initListener();
		
	}

	@Override
	public void initHead() {
		bt_title.setText("重新绑定手机号码");
		bt_right.setVisibility(View.GONE);
		
	}

	@Override
	public void initView() {
		bt_back = (Button)findViewById(R.id.btn_header_back);
		bt_right = (Button)findViewById(R.id.btn_header_publish);
		bt_title = (Button)findViewById(R.id.btn_header_title);
		bt_submit = (Button)findViewById(R.id.bt_reset_sumbit);
		bt_send = (Button)findViewById(R.id.tv_getCode);
		ed_code = (EditText)findViewById(R.id.et_code);
		ed_phone = (EditText)findViewById(R.id.et_phone);
		
		// Created once, so every tap on the send button in getCode restarts the same instance; it
		// gets 60000, 1000 and the send button it acts on.
		timeCountUtil = new TimeCountUtil(ReboundActivity.this, 60000, 1000, bt_send);
	}

	@Override
	public void initListener() {
		bt_back.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		bt_send.setOnClickListener(this);
		
	}

	@Override
	public void loadData() {
		
	}

	@Override
	public void onClick(View v) {
		// Only the three views registered in initListener reach this switch.
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.bt_reset_sumbit:
			ReboundActivity.this.reBound();
			break;
		case R.id.tv_getCode:
			ReboundActivity.this.getCode();
			break;
		}
	}
	
	
	/**
	 * 重新绑定手机
	 */
	private void reBound(){
		// Both fields must be non-empty; whitespace counts as content, so " " passes this check.
		if(ed_phone.getText().toString() !=null&&!ed_phone.getText().toString().equals("")&&ed_code.getText().toString() !=null&&!ed_code.getText().toString().equals("")){
			// The check is an exact string match against the code from the last successful send,
			// so a code from an earlier send no longer matches after a new one arrives.
			if(ed_code.getText().toString().equals(verify_code)){
				RequestParams params = new RequestParams();
				params.add("phone", ed_phone.getText().toString());
				params.add("code", ed_code.getText().toString());
				params.add("type", "rebound");
				HttpUtil.get("http://api.app.example/user/rebind", params,new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						// optInt gives 0 when "code" is absent, so a body without it takes the
						// success branch.
						int code = response.optInt("code");
						String msg = response.optString("msg");
						if(code == 0){
							JSONObject data = response.optJSONObject("data");
							Gson gson = new Gson();
							// The "data" object is mapped field by field onto User through Gson.
							User user = gson.fromJson(data.toString(), new TypeToken<User>() {}.getType());
							// The login flag and the held user are both set before the screen
							// closes, so the screen shown next sees the new user.
							UserHolder.getInstance().setLoginState(true);
							UserHolder.getInstance().setLoginUser(user);
							ReboundActivity.this.finish();
						}else{
							ToastUtil.showToast(ReboundActivity.this, msg);
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
						// The JSONObject and JSONArray failure bodies are handled the same way,
						// with one generic toast.
						super.onFailure(statusCode, headers, throwable,errorResponse);
						ToastUtil.showToast(ReboundActivity.this, "请求服务器失败");
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,errorResponse);
						ToastUtil.showToast(ReboundActivity.this, "请求服务器失败");
					}
				});
			}else{
				ToastUtil.showToast(ReboundActivity.this, "验证码不正确");
				// On a wrong code the send button is re-enabled as "resend" and the code field is
				// cleared, so the user can request and type a fresh code at once.
				bt_send.setText("重新发送");
				bt_send.setEnabled(true);
				ed_code.setFocusable(true);
				ed_code.setText("");
			}
		}else{
			ToastUtil.showToast(ReboundActivity.this, "手机号或验证码不能为空");
		}
	}
	
	/**
	 * 获取验证码
	 */
	public void getCode(){
		if(ed_phone.getText().toString() !=null&&!ed_phone.getText().toString().equals("")){
			// Only the length is checked, so any 11 characters pass; "13800138000" passes, and a
			// 10-character entry shows the invalid-number toast.
			if(ed_phone.getText().toString().length()==11){
				// The countdown starts and the success toast shows before the request is sent, so
				// both appear even when the request later fails.
				timeCountUtil.start();
				ToastUtil.showToast(ReboundActivity.this, "发送成功");
				RequestParams params = new RequestParams();
				params.add("phone", ed_phone.getText().toString());
				params.add("type", "reg");
				HttpUtil.get("http://api.app.example/auth/SendVerifyCode", params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						int code = response.optInt("code");
						String msg = response.optString("msg");
						if(code == 0){
							JSONObject object = response.optJSONObject("data");
							// Stores the code that reBound later compares against; an error code
							// leaves the previous value in place.
							verify_code = object.optString("verify");
						}else{
							ToastUtil.showToast(ReboundActivity.this, msg);
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// All three failure overloads show the same no-network toast and leave the
						// countdown running.
						Toast.makeText(ReboundActivity.this, "无网络，请检查链接", Toast.LENGTH_LONG).show();
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						Toast.makeText(ReboundActivity.this, "无网络，请检查链接", Toast.LENGTH_LONG).show();
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Toast.makeText(ReboundActivity.this, "无网络，请检查链接", Toast.LENGTH_LONG).show();
					}
				});
				
			}else{
				ToastUtil.showToast(ReboundActivity.this, "手机号码不合法");
			}
		}else{
			ToastUtil.showToast(ReboundActivity.this, "手机号不能为空");
		}
	}
}
