/*
 * Runs keyword searches over HTTP and reports back through a Handler. doSearch builds a GET
 * request with one "kw" parameter and hands it to App.THREAD. The shared callback turns the reply
 * into a SEARCH_RESULT message for the handler given at construction. parseJson separately turns a
 * JSON object's "data" array into BaseActivityMessage items.
 */
package com.milevan.activity.search;

import android.content.Context;
import android.os.Handler;

import com.milevan.activity.message.BaseActivityMessage;
import com.milevan.android.App;
import com.milevan.http.DefaultHttpCallback;
import com.milevan.http.ExceptionHttpResult;
import com.milevan.http.HttpRequest;
import com.milevan.http.HttpResult;
import com.milevan.tools.ELog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSearchHttpController {
	/**
	 * The what value of every message the callback posts; receivers switch on it.
	 */
	public static final int SEARCH_RESULT=14;
	
	private Handler handler;
	private Context context;

	/* 构造函数 */
	public NewSearchHttpController(Handler handler) {
		// Leaves context null; only the two-argument form sets it.
		this.handler = handler;
	}

	/* 带参数的构造函数 */
	public NewSearchHttpController(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
	}

	/**
	 * One callback is shared by every doSearch call. A successful response that parses as
	 * JSON posts a SearchResult. Parse errors and request exceptions post SEARCH_RESULT with a
	 * null obj. Forced closes are only logged, so the handler gets nothing in that case.
	 */
	private final DefaultHttpCallback searchCallBack = new DefaultHttpCallback(
			new DefaultHttpCallback.EventListener() {

				@Override
				public void onSuccess(HttpResult result) {
					// The catch covers both the JSON parse and the SearchResult constructor, so a
					// failure in either one ends as a null obj.
					try {
						String res = result.getResult();
						JSONObject obj = new JSONObject(res);
						handler.sendMessage(handler.obtainMessage(SEARCH_RESULT,new SearchResult(obj)));
					} catch (Exception e) {
						ELog.d("success-exception");
						handler.sendMessage(handler.obtainMessage(SEARCH_RESULT, null));
					}

				}

				@Override
				public void onException(ExceptionHttpResult result) {
					ELog.d("exception");
					handler.sendMessage(handler.obtainMessage(SEARCH_RESULT, null));

				}

				@Override
				public void onForceClose(ExceptionHttpResult result) {
					ELog.d("forceClose");

				}
			});
	
	/**
	 * Each call sends its own request and keeps no handle to it, so two quick searches can post
	 * results in whichever order they finish.
	 */
	public void doSearch(String keyword){
		ArrayList<NameValuePair> list=new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("kw", keyword));
		
		HttpRequest req=new HttpRequest("http://api2.searchapp.example/Search", list, HttpRequest.Method.GET,searchCallBack);
		App.THREAD.execute(req);
	}
	
	/**
	 * Returns an empty list when there is no "data" key. Throws JSONException when "data" is not
	 * an array or an element is not an object. For example, {"data":[{},{}]} yields two messages,
	 * one built from each object.
	 */
	public List<BaseActivityMessage> parseJson(JSONObject json) throws JSONException {
		List<BaseActivityMessage> results = new LinkedList<BaseActivityMessage>();
		if (json.has("data")) {
			JSONArray array = json.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject itemJson = array.getJSONObject(i);
				results.add(new BaseActivityMessage(itemJson));
			}
			return results;
		} else
			return results;
	}
}
