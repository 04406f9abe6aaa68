package com.milevan.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milevan.android.App;
import com.milevan.android.UserProfile;

import org.json.JSONObject;

/**
 * 应用内广播：界面发出请求广播(ACTION_REQUEST，int "type")，处理后发出同类型的响应广播
 * (ACTION_RESPONSE，int "type"，可带 int "result")。由 App 注册。
 * 13 = 刷新用户资料：从保存的资料重新读入 App.USER 后响应 13。
 */
public class MessageService extends BroadcastReceiver {
	public static final String ACTION_REQUEST = "com.milevan.AppContrller.Request";
	public static final String ACTION_RESPONSE = "com.milevan.AppContrller.Response";

	public static Intent createRequestNotify(int type) {
		return new Intent(ACTION_REQUEST).putExtra("type", type);
	}

	public static Intent createResponseNotify(int type) {
		return new Intent(ACTION_RESPONSE).putExtra("type", type);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int type = intent.getIntExtra("type", 0);
		if (type == 13) {
			String profile = App.PREFS.getUserProfile();
			try {
				App.USER.copyFrom(new UserProfile(TextUtils.isEmpty(profile) ? new JSONObject() : new JSONObject(profile)));
			} catch (Exception e) {
				App.USER.copyFrom(new UserProfile(new JSONObject()));
			}
			context.sendBroadcast(createResponseNotify(13));
		}
	}
}
