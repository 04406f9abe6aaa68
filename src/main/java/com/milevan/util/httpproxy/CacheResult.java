/*
 * Wraps a network result so that reading its body as a string also saves that body to AppCache, or
 * stands in with a fixed cached string when built without one. Every override branches on whether
 * mHttpResult is null. In network mode only getResult and getResult(charset) save to the cache;
 * writeTo and getContent just pass through.
 */
package com.milevan.util.httpproxy;

import android.text.TextUtils;

import com.milevan.http.HttpResult;
import com.milevan.util.AppCache;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.ParseException;

/**
 * 缓存结果
 */
public class CacheResult extends HttpResult {
	
	private String mCache = null;
	private HttpResult mHttpResult = null;
	private String mUrl = null;
	private long mExpireTime = 0;
	private String mSResult = null;
	private String mTag = null;
	
	public CacheResult(HttpResult httpResult, String tag, String url, long expireTime) {
		super(null);
		this.mHttpResult = httpResult;
		this.mUrl = url;
		this.mExpireTime = expireTime;
		this.mTag = tag;
	}
	
	public CacheResult(String cache) {
		super(null);
		// Maps null to an empty string so writeTo, getContent and getResult never see null.
		this.mCache = cache == null ? "" : cache;
	}
	
	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		if(null == mHttpResult) {
			outstream.write(mCache.getBytes());
		} else {
			mHttpResult.writeTo(outstream);
		}
	}
	
	@Override
	public InputStream getContent() throws IllegalStateException, IOException {
		return null == mHttpResult ? new ByteArrayInputStream(mCache.getBytes()) : mHttpResult.getContent();
	}
	
	@Override
	public String getResult() throws ParseException, IOException {
		return cacheResult(null);
	}
	
	@Override
	public String getResult(String charset) throws ParseException, IOException {
		return cacheResult(charset);
	}
	
	private String cacheResult(String charset) throws ParseException, IOException {
		if(null == mHttpResult) {//非网络取缓存
			return mCache;
		} else {//网络缓存
			// Kept in a field because cache() reads it; saving is skipped when either the body or
			// the URL is empty.
			mSResult = charset == null?mHttpResult.getResult():mHttpResult.getResult(charset);
			cache();
			return mSResult;
		}
	}
	
	public void cache() {
		if( !TextUtils.isEmpty(mSResult) && !TextUtils.isEmpty(mUrl) ) {
			AppCache appCache = AppCache.getInstance();
			appCache.saveCache(mTag, mUrl, mSResult, mExpireTime);
		}
	}
}
