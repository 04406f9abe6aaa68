package com.milevan.util.httpproxy;

import com.milevan.http.ExceptionHttpResult;
import com.milevan.http.HttpCallback;
import com.milevan.http.HttpRequest;
import com.milevan.http.HttpResult;
import com.milevan.util.AppCache;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 缓存请求
 * 目前仅对http get类型请求作出缓存
 */
public class CacheRequest extends HttpRequest {
	
	/** 详情 缓存时间 100毫秒 */
	public static final long EXPIRE_DETAIL_TIME = 100L;
	/** 列表 缓存时间 1小时 */
	public static final long EXPIRE_LIST_TIME = 1000 * 3600;
	/**
	 * Cache for GET requests is on by default; setUseGetCache(false) makes connect() return the
	 * plain result.
	 */
	private boolean mUseCache = true;// 是否使用Get缓存
	/**
	 * Default 1000 * 60 * 5 = 300000 ms, five minutes.
	 */
	private long mExpireTime = 1000 * 60 * 5;// 缓存过期时间 默认 5分钟，单位 毫秒
	private String mTag = null;//缓存标记
	private String mUri = null;
	private Method mMethod = null;
	private List<NameValuePair> mParams = null;
	private String mGetUrl = null;
	
	/**
	 * 构造HttpRequest请求
	 * 
	 * @param uri 网址URL
	 * @param params 参数 NameValuePair 集合
	 * @param method 方法
	 * @param httpCallback 回调
	 */
	public CacheRequest(String uri, List<NameValuePair> params, Method method, HttpCallback httpCallback) {
		super(uri, params, method, httpCallback);
		mUri = uri;
		mMethod = method;
		mParams = params;
		// Must run after mUri and mParams are assigned, since appendUrlParams reads both.
		mGetUrl = appendUrlParams();
	}
	
	/**
	 * 构造HttpRequest请求
	 * 
	 * @param uri 网址URL
	 * @param params 参数1 NameValuePair 集合
	 * @param body 参数2 只有一个参数
	 * @param headers 头部
	 * @param method 方法
	 * @param httpCallback 回调
	 */
	public CacheRequest(String uri, List<NameValuePair> params, NameValuePair body,
			Map<String,String> headers, Method method, HttpCallback httpCallback) {
		// This constructor leaves mGetUrl null, so results from it are never saved:
		// CacheResult.cache() needs a non-empty url.
		super(uri, params, body, headers, method, httpCallback);
		mUri = uri;
		mMethod = method;
		mParams = params;
	}
	
	/**
	 * 设置是否缓存Get请求
	 * @param isUseCache 默认true缓存,false不缓存
	 */
	public void setUseGetCache(boolean isUseCache) {
		this.mUseCache = isUseCache;
	}
	
	/**
	 * 设置缓存过期时间
	 * @param expireTime 过期时间
	 */
	public void setExpireTime(long expireTime) {
		this.mExpireTime = expireTime;
	}
	
	/**
	 * 设置缓存Tag
	 * @param tag 缓存标记
	 */
	public void setTag(String tag) {
		this.mTag = tag;
	}
	
	/**
	 * 对url进行参数进行整理，拼合成为标准的url 
	 */
	public String appendUrlParams() {
		String getUrl;
		if(mParams != null){
			StringBuilder buf = new StringBuilder();
			for (NameValuePair nvp : mParams) {
				addParma(buf, nvp.getName(), nvp.getValue());
			}
			addParma(buf, "os", "android");
			// With params, "?" is added unconditionally, so the uri is expected to carry no query
			// of its own.
			getUrl = new StringBuilder(String.valueOf(mUri)).append("?").append(buf.toString()).toString();
		} else {
			getUrl = mUri;
			getUrl = new StringBuilder(getUrl)
			.append(getUrl.indexOf('?') == -1 ? "?os=android" : "&os=android").toString();
		}
		return getUrl;
	}
	
	/**
	 * 获取缓存数据
	 */
	public AppCache.CacheBean getCacheResult(String tag) {
		AppCache appCache = AppCache.getInstance();
		// Remembers the tag so a later connect() saves under the same tag; the no-argument form
		// resets it to null.
		mTag = tag;
		return appCache.loadCache(tag, mGetUrl, mExpireTime);
	}
	
	/**
	 * 获取缓存数据
	 */
	public AppCache.CacheBean getCacheResult() {
		return getCacheResult(null);
	}
	
	/**
	 * 清除缓存
	 */
	public void clearCacheResult(String tag) {
		mTag = tag;
		AppCache.clearMemCache(tag);
		AppCache.clearLocalCache(tag);
	}
	
	@Override
	public HttpResult connect() {
		HttpResult result = null;
		// Only GET with caching on is wrapped; other requests return the raw result.
		if(mUseCache && Method.GET == mMethod) {//Get缓存
			result = super.connect();
			// instanceof also rejects null, so a null or exception result passes through unwrapped
			// and is never cached.
			if(!(result instanceof ExceptionHttpResult) && result instanceof HttpResult) {
				// Tag, URL and expiry are captured now; calling setTag or setExpireTime after
				// connect() does not affect this result.
				result = new CacheResult(result, mTag, mGetUrl, mExpireTime);
			}
		} else {
			result = super.connect();
		}
		return result;
	}
	
	/** 添加请求 
	 * @param sb 被操作的字符串
	 * @param key key值
	 * @param value value值
	 * @return 被操作的字符串 */
	static StringBuilder addParma(StringBuilder sb, String key, String value){
		if(sb.length() > 0) sb.append("&");
		try {
			// The "&" is already appended before encoding. UTF-8 is always supported, so the catch
			// is not reached in practice.
			sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb;
	}
	
	/** 添加请求 
	 * @param key key值
	 * @param value value值
	 * @return 字符串 key=value*/
	static String addParma(String key, String value){
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
}
