/*
 * Fetches the collected-items list and hands the outcome to a Handler as a HANDLER_CALLBACK
 * message. famouslist builds a GET request that sends the stored uid as omUserId and passes it to
 * App.THREAD. The shared callback posts the raw response text on success, or a fixed failure
 * string on an exception. The Handler must be set before famouslist runs, because both callback
 * paths use it.
 */
package com.milevan.collect;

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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyCollectHttpController {
	private Handler handler;
	private Context context;
	/**
	 * This is the message code that MyCollect.handleMessage switches on.
	 */
	public static final int HANDLER_CALLBACK = 10;
	public MyCollectHttpController(Handler handler) {
		this.handler = handler;
	}
	public MyCollectHttpController(Context context,Handler handler){
		this.handler = handler;
		this.context = context;
	}
	private final DefaultHttpCallback collectCallback = new DefaultHttpCallback(new DefaultHttpCallback.EventListener() {

		@Override
		public void onSuccess(HttpResult result) {
			try {
				String content = result.getResult();
				ELog.i(content);
				// When the body is null, no message is posted at all.
				if(content != null){
					handler.sendMessage(handler.obtainMessage(HANDLER_CALLBACK, content));
				}
			} catch (Exception e) {
				ELog.e("Exception:" + e.getMessage());
				handler.sendMessage(handler.obtainMessage(HANDLER_CALLBACK, "获取收藏列表失败"));
				e.printStackTrace();
			}
		}

		@Override
		public void onForceClose(ExceptionHttpResult result) {

		}

		@Override
		public void onException(ExceptionHttpResult result) {
			handler.sendMessage(handler.obtainMessage(HANDLER_CALLBACK, "获取收藏列表失败"));
		}
	});
	public void famouslist(){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("omUserId", String.valueOf(App.PREFS.getUid())));
		HttpRequest request = new HttpRequest(UrlConfig.COLLECTList, nvps, HttpRequest.Method.GET, collectCallback);
		App.THREAD.execute(request);
	}
}
