/*
 * Sends a new comment to the server on App.THREAD and reports the outcome to the caller's Handler
 * as a PUBLISHSUCCESS message. On success the message carries the raw response body. On an
 * exception or a failed request it carries the fixed failure text instead, so the receiver has to
 * tell the two apart by parsing.
 */
package com.milevan.activity.detail;

import android.content.Context;
import android.os.Handler;

import com.milevan.UrlConfig;
import com.milevan.android.App;
import com.milevan.http.DefaultHttpCallback;
import com.milevan.http.ExceptionHttpResult;
import com.milevan.http.HttpRequest;
import com.milevan.http.HttpResult;
import com.milevan.tools.ELog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActivityDiscussHttpController {
	public final static int PUBLISHSUCCESS = 10;
	private Handler handler;
	private Context context;

	public ActivityDiscussHttpController(Handler handler) {
		this.handler = handler;
	}

	public ActivityDiscussHttpController(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
	}

	/**
	 * 发布活动评论请求回调
	 */

	private final DefaultHttpCallback reqDetailCallback = new DefaultHttpCallback(new DefaultHttpCallback.EventListener() {
		@Override
		public void onForceClose(ExceptionHttpResult result) {

		}

		@Override
		public void onSuccess(HttpResult result) {
			String content = null;
			try {
				content = result.getResult();
				ELog.i(content);
				if (content != null) {
					handler.sendMessage(handler.obtainMessage(PUBLISHSUCCESS, content));
				}
			} catch (Exception e) {
				ELog.e("Exception:" + e.getMessage());
				handler.sendMessage(handler.obtainMessage(PUBLISHSUCCESS, "发布失败"));
				e.printStackTrace();
			}
		}

		@Override
		public void onException(ExceptionHttpResult result) {
			handler.sendMessage(handler.obtainMessage(PUBLISHSUCCESS, "发布失败"));
		}
	});

	public void publishact(int sceneryId, int level, String commentContent) {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("sceneryId", String.valueOf(sceneryId)));
		// The user id is read from the stored preferences at call time, not taken from the
		// constructor.
		list.add(new BasicNameValuePair("userId", String.valueOf(App.PREFS.getUid())));
		list.add(new BasicNameValuePair("level", String.valueOf(level)));
		// String.valueOf turns a null comment into the text "null".
		list.add(new BasicNameValuePair("commentContent", String.valueOf(commentContent)));

		// The parameters go out in a GET request, and reqDetailCallback is shared by every call on
		// this controller.
		HttpRequest req = new HttpRequest(UrlConfig.DISCUSSACTIVITY, list, HttpRequest.Method.GET, reqDetailCallback);
		App.THREAD.execute(req);
	}

}
