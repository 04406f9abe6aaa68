/*
 * Requests an overseas tour list, a tour's detail, a collect action and a comment list, and
 * reports each outcome to the Handler given at construction as a Message whose what is one of the
 * four public codes. List and detail go through CacheRequest: the cached body is parsed and posted
 * first, and the request runs on App.THREAD only if that body is missing, expired or unusable.
 * Collect and comment requests skip the cache and post the raw body. Failures post a Chinese text
 * String under the same code.
 */
package com.milevan.activity.jingwai;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.milevan.UrlConfig;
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

public class OverSeasHttpController {
	private Handler handler;
	private Context context;
	/**
	 * Message.what codes, one per request kind; success and failure share a code, so the receiver
	 * must inspect obj to tell them apart.
	 */
	public static final int HANDLER_OVERSEASLIST = 10;
	public static final int HANDLER_OVERSEATDETAIL = 11;
	public static final int HANDLER_COLLECT = 12;
	public static final int DISCUSSACTIVITY = 13;

	public OverSeasHttpController(Handler handler) {
		this.handler = handler;
	}

	public OverSeasHttpController(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
	}

	/**
	 * Returns true only when a bean was posted; famouslist uses this to decide whether a fetch is
	 * still needed. For a cached body, emptiness or a parse failure stays silent because the fetch
	 * follows; for a network body both post the error text.
	 */
	private boolean processFamousListResult(int pageIndex, HttpResult result, boolean isCache) {
		boolean isOk = false;
		try {
			String str = result.getResult();
			ELog.i(str);
			if (!TextUtils.isEmpty(str)) {
				Gson gson = new Gson();
				OverSeaBean bean = gson.fromJson(str, OverSeaBean.class);
				// arg1 carries pageIndex and arg2 is always 0; obj is the bean here but a String
				// on failure.
				handler.sendMessage(handler.obtainMessage(HANDLER_OVERSEASLIST, pageIndex, 0, bean));
				isOk = true;
			} else if (!isCache) {
				handler.sendMessage(handler.obtainMessage(HANDLER_OVERSEASLIST, "获取境外旅游数据失败"));
			}
		} catch (Exception e) {
			ELog.e("Exception:" + e.getMessage());
			if (!isCache)
				handler.sendMessage(handler.obtainMessage(HANDLER_OVERSEASLIST, "获取境外旅游数据失败"));
			e.printStackTrace();
		}
		return isOk;
	}

	/**
	 * With isRefresh false, a cached page may be posted at once and a fetch issued only if needed;
	 * with isRefresh true the cache is cleared and a fetch always runs.
	 */
	public void famouslist(int pageSize, final int pageIndex, boolean isRefresh) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		params.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));

		DefaultHttpCallback callback = new DefaultHttpCallback(new DefaultHttpCallback.EventListener() {
			@Override
			public void onSuccess(HttpResult result) {
				processFamousListResult(pageIndex, result, false);
			}

			@Override
			public void onForceClose(ExceptionHttpResult result) {
			}

			@Override
			public void onException(ExceptionHttpResult result) {
				handler.sendMessage(handler.obtainMessage(HANDLER_OVERSEASLIST, "获取境外旅游数据失败"));
			}
		});
		CacheRequest req = new CacheRequest(UrlConfig.OVERSEASLIST, params, HttpRequest.Method.GET, callback);
		if (!isRefresh) {
			req.setExpireTime(3600 * 1000);
			// Only the list URL is passed to the lookup; pageIndex is not part of it.
			AppCache.CacheBean cb = req.getCacheResult(UrlConfig.OVERSEASLIST);
			// The cached page is posted at once, unless it is an expired later page: the network
			// page follows and the receiver would add both.
			boolean isOk = (pageIndex == 1 || !cb.isExpire) && processFamousListResult(pageIndex, new CacheResult(cb.mSValue), true);
			// Example: page 1 with an expired cache posts the cached page and then fetches, giving
			// two messages; page 2 fresh and parseable posts once with no fetch; page 2 expired
			// posts nothing from cache and fetches.
			if (!isOk || cb.isExpire || TextUtils.isEmpty(cb.mSValue))
				App.THREAD.execute(req);
		} else {
			req.clearCacheResult(UrlConfig.OVERSEASLIST);
			App.THREAD.execute(req);
		}
	}

	/**
	 * One instance serves every overseasDetail call; its success path passes isCache false, so
	 * parse failures post the detail error text.
	 */
	private DefaultHttpCallback detailCallback = new DefaultHttpCallback(new DefaultHttpCallback.EventListener() {

		@Override
		public void onSuccess(HttpResult result) {
			processDetailResult(result, false);
		}

		@Override
		public void onForceClose(ExceptionHttpResult result) {
		}

		@Override
		public void onException(ExceptionHttpResult result) {
			handler.sendMessage(handler.obtainMessage(HANDLER_OVERSEATDETAIL, "获取境外旅游详情数据失败"));
		}
	});

	/**
	 * Posts the raw JSON string, not a bean. Any non-empty body that parses counts as success, and cache
	 * errors stay silent as in the list path.
	 */
	private boolean processDetailResult(HttpResult result, boolean isCache) {
		try {
			String str = result.getResult();
			ELog.i(str);
			if (!TextUtils.isEmpty(str)) {
				Gson gson = new Gson();
				// The bean only makes malformed JSON throw into the catch before anything is
				// posted; it is then dropped.
				OverSeasDetailBean bean = gson.fromJson(str, OverSeasDetailBean.class);
				handler.sendMessage(handler.obtainMessage(HANDLER_OVERSEATDETAIL, str));
				return true;
			}
		} catch (Exception e) {
			ELog.e("Exception:" + e.getMessage());
			if (!isCache)
				handler.sendMessage(handler.obtainMessage(HANDLER_OVERSEATDETAIL, "获取境外旅游详情数据失败"));
			e.printStackTrace();
		}
		// An empty body reaches here without posting anything, for network and cached results
		// alike.
		return false;
	}

	public void overseasDetail(int id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("lineid", String.valueOf(id)));
		params.add(new BasicNameValuePair("omUserId", String.valueOf(App.PREFS.getUid())));

		CacheRequest req = new CacheRequest(UrlConfig.OVERSEASDETAIL, params, HttpRequest.Method.GET, detailCallback);
		// 100 against 3,600,000 for the list; unlike the list, the cached detail is posted even
		// when expired, before the fetch.
		req.setExpireTime(100);
		AppCache.CacheBean cb = req.getCacheResult();
		boolean isOk = processDetailResult(new CacheResult(cb.mSValue), true);
		// An expired but parseable entry yields two detail messages, cached then fetched.
		if (!isOk || cb.isExpire || TextUtils.isEmpty(cb.mSValue))
			App.THREAD.execute(req);
	}

	/**
	 * Any non-null body is posted as it is, an empty string included; failures post the
	 * collect-failed text.
	 */
	private final DefaultHttpCallback collectCallback = new DefaultHttpCallback(new DefaultHttpCallback.EventListener() {

		@Override
		public void onSuccess(HttpResult result) {
			try {
				String str = result.getResult();
				ELog.i(str);
				if (str != null) {
					handler.sendMessage(handler.obtainMessage(HANDLER_COLLECT, str));
				}
			} catch (Exception e) {
				ELog.e("Exception:" + e.getMessage());
				handler.sendMessage(handler.obtainMessage(HANDLER_COLLECT, "收藏失败"));
				e.printStackTrace();
			}
		}

		@Override
		public void onForceClose(ExceptionHttpResult result) {
		}

		@Override
		public void onException(ExceptionHttpResult result) {
			handler.sendMessage(handler.obtainMessage(HANDLER_COLLECT, "收藏失败"));
		}
	});

	/**
	 * No cache is used, so each call makes a request. tourType is fixed at 2; String.valueOf sends
	 * a null title, image or age as the text null.
	 */
	public void collectPlace(int omUserId, int tcTourId, int isAdd, String tcTourTitle, String tcTourImg, int tcTourPrice, String tcTourAge) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("omUserId", String.valueOf(omUserId)));
		params.add(new BasicNameValuePair("tcTourId", String.valueOf(tcTourId)));
		params.add(new BasicNameValuePair("isAdd", String.valueOf(isAdd)));
		params.add(new BasicNameValuePair("tourType", String.valueOf(2)));
		params.add(new BasicNameValuePair("tcTourTitle", String.valueOf(tcTourTitle)));
		params.add(new BasicNameValuePair("tcTourImg", String.valueOf(tcTourImg)));
		params.add(new BasicNameValuePair("tcTourAge", String.valueOf(tcTourAge)));
		params.add(new BasicNameValuePair("tcTourPrice", String.valueOf(tcTourPrice)));
		params.add(new BasicNameValuePair("os", String.valueOf("android")));
		HttpRequest req = new HttpRequest(UrlConfig.COLLECT, params, HttpRequest.Method.GET, collectCallback);
		App.THREAD.execute(req);
	}

	/**
	 * 获取评论列表
	 */

	private final DefaultHttpCallback discussListCallback = new DefaultHttpCallback(new DefaultHttpCallback.EventListener() {

		@Override
		public void onSuccess(HttpResult result) {
			try {
				String str = result.getResult();
				ELog.i(str);
				if (str != null) {
					handler.sendMessage(handler.obtainMessage(DISCUSSACTIVITY, str));
				}
			} catch (Exception e) {
				ELog.e("Exception:" + e.getMessage());
				handler.sendMessage(handler.obtainMessage(DISCUSSACTIVITY, "获取评论失败"));
				e.printStackTrace();
			}
		}

		@Override
		public void onForceClose(ExceptionHttpResult result) {
		}

		@Override
		public void onException(ExceptionHttpResult result) {
			handler.sendMessage(handler.obtainMessage(DISCUSSACTIVITY, "获取评论失败"));
		}
	});

	/**
	 * A null sceneryId is sent as the text null; each call makes an uncached request.
	 */
	public void getDiscussList(String sceneryId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sceneryId", String.valueOf(sceneryId)));
		HttpRequest req = new HttpRequest(UrlConfig.DISCUSSLIST, params, HttpRequest.Method.GET, discussListCallback);
		App.THREAD.execute(req);
	}
}
