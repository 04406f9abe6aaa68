package com.milevan.activity.play;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.milevan.UrlConfig;
import com.milevan.activity.jingdian.FamousBeanList;
import com.milevan.android.App;
import com.milevan.http.DefaultHttpCallback;
import com.milevan.http.ExceptionHttpResult;
import com.milevan.http.HttpRequest;
import com.milevan.http.HttpResult;
import com.milevan.tools.ELog;
import com.milevan.util.AppCache;
import com.milevan.util.httpproxy.CacheRequest;
import com.milevan.util.httpproxy.CacheResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PlayHttpController {
	/**
	 * Message code. arg1 carries the page; obj holds a FamousBeanList on success, or String error
	 * text on failure.
	 */
	public static  final int PLAYLIST = 10;
	private Context context;
	private Handler handler;
	public PlayHttpController(Handler handler){
		this.handler = handler;
	}
	public PlayHttpController(Context cx, Handler handler){
		this.handler = handler;
		this.context = cx;
	}
	
	/**
	 * Returns true only when non-empty text was parsed and posted. Empty text from the network posts the error text. A
	 * parse error posts the error text and returns false.
	 */
	private boolean processListResult(int page, HttpResult result, boolean isCache){
		boolean flag = false;
		try {
			String s = result.getResult();
			ELog.i(s);
			if (!TextUtils.isEmpty(s)) {
				Gson gson = new Gson();
				FamousBeanList famousBeanList = gson.fromJson(s, FamousBeanList.class);
				handler.sendMessage(handler.obtainMessage(PLAYLIST,page,0,
						famousBeanList));
				flag = true;
			} else if (!isCache) {
				handler.sendMessage(handler.obtainMessage(PLAYLIST,"获取演出数据失败"));
			}
		} 
		catch (Exception e) {
			ELog.e("Exception:"+e.getMessage());
			handler.sendMessage(handler.obtainMessage(PLAYLIST,"获取演出数据失败"));
			e.printStackTrace();
		}
		return flag;
	}
	
	public void playlist(int pagesize,final int page,boolean isForce){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		String city = App.CACHE.read("user_choose_city");
		// This default city is used when the user has chosen none.
		if (TextUtils.isEmpty(city))
			city = "北京";
		nvps.add(new BasicNameValuePair("city",String.valueOf(city)));
		nvps.add(new BasicNameValuePair("pageSize", String.valueOf(pagesize)));
		nvps.add(new BasicNameValuePair("pageIndex", String.valueOf(page)));
		DefaultHttpCallback callback = new DefaultHttpCallback(new DefaultHttpCallback.EventListener(){
			@Override
			public void onSuccess(HttpResult result) {
				processListResult(page, result, false);
			}
			@Override
			public void onForceClose(ExceptionHttpResult result) {
			}
			@Override
			public void onException(ExceptionHttpResult result) {
				handler.sendMessage(handler.obtainMessage(PLAYLIST,"获取演出数据失败"));
			}});

		CacheRequest request = new CacheRequest(UrlConfig.PLAY, nvps,
				HttpRequest.Method.GET, callback);
		if (isForce == false)
		{
			// serve cached data first, refetch when missing, invalid or older than one hour
			request.setExpireTime(3600000L);
			// The cache is read and posted on the calling thread, before any network request
			// starts.
			AppCache.CacheBean cb = request.getCacheResult(UrlConfig.PLAY);
			// An expired later page is not posted: the network page follows and would be added too.
			// For page 1 the network reply posts a second PLAYLIST message, which replaces it.
			boolean flag = (page == 1 || !cb.isExpire) && processListResult(page, new CacheResult(cb.mSValue), true);
			if (!flag || cb.isExpire || TextUtils.isEmpty(cb.mSValue))
				App.THREAD.execute(request);
		}
		else
		{
			// The cached entry is dropped first, so only the fresh reply is delivered.
			request.clearCacheResult(UrlConfig.PLAY);
			App.THREAD.execute(request);
		}
	  }

}
