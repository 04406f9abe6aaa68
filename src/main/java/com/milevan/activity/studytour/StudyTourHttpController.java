/*
 * Issues study-tour HTTP requests on App.THREAD and reports each outcome to a Handler as a Message
 * whose what is one of the HANDLER_ constants, with a parsed bean in obj on success or a String
 * error text on failure. List and detail requests first replay a cached response through the same
 * processing methods. They then fetch from the network when the cache is missing, expired or
 * unusable, so one call can deliver a cached result and then a fresh one. Cache replays fail
 * silently; only network outcomes post errors.
 */
package com.milevan.activity.studytour;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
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

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.message.BasicNameValuePair;

public class StudyTourHttpController {

	/**
	 * Every callback and processing method posts through this handler, so it must be non-null
	 * before any request is made; the no-argument constructor leaves it null.
	 */
	private Handler handler;
	private Context context;

	public StudyTourHttpController() {
		
	}
	public StudyTourHttpController(Handler handler,Context context) {
		this.handler = handler;
		this.context = context;
	}
	
	public StudyTourHttpController(Handler handler) {
		this.handler = handler;
	}

	public static final int HANDLER_STUDYTOURLIST = 1;
	public static final int HANDLER_STUDYTOURDETAIL = 2;
	public static final int HANDLER_STUDYTOURCOLLECT = 3;
	// 提交订单
	public static final int HANDLER_COMMITORDER = 4;
	public static final int HANDLER_ORDERLIST = 5;
	public static final int HANDLER_ORDERDETAIL = 6;
	/**
	 * Parses a list response into StudyTourBean, tags it with the requested type and posts it with
	 * pageIndex in arg1, returning true. An empty response posts nothing and returns false. A null
	 * bean or a read or JSON failure also returns false, and posts the error text only when
	 * isCache is false. A bad cached copy therefore stays silent, and the caller can fall back to
	 * the network.
	 */
	private boolean processStudyTourListResult(int pageIndex,
			HttpResult result, int type, boolean isCache) {

		boolean success = true;
		try {
			String str = result.getResult();
			ELog.i(str);
			if (!TextUtils.isEmpty(str)) {
				StudyTourBean studyBean = new Gson().fromJson(str,
						StudyTourBean.class);
				if (studyBean != null) {
					studyBean.type = type;
					handler.sendMessage(handler.obtainMessage(HANDLER_STUDYTOURLIST, pageIndex, 0, studyBean));
					return success;
				}
				if (!isCache) handler.sendMessage(handler.obtainMessage(HANDLER_STUDYTOURLIST, "获取游学数据失败，请检查网络"));
			}
		} catch (ParseException e) {
			if (!isCache)
				handler.sendMessage(handler.obtainMessage(HANDLER_STUDYTOURLIST, "获取游学数据失败，请检查网络"));
			e.printStackTrace();
		} catch (IOException e) {
			if (!isCache) handler.sendMessage(handler.obtainMessage(HANDLER_STUDYTOURLIST, "获取游学数据失败，请检查网络"));
			e.printStackTrace();
		} catch (JsonParseException e) {
			if (!isCache) handler.sendMessage(handler.obtainMessage(HANDLER_STUDYTOURLIST, "获取游学数据失败，请检查网络"));
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Minimal shape used only to read data.area_type before the full detail bean is chosen.
	 */
	public class AreaTypeCheck{
		public class Data{
			public String area_type;
		}
		public Data data;
	}

	/**
	 * Chooses the detail bean. Type 2 always parses StudyTourHomeDetailBean. Any other type first
	 * reads area_type: the string "2" also selects StudyTourHomeDetailBean, while any other value
	 * or a missing data object selects StudyTourDetailBean. Returns true once a bean is posted. An
	 * empty response returns false without a message, and failures post error text only for
	 * non-cache input.
	 */
	private boolean processDetailResult(HttpResult result, int type,
			boolean isCache) {
		try {
			String str = result.getResult();
			ELog.i(str);
			if (!TextUtils.isEmpty(str)) {
				if (2==type)
				{//首页数据
					StudyTourHomeDetailBean detailBean = new Gson().fromJson(
							str, StudyTourHomeDetailBean.class);
					handler.sendMessage(handler.obtainMessage(
							HANDLER_STUDYTOURDETAIL, detailBean));
					
				}else {
					//判断是否是自定义游学详情
					AreaTypeCheck aTypeCheck = new Gson().fromJson(
							str, AreaTypeCheck.class);
					if (aTypeCheck.data != null && 
							"2".equals(aTypeCheck.data.area_type))
					{
						//自定义游学
						StudyTourHomeDetailBean detailBean = new Gson().fromJson(
								str, StudyTourHomeDetailBean.class);
						handler.sendMessage(handler.obtainMessage(
								HANDLER_STUDYTOURDETAIL, detailBean));
					}else {
						//其他游学
						StudyTourDetailBean detailBean = new Gson().fromJson(
								str, StudyTourDetailBean.class);
						handler.sendMessage(handler.obtainMessage(
								HANDLER_STUDYTOURDETAIL, detailBean));
						
					}
				}
				return true;
			}
		} catch (ParseException e) {
			if (!isCache)
				handler.sendMessage(handler.obtainMessage(HANDLER_STUDYTOURDETAIL,
						"获取游学详情失败，请检查网络"));
			e.printStackTrace();
		} catch (IOException e) {
			if (!isCache) handler.sendMessage(handler.obtainMessage(HANDLER_STUDYTOURDETAIL,
					"获取游学详情失败，请检查网络"));
			e.printStackTrace();
		} catch (JsonParseException e) {
			if (!isCache) handler.sendMessage(handler.obtainMessage(HANDLER_STUDYTOURDETAIL,
					"获取游学详情失败，请检查网络"));
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 提交收藏游学数据
	 * 
	 */
	private final DefaultHttpCallback collectCallback = new DefaultHttpCallback(
			new DefaultHttpCallback.EventListener() {

				// The raw response text is posted unparsed in obj, and a null response posts
				// nothing. Read and transport failures post 收藏失败, so success and failure both
				// arrive as a String.
				@Override
				public void onSuccess(HttpResult result) {
					try {
						String str = result.getResult();
						ELog.i(str);
						if (str == null) {
						} else {
							handler.sendMessage(handler.obtainMessage(HANDLER_STUDYTOURCOLLECT,str));
						}
					} catch (ParseException e) {
						handler.sendMessage(handler.obtainMessage(HANDLER_STUDYTOURCOLLECT,"收藏失败"));
						e.printStackTrace();
					} catch (IOException e) {
						handler.sendMessage(handler.obtainMessage(HANDLER_STUDYTOURCOLLECT,"收藏失败"));
						e.printStackTrace();
					}
				}

				@Override
				public void onForceClose(ExceptionHttpResult result) {
					handler.sendMessage(handler.obtainMessage(HANDLER_STUDYTOURCOLLECT,"收藏失败"));
				}

				@Override
				public void onException(ExceptionHttpResult result) {
					handler.sendMessage(handler.obtainMessage(HANDLER_STUDYTOURCOLLECT,"收藏失败"));
				}
			});

	/**
	 * Shared by every getMyOrder call: posts a MyOrderBean under HANDLER_ORDERLIST, or the order
	 * error text on a read or transport failure; a null response posts nothing.
	 */
	private final DefaultHttpCallback ordersCallback = new DefaultHttpCallback(
			new DefaultHttpCallback.EventListener() {

				@Override
				public void onSuccess(HttpResult result) {
					try {
						String str = result.getResult();
						ELog.i(str);
						if (str == null) {
						} else {
							if (str != null) {
								MyOrderBean bean = new Gson().fromJson(str,
										MyOrderBean.class);
								handler.sendMessage(handler.obtainMessage(HANDLER_ORDERLIST,bean));
							}
						}
					} catch (ParseException e) {
						handler.sendMessage(handler.obtainMessage(HANDLER_ORDERLIST,"获取我的订单失败"));
						e.printStackTrace();
					} catch (IOException e) {
						handler.sendMessage(handler.obtainMessage(HANDLER_ORDERLIST,"获取我的订单失败"));
						e.printStackTrace();
					}
				}

				@Override
				public void onForceClose(ExceptionHttpResult result) {
					handler.sendMessage(handler.obtainMessage(HANDLER_ORDERLIST,"获取我的订单失败"));
				}

				@Override
				public void onException(ExceptionHttpResult result) {
					handler.sendMessage(handler.obtainMessage(HANDLER_ORDERLIST,"获取我的订单失败"));
				}
			});
	
	
	/**
	 * Same flow as ordersCallback, but parses MyOrderDetailBean and posts under
	 * HANDLER_ORDERDETAIL with the same error text.
	 */
	private final DefaultHttpCallback ordersdetailCallback = new DefaultHttpCallback(
			new DefaultHttpCallback.EventListener() {

				@Override
				public void onSuccess(HttpResult result) {
					try {
						String str = result.getResult();
						ELog.i(str);
						if (str == null) {
						} else {
							if (str != null) {
								MyOrderDetailBean bean = new Gson().fromJson(str,
										MyOrderDetailBean.class);
								handler.sendMessage(handler.obtainMessage(HANDLER_ORDERDETAIL,bean));
							}
						}
					} catch (ParseException e) {
						handler.sendMessage(handler.obtainMessage(HANDLER_ORDERDETAIL,"获取我的订单失败"));
						e.printStackTrace();
					} catch (IOException e) {
						handler.sendMessage(handler.obtainMessage(HANDLER_ORDERDETAIL,"获取我的订单失败"));
						e.printStackTrace();
					}
				}

				@Override
				public void onForceClose(ExceptionHttpResult result) {
					handler.sendMessage(handler.obtainMessage(HANDLER_ORDERDETAIL,"获取我的订单失败"));
				}

				@Override
				public void onException(ExceptionHttpResult result) {
					handler.sendMessage(handler.obtainMessage(HANDLER_ORDERDETAIL,"获取我的订单失败"));
				}
			});
	
	/**
	 * Loads one list page. Without isRefresh, the cached body is checked first with a one-hour
	 * lifetime; with isRefresh, the cache is cleared and the network is always used. startId and
	 * type are sent as given, and type is echoed back on the bean.
	 */
	public void getStudyTourList(final int pageIndex, final int pageSize,
			int startId, final int type, boolean isRefresh) {
		final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("pageId", String.valueOf(pageIndex)));
		list.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		list.add(new BasicNameValuePair("startId", String.valueOf(startId)));
		list.add(new BasicNameValuePair("type", String.valueOf(type)));

		// Built per call so the callback captures this call's pageIndex and type; network results
		// go through the same processing with isCache false.
		DefaultHttpCallback listCallback = new DefaultHttpCallback(
				new DefaultHttpCallback.EventListener() {

					@Override
					public void onSuccess(HttpResult result) {
						processStudyTourListResult(pageIndex, result, type,
								false);
					}

					@Override
					public void onForceClose(ExceptionHttpResult result) {
						handler.sendMessage(handler.obtainMessage(HANDLER_STUDYTOURLIST,"获取游学数据失败，请检查网络"));
					}

					@Override
					public void onException(ExceptionHttpResult result) {
						handler.sendMessage(handler.obtainMessage(HANDLER_STUDYTOURLIST,"获取游学数据失败，请检查网络"));
					}
				});

		CacheRequest req = new CacheRequest("http://api.studytour.example/Study_Abroad/lists",
				list, HttpRequest.Method.GET, listCallback);
		if (!isRefresh)
		{
			// 缓存一小时
			req.setExpireTime(3600000L);
			AppCache.CacheBean studyTourListCache = req.getCacheResult("http://api.studytour.example/Study_Abroad/lists");
			// An expired later page is not posted: the network page follows and would be added too.
			boolean isOk = (pageIndex == 1 || !studyTourListCache.isExpire) && processStudyTourListResult(pageIndex,
					new CacheResult(studyTourListCache.mSValue), type, true);
			// The network request runs when the cached body was not posted, is expired or is
			// empty. Page 1 with an expired but valid cache is posted and then refetched, so two
			// list messages arrive. Page 2 with an expired cache posts nothing from the cache, so
			// only the network result arrives.
			if (!isOk || studyTourListCache.isExpire
					|| TextUtils.isEmpty(studyTourListCache.mSValue)) {
				App.THREAD.execute(req);
			}
		}else {
			req.clearCacheResult("http://api.studytour.example/Study_Abroad/lists");
			App.THREAD.execute(req);
		}
		
	}

	/**
	 * Loads one detail record for id and the stored user id; type is used only to choose the bean
	 * in processDetailResult.
	 */
	public void getStudyTourDetail(final int id, final int type) {
		final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("id", String.valueOf(id)));
		list.add(new BasicNameValuePair("omUserId", String.valueOf(App.PREFS.getUid())));

		DefaultHttpCallback detailCallback = new DefaultHttpCallback(
				new DefaultHttpCallback.EventListener() {

					@Override
					public void onSuccess(HttpResult result) {
						processDetailResult(result, type, false);
					}

					@Override
					public void onForceClose(ExceptionHttpResult result) {
						handler.sendMessage(handler.obtainMessage(HANDLER_STUDYTOURDETAIL,"获取游学详情失败，请检查网络"));
					}

					@Override
					public void onException(ExceptionHttpResult result) {
						handler.sendMessage(handler.obtainMessage(HANDLER_STUDYTOURDETAIL,"获取游学详情失败，请检查网络"));
					}
				});

		CacheRequest req = new CacheRequest("http://api.studytour.example/Study_Abroad/info",
				list, HttpRequest.Method.GET, detailCallback);
		// With a 100 ms lifetime, any cached body written more than 100 ms earlier counts as
		// expired, so the network request still runs after the cached copy is shown.
		req.setExpireTime(100L);
		AppCache.CacheBean studyTourDetailCache = req.getCacheResult();

		// Unlike the list path, the cached detail is processed whatever its expiry, so an old copy
		// may be posted before the fresh one.
		boolean isOk = processDetailResult(new CacheResult(
				studyTourDetailCache.mSValue), type, true);
		if (!isOk || studyTourDetailCache.isExpire
				|| TextUtils.isEmpty(studyTourDetailCache.mSValue)) {
			App.THREAD.execute(req);
		}
	}

	/**
	 * 收藏游学
	 */
	public void collectStudyTour(int omId, String studyId, int isAdd,
			int tourType,String tcTourTitle,String tcTourImg,String tcTourPrice,String tcTourAge) {
		// Every argument is sent as a string query parameter, with os fixed to android.
		// String.valueOf turns a null title, image, age or price into the text "null". The reply
		// goes to collectCallback.
		final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("omUserId", String.valueOf(omId)));
		list.add(new BasicNameValuePair("tcTourId", String.valueOf(studyId)));
		list.add(new BasicNameValuePair("isAdd", String.valueOf(isAdd)));
		list.add(new BasicNameValuePair("tourType", String.valueOf(tourType)));
		list.add(new BasicNameValuePair("tcTourTitle", String.valueOf(tcTourTitle)));
		list.add(new BasicNameValuePair("tcTourImg", String.valueOf(tcTourImg)));
		list.add(new BasicNameValuePair("tcTourAge", String.valueOf(tcTourAge)));
		list.add(new BasicNameValuePair("tcTourPrice", String.valueOf(tcTourPrice)));
		list.add(new BasicNameValuePair("os", String.valueOf("android")));
		HttpRequest req = new HttpRequest(UrlConfig.COLLECT, list,
				HttpRequest.Method.GET, collectCallback);
		App.THREAD.execute(req);
	}
	
	/**
	 * Requests the order list for the stored user id; the result arrives through ordersCallback.
	 */
	public void getMyOrder() {
		final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("uid", String.valueOf(App.PREFS.getUid())));

		HttpRequest req = new HttpRequest("http://api.studytour.example/specialorder/order_list", list,
				HttpRequest.Method.GET, ordersCallback);
		App.THREAD.execute(req);
	}
	
	/**
	 * Requests one order by the order_sn as passed; the result arrives through
	 * ordersdetailCallback.
	 */
	public void getMyOrderDetail(String sn) {
		final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("order_sn", sn));

		HttpRequest req = new HttpRequest("http://api.studytour.example/specialorder/order_info", list,
				HttpRequest.Method.GET, ordersdetailCallback);
		App.THREAD.execute(req);
	}
    
	
}
