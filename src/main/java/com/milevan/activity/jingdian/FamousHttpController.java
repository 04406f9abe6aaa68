/*
 * Builds GET requests for a scenic-place list, one place's detail, nearby hotels, a favorite
 * toggle and a place's comments, and runs each one on App.THREAD. Each request has its own
 * callback, and that callback posts a Message to the caller's Handler under one of the what codes
 * below. The obj field holds either the response string (a parsed bean for the detail request) or
 * a failure text under the same code, so receivers must tell the two apart. Only the detail
 * request reads a cache before asking the network.
 */
package com.milevan.activity.jingdian;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.milevan.UrlConfig;
import com.milevan.activity.detail.ScenicDetailEBean;
import com.milevan.android.App;
import com.milevan.http.DefaultHttpCallback;
import com.milevan.http.ExceptionHttpResult;
import com.milevan.http.HttpRequest;
import com.milevan.http.HttpRequest.Method;
import com.milevan.http.HttpResult;
import com.milevan.tools.ELog;
import com.milevan.util.AppCache;
import com.milevan.util.httpproxy.CacheRequest;
import com.milevan.util.httpproxy.CacheResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FamousHttpController {
	
	/**
	 * Message.what codes. Each callback posts only under its own code, whether it reports success
	 * or failure.
	 */
	public static final int HANDLER_FAMOUS = 10;
	public static final int HANDLER_FAMOUS_DETAIL = 11;
	public static final int HANDLER_HOTEL = 12;
	public static final int HANDLER_COLLECT = 13;
	public static final int DISCUSSACTIVITY = 14;
	
	/**
	 * Set only by the two-argument constructor and left null by the other one.
	 */
	private Context context;
	/**
	 * Every callback posts through this handler without a null check, so it must be non-null
	 * before any request completes.
	 */
	private Handler handler;
	
	/*************************************************************/
	//景点场所
	/*************************************************************/
	private final DefaultHttpCallback reqDetailCallback = new DefaultHttpCallback(
			new DefaultHttpCallback.EventListener() {

		@Override
		public void onSuccess(HttpResult result) {
			// With cache false, an empty body or a read failure posts the list failure text.
			processListResult(result, false);
		}

		// A forced close posts nothing, so the handler gets no message for that request.
		@Override
		public void onForceClose(ExceptionHttpResult error) {
		}

		@Override
		public void onException(ExceptionHttpResult error) {
			handler.sendMessage(handler.obtainMessage(HANDLER_FAMOUS,"获取景点场所失败"));
		}
	});
	
	/*************************************************************/
	//景点场所详情
	/*************************************************************/
	private final DefaultHttpCallback famousDetailCallback = new DefaultHttpCallback(
			new DefaultHttpCallback.EventListener() {

		@Override
		public void onSuccess(HttpResult result) {
			// With cache false, a read or parse failure posts the detail failure text, while an
			// empty body returns false and posts nothing.
			processFamousDetailResult(result, false);
		}

		@Override
		public void onForceClose(ExceptionHttpResult error) {
		}

		@Override
		public void onException(ExceptionHttpResult error) {
			handler.sendMessage(handler.obtainMessage(HANDLER_FAMOUS_DETAIL,"获取景点场所详情失败"));
		}
	});
	
	/*************************************************************/
	//获取附近酒店
	/*************************************************************/
	private final DefaultHttpCallback hotelCallback = new DefaultHttpCallback(
			new DefaultHttpCallback.EventListener() {

		@Override
		public void onSuccess(HttpResult result) {
			try {
				String results = result.getResult();
				ELog.i(results);
				// A null body posts nothing, but an empty string is still posted as it is.
				if (results != null) {
					handler.sendMessage(handler.obtainMessage(HANDLER_HOTEL, results));
				}

			} catch (Exception e) {
				ELog.e("Exception:" + e.getMessage());
				handler.sendMessage(handler.obtainMessage(HANDLER_HOTEL,"获取附近酒店失败"));
				e.printStackTrace();
			}
		}

		@Override
		public void onForceClose(ExceptionHttpResult error) {
		}

		@Override
		public void onException(ExceptionHttpResult error) {
			handler.sendMessage(handler.obtainMessage(HANDLER_HOTEL,"获取附近酒店失败"));
		}
	});
	
	/*************************************************************/
	//收藏（tourType=1）
	/*************************************************************/
	private final DefaultHttpCallback collectCallback = new DefaultHttpCallback(
			new DefaultHttpCallback.EventListener() {

		@Override
		public void onSuccess(HttpResult result) {
			try {
				String results = result.getResult();
				ELog.i(results);
				if (results != null) {
					handler.sendMessage(handler.obtainMessage(HANDLER_COLLECT, results));
				}

			} catch (Exception e) {
				ELog.e("Exception:" + e.getMessage());
				handler.sendMessage(handler.obtainMessage(HANDLER_COLLECT,"收藏失败"));
				e.printStackTrace();
			}
		}

		@Override
		public void onForceClose(ExceptionHttpResult error) {
		}

		@Override
		public void onException(ExceptionHttpResult error) {
			handler.sendMessage(handler.obtainMessage(HANDLER_COLLECT,"收藏失败"));
		}
	});
	/*************************************************************/
	//获取景点评论列表
	/*************************************************************/
	private final DefaultHttpCallback discussListCallback = new DefaultHttpCallback(
			new DefaultHttpCallback.EventListener() {

		@Override
		public void onSuccess(HttpResult result) {
			try {
				String results = result.getResult();
				ELog.i(results);
				if (results != null) {
					handler.sendMessage(handler.obtainMessage(DISCUSSACTIVITY, results));
				}

			} catch (Exception e) {
				ELog.e("Exception:" + e.getMessage());
				handler.sendMessage(handler.obtainMessage(DISCUSSACTIVITY,"获取评论失败"));
				e.printStackTrace();
			}
		}

		@Override
		public void onForceClose(ExceptionHttpResult error) {
		}

		@Override
		public void onException(ExceptionHttpResult error) {
			handler.sendMessage(handler.obtainMessage(DISCUSSACTIVITY,"获取评论失败"));
		}
	});
	public FamousHttpController(Handler handler){
		this.handler = handler;
	}
	public FamousHttpController(Context context,Handler handler){
		this.handler = handler;
		this.context = context;
	}
	
	//景点场所
	public void famouslist(int page,boolean isRefresh){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(
				"page",String.valueOf(page)));
		// pageSize stays at 10 whatever page is asked for.
		params.add(new BasicNameValuePair(
				"pageSize","10"));
		// The city is read from the app cache key user_choose_city. A null or whitespace-only
		// value falls back to a fixed default city name, so cityName is always sent.
		String reginalname=App.CACHE.read("user_choose_city");
		if(reginalname==null||"".equals(reginalname.trim())){
			reginalname="北京";
		}
		params.add(new BasicNameValuePair(
				"cityName",reginalname));
		HttpRequest req = new HttpRequest(UrlConfig.FAMOUSLIST_NEW, params,
				Method.GET, reqDetailCallback);
		// The reply arrives through reqDetailCallback, which passes it to processListResult.
		App.THREAD.execute(req);
	}
	
	/**
	 * Returns true only when the body is non-empty and parses as FamousBeanList. The raw string is
	 * posted before that parse, so a body that fails to parse still reaches the handler but
	 * returns false. An empty body returns false and, unless read from the cache, posts the failure text. With cache set, a read
	 * exception posts no error message.
	 */
	private boolean processListResult(HttpResult result, boolean cache) {
		String results = null;
		try {
			results = result.getResult();
			ELog.i(results);
			if (!TextUtils.isEmpty(results)) {
				handler.sendMessage(handler.obtainMessage(HANDLER_FAMOUS, results));
			} else {
				if (!cache) {
					handler.sendMessage(handler.obtainMessage(HANDLER_FAMOUS,"获取景点场所失败"));
				}
				return false;
			}
		} catch (Exception e) {
			ELog.e("Exception:" + e.getMessage());
			if (!cache) {
				handler.sendMessage(handler.obtainMessage(HANDLER_FAMOUS,"获取景点场所失败"));
			}
			e.printStackTrace();
			return false;
		}
		// The parsed list is thrown away. The handler already has the raw string and parses it
		// itself, so this parse only decides the return value.
		try {
			Gson gson = new Gson();
			@SuppressWarnings("unused")
			FamousBeanList famousBeanList = gson.fromJson(results,
					FamousBeanList.class);
			return true;
		} catch (Exception e) {
			return false;
		}

	}
	
	/**
	 * Parses a non-empty body into ScenicDetailEBean, posts the bean and returns true. A null or
	 * empty body returns false without posting in either mode, and a read or parse exception posts
	 * the failure text only when cache is false.
	 */
	private boolean processFamousDetailResult(HttpResult result, boolean cache) {
		try {
			String results = result.getResult();
			ELog.i(results);
			if (!TextUtils.isEmpty(results)) {
				Gson gson = new Gson();
				ScenicDetailEBean scenicDetailBean = gson.fromJson(results,
						ScenicDetailEBean.class);

				handler.sendMessage(handler.obtainMessage(HANDLER_FAMOUS_DETAIL,scenicDetailBean));
				return true;
			}
		} catch (Exception e) {
			ELog.e("Exception:" + e.getMessage());
			if (!cache) {
				handler.sendMessage(handler.obtainMessage(HANDLER_FAMOUS_DETAIL,"获取景点场所详情失败"));
			}
			e.printStackTrace();
		}
		return false;
	}
	
	//场所详情
	public void famousdetail(int sceneryId){
		// Works cache first: a usable cached detail is posted before the network is asked.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sceneryId",String.valueOf(sceneryId)));
		params.add(new BasicNameValuePair("omUserId",String.valueOf(App.PREFS.getUid())));
		CacheRequest req = new CacheRequest(
				UrlConfig.FAMOUSDETAIL, params,
				Method.GET, famousDetailCallback);
		req.setExpireTime(100);
		AppCache.CacheBean cacheBean = req.getCacheResult();
		// With cache true, a missing or unparsable cache entry posts no failure text, while a
		// valid entry is posted right away.
		boolean isOK = processFamousDetailResult(new CacheResult(cacheBean.mSValue), true);
		// The network is used when the cached body did not parse, has expired or is empty.
		// Example: a valid entry that has not expired gives isOK true, isExpire false and a
		// non-empty value, so no request runs. A valid but expired entry is posted now and again
		// when the reply arrives, so the handler may get two HANDLER_FAMOUS_DETAIL messages.
		boolean isNeedRefresh = !isOK || cacheBean.isExpire
				|| TextUtils.isEmpty(cacheBean.mSValue);
		if (isNeedRefresh) {
			App.THREAD.execute(req);
		}
	}
	//附近酒店
	public void getHotel(String city){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// String.valueOf on a null city sends the text null instead of leaving the parameter out.
		params.add(new BasicNameValuePair("city",String.valueOf(city)));
		HttpRequest req = new HttpRequest(UrlConfig.NEARHOTEL, params,
				Method.GET, hotelCallback);
		App.THREAD.execute(req);
	}
	//收藏
	public void collectPlace(int omUserId,String tcTourId,int isAdd,String tcTourTitle,String tcTourImg,String tcTourPrice,String tcTourAge){
		// tourType is always 1 and os is always android. Every other argument goes through
		// String.valueOf, so a null string is sent as the text null.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("omUserId",String.valueOf(omUserId)));
		params.add(new BasicNameValuePair("tcTourId",String.valueOf(tcTourId)));
		params.add(new BasicNameValuePair("isAdd",String.valueOf(isAdd)));
		params.add(new BasicNameValuePair("tourType",String.valueOf(1)));
		params.add(new BasicNameValuePair("tcTourTitle",String.valueOf(tcTourTitle)));
		params.add(new BasicNameValuePair("tcTourImg",String.valueOf(tcTourImg)));
		params.add(new BasicNameValuePair("tcTourAge",String.valueOf(tcTourAge)));
		params.add(new BasicNameValuePair("tcTourPrice",String.valueOf(tcTourPrice)));
		params.add(new BasicNameValuePair("os",String.valueOf("android")));
		HttpRequest req = new HttpRequest(UrlConfig.COLLECT, params,
				Method.GET, collectCallback);
		App.THREAD.execute(req);
	}
	//获取评论
	public void getDiscussList(String sceneryId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sceneryId",String.valueOf(sceneryId)));
		HttpRequest req = new HttpRequest(UrlConfig.DISCUSSLIST, params,
				Method.GET, discussListCallback);
		App.THREAD.execute(req);
	}
}
