package com.milevan.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.milevan.android.App;
import com.milevan.tools.ELog;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush 自定义消息：每条以 {"content": 消息} 加 ^ 追加到推送消息(App.PREFS.getPushMessage())，消息中心按此列出
 */
public class PushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			JSONObject json = new JSONObject().put("content", intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
			App.PREFS.setPushMessage(App.PREFS.getPushMessage() + json + "^");
		} catch (JSONException e) {
			ELog.e("Exception:" + e.getMessage());
		}
	}
}
