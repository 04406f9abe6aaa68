/*
 * Asks the server to send an SMS code and checks a code, both as GET requests on App.THREAD to
 * USER_URL endpoints, and reports through the caller's handler. getPhoneCode parses its reply
 * itself. sendCode reuses LoginTask.reply, so a successful check that returns a profile with a uid
 * also saves that profile as the logged-in user.
 */
package com.milevan.account;

import android.os.Handler;

import com.milevan.android.App;
import com.milevan.http.DefaultHttpCallback;
import com.milevan.http.ExceptionHttpResult;
import com.milevan.http.HttpRequest;
import com.milevan.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 短信验证码。getPhoneCode 成功时发 what=1，obj 为发出的验证码；失败发 what=2(停止倒计时)，obj 为提示。
 * sendCode 校验验证码：正确发 CODE_OK，否则 CODE_FAIL。
 * type：1 绑定手机，2 注册，3 找回密码
 */
public class PhoneCodeController {
	public static final int CODE_SENT = 1;
	public static final int CODE_STOP = 2;
	public static final int CODE_OK = 3;
	/**
	 * These values share the caller's handler with LoginTask.SUCCESS and FAIL, so they must stay
	 * distinct from 30 and 31.
	 */
	public static final int CODE_FAIL = 4;

	private Handler handler;

	public PhoneCodeController(Handler handler) {
		this.handler = handler;
	}

	public void getPhoneCode(String phone, int type) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phonenumber", phone));
		params.add(new BasicNameValuePair("type", String.valueOf(type)));
		App.THREAD.execute(new HttpRequest(LoginTask.USER_URL + "getPhoneCode", params, HttpRequest.Method.GET,
				new DefaultHttpCallback(new DefaultHttpCallback.EventListener() {
					@Override
					public void onSuccess(HttpResult result) {
						try {
							JSONObject obj = new JSONObject(result.getResult());
							// On code 1 the reply must hold result.code. If it does not,
							// getJSONObject or getString throws, and the catch sends CODE_STOP
							// with the generic text instead.
							if (obj.optInt("code") == 1) {
								handler.sendMessage(handler.obtainMessage(CODE_SENT,
										obj.getJSONObject("result").getString("code")));
							} else {
								handler.sendMessage(handler.obtainMessage(CODE_STOP, obj.optString("msg")));
							}
						} catch (Exception e) {
							handler.sendMessage(handler.obtainMessage(CODE_STOP, "获取验证码失败"));
						}
					}

					@Override
					public void onForceClose(ExceptionHttpResult result) {
					}

					@Override
					public void onException(ExceptionHttpResult result) {
						handler.sendMessage(handler.obtainMessage(CODE_STOP, "获取验证码失败"));
					}
				})));
	}

	/**
	 * The code is sent as typed. A check reply with code 1 becomes CODE_OK; anything else becomes
	 * CODE_FAIL with the server's msg.
	 */
	public void sendCode(String phone, String code) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phonenumber", phone));
		params.add(new BasicNameValuePair("code", code));
		App.THREAD.execute(new HttpRequest(LoginTask.USER_URL + "checkPhoneCode", params, HttpRequest.Method.GET,
				LoginTask.reply(handler, CODE_OK, CODE_FAIL)));
	}
}
