/*
 * Sends the phone account requests (login, register, reset password) as POSTs on the shared
 * App.THREAD executor and turns each reply into a handler message. All three public actions go
 * through post, which builds the form fields. reply parses the JSON, stores a returned profile in
 * preferences and in App.USER, then broadcasts refresh request 13. PhoneCodeController also uses
 * reply for code checks, passing its own message codes.
 */
package com.milevan.account;

import android.os.Handler;

import com.milevan.android.App;
import com.milevan.android.UserProfile;
import com.milevan.http.DefaultHttpCallback;
import com.milevan.http.ExceptionHttpResult;
import com.milevan.http.HttpRequest;
import com.milevan.http.HttpResult;
import com.milevan.message.MessageService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 登录、注册、找回密码。成功时保存返回的用户资料(App.PREFS / App.USER)，
 * 向 handler 发 SUCCESS(obj 为 result)，失败发 FAIL(obj 为提示文字)。
 */
public class LoginTask {
	public static final String USER_URL = "http://api2.travelapp.example/User_Controller/";
	public static final int SUCCESS = 30;
	/**
	 * These values are sent to the same handler as PhoneCodeController's 1 to 4 in the phone form,
	 * so they must stay distinct from those.
	 */
	public static final int FAIL = 31;

	private Handler handler;

	public LoginTask(Handler handler) {
		this.handler = handler;
	}

	public void login(String phone, String password) {
		post("login", phone, null, password);
	}

	public void register(String phone, String code, String password) {
		post("register", phone, code, password);
	}

	public void resetPassword(String phone, String code, String password) {
		post("findPassword", phone, code, password);
	}

	/**
	 * code is null for login, so that field is left out. The URL is USER_URL plus the action, e.g.
	 * login posts phonenumber and password to User_Controller/login.
	 */
	private void post(String action, String phone, String code, String password) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phonenumber", phone));
		if (code != null) {
			params.add(new BasicNameValuePair("code", code));
		}
		params.add(new BasicNameValuePair("password", password));
		App.THREAD.execute(new HttpRequest(USER_URL + action, params, HttpRequest.Method.POST,
				reply(handler, SUCCESS, FAIL)));
	}

	/** 保存登录用户的资料并通知刷新 */
	public static void saveProfile(JSONObject profile) {
		// The raw JSON text is stored first, then copied into the shared App.USER. The broadcast
		// goes out only after both copies are updated.
		App.PREFS.setUserProfile(profile.toString());
		App.USER.copyFrom(new UserProfile(profile));
		hadLogin();
	}

	/** 登录状态有变：请求刷新用户资料(菜单等收到响应 13 后更新) */
	public static void hadLogin() {
		App.getInstance().sendBroadcast(MessageService.createRequestNotify(13));
	}

	/**
	 * 账号接口的回复 {"code":1|0,"msg":"","result":{用户资料}}：code 为 1 时保存 result 中的资料，
	 * 发 ok；否则发 fail 和 msg。
	 */
	public static DefaultHttpCallback reply(final Handler handler, final int ok, final int fail) {
		return new DefaultHttpCallback(new DefaultHttpCallback.EventListener() {
			@Override
			public void onSuccess(HttpResult result) {
				try {
					JSONObject obj = new JSONObject(result.getResult());
					if (obj.optInt("code") == 1) {
						JSONObject profile = obj.optJSONObject("result");
						// Only a profile with a uid is saved. A reply with code 1 but no such
						// profile still sends ok, with a null or partial object as obj.
						if (profile != null && profile.has("uid")) {
							saveProfile(profile);
						}
						handler.sendMessage(handler.obtainMessage(ok, profile));
					} else {
						handler.sendMessage(handler.obtainMessage(fail, obj.optString("msg")));
					}
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(fail, "网络不给力，请稍后再试"));
				}
			}

			@Override
			public void onForceClose(ExceptionHttpResult result) {
			}

			@Override
			public void onException(ExceptionHttpResult result) {
				handler.sendMessage(handler.obtainMessage(fail, "网络不给力，请稍后再试"));
			}
		});
	}
}
