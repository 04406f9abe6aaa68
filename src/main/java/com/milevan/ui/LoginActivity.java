/*
 * Posts the trimmed phone number and the raw password to the login endpoint and reads a JSON
 * envelope in which code 0 means success. On success the data object is mapped to User with Gson
 * and stored in UserHolder with the logged-in flag set. The activity then ends with result code 0.
 * Any other code shows the server's msg, and both failure callbacks show the same network toast.
 * onCreate runs the init methods in the order head, views, listeners, because the listeners need
 * the buttons already found.
 */
package com.milevan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.bean.User;
import com.milevan.ui.base.BaseActivity;
import com.milevan.util.HttpUtil;
import com.milevan.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 手机号+密码登录。成功后保存登录状态和用户，返回 resultCode 0 和非空的 Intent（调用方据此刷新）
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_header_back;
	private Button btn_header_title;
	private Button btn_header_publish;
	private EditText et_phone;
	private EditText et_password;
	private Button btn_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initHead();
		initView();
		initListener();
	}

	@Override
	public void initHead() {
		btn_header_back = (Button) findViewById(R.id.btn_header_back);
		btn_header_title = (Button) findViewById(R.id.btn_header_title);
		btn_header_publish = (Button) findViewById(R.id.btn_header_publish);
		btn_header_title.setText("登录");
		btn_header_publish.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initView() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
	}

	@Override
	public void initListener() {
		btn_header_back.setOnClickListener(this);
		btn_login.setOnClickListener(this);
	}

	/**
	 * Empty on purpose: nothing is fetched before the user submits.
	 */
	@Override
	public void loadData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.btn_login:
			login();
			break;
		}
	}

	private void login() {
		RequestParams params = new RequestParams();
		// Only the phone number is trimmed; the password is sent exactly as typed.
		params.put("phone", et_phone.getText().toString().trim());
		params.put("password", et_password.getText().toString());
		HttpUtil.post("http://api.app.example/user/login", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// A reply with no code reads as -1 and takes the error branch.
				if (response.optInt("code", -1) == 0) {
					// A code-0 reply is expected to carry a data object.
					User user = new Gson().fromJson(response.optJSONObject("data").toString(), User.class);
					UserHolder.getInstance().setLoginState(true);
					// 同时加上登录请求头
					UserHolder.getInstance().setLoginUser(user);
					// Result code 0 is the same value as RESULT_CANCELED, so a caller can only
					// tell success apart by the non-null Intent.
					setResult(0, new Intent());
					finish();
				} else {
					ToastUtil.showToast(LoginActivity.this, response.optString("msg"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.showToast(LoginActivity.this, "无网络，请检查链接");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				ToastUtil.showToast(LoginActivity.this, "无网络，请检查链接");
			}
		});
	}
}
