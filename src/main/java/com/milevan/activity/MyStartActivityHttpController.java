/*
 * Fetches the current user's started-activity list and reports the result back through a Handler.
 * myactivitylist builds a GET request carrying the user id and hands it to App.THREAD; the
 * callback later posts a message with code MYACITIVTY whose object is either the response body or
 * a failure text. The receiver tells the two apart only by whether the text parses.
 */
package com.milevan.activity;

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

public class MyStartActivityHttpController {
	/**
	 * The one message code used for both success and failure replies.
	 */
	public final static int MYACITIVTY = 10;
	private Handler handler;
	private Context context;

	public MyStartActivityHttpController(Handler handler) {
		this.handler = handler;
	}

	public MyStartActivityHttpController(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
	}

	public void myactivitylist() {
		ArrayList<NameValuePair> value = new ArrayList<NameValuePair>();
		// The only query parameter is the logged-in user id from App.PREFS, sent as a string.
		value.add(new BasicNameValuePair("omUserId", String.valueOf(App.PREFS
				.getUid())));
		HttpRequest req = new HttpRequest(UrlConfig.MYACTIIVTYLIST, value,
				HttpRequest.Method.GET, reqDetailCallback);
		App.THREAD.execute(req);
	}

	private final DefaultHttpCallback reqDetailCallback = new DefaultHttpCallback(
			new DefaultHttpCallback.EventListener() {

				@Override
				public void onForceClose(ExceptionHttpResult exp) {
				}

				@Override
				public void onException(ExceptionHttpResult exp) {
					handler.sendMessage(handler.obtainMessage(MYACITIVTY,
							"获取我发起的活动失败"));
				}

				@Override
				public void onSuccess(HttpResult ret) {
					try {
						String str = ret.getResult();
						ELog.i(str);
						// A null body sends the failure text.
						if (str != null) {
							handler.sendMessage(handler.obtainMessage(MYACITIVTY,
									str));
						} else {
							handler.sendMessage(handler.obtainMessage(MYACITIVTY,
									"获取我发起的活动失败"));
						}
					} catch (Exception e) {
						// An error while reading the body is reported the same way as a request
						// exception, with the failure text.
						ELog.e("Exception:" + e.getMessage());
						handler.sendMessage(handler.obtainMessage(MYACITIVTY,
								"获取我发起的活动失败"));
						e.printStackTrace();
					}
				}
			});

}
