/*
 * Builds the update form from the logged-in user in App.USER and the stored uid. Values in the
 * changes object then replace fields with the same name. The form is posted on App.THREAD, so
 * updateUserInfo returns before the reply. LoginTask.reply delivers the outcome to the handler
 * given at construction, as UPDATE_SUCCESS or UPDATE_FAIL.
 */
package com.milevan.usercenter;

import android.os.Handler;

import com.milevan.account.LoginTask;
import com.milevan.android.App;
import com.milevan.android.UserProfile;
import com.milevan.http.HttpRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 用户资料上传：把 App.USER 的资料(changes 中的字段优先，可为 null)提交到服务器，
 * 成功时保存服务器返回的资料并发 UPDATE_SUCCESS，失败发 UPDATE_FAIL(obj 为提示)
 */
public class CenterHttpController {
	/**
	 * Values of Message.what that the handler receives.
	 */
	public static final int UPDATE_SUCCESS = 20;
	public static final int UPDATE_FAIL = 21;

	private Handler handler;

	public CenterHttpController(Handler handler) {
		this.handler = handler;
	}

	public void updateUserInfo(JSONObject changes) {
		UserProfile user = App.USER;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// uid comes from the stored preferences, not from the profile object.
		params.add(new BasicNameValuePair("uid", String.valueOf(App.PREFS.getUid())));
		params.add(new BasicNameValuePair("nickname", user.getNickname()));
		params.add(new BasicNameValuePair("phonenumber", user.getPhoneNum()));
		params.add(new BasicNameValuePair("email", user.getEmail()));
		params.add(new BasicNameValuePair("babyage", user.getAge()));
		params.add(new BasicNameValuePair("babygender", String.valueOf(user.getBabyGender())));
		params.add(new BasicNameValuePair("usergender", String.valueOf(user.getUserGender())));
		// A change key only replaces a field already in the form; keys that match no field name
		// are dropped and never add a field.
		if (changes != null) {
			for (Iterator<String> keys = changes.keys(); keys.hasNext();) {
				String key = keys.next();
				for (int i = 0; i < params.size(); i++) {
					if (params.get(i).getName().equals(key)) {
						// set keeps the field at its position, so the form order does not change.
						params.set(i, new BasicNameValuePair(key, changes.optString(key)));
					}
				}
			}
		}
		// The update endpoint is LoginTask.USER_URL followed by updateUserInfo.
		App.THREAD.execute(new HttpRequest(LoginTask.USER_URL + "updateUserInfo", params, HttpRequest.Method.POST,
				LoginTask.reply(handler, UPDATE_SUCCESS, UPDATE_FAIL)));
	}
}
