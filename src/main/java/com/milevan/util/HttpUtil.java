/*
 * Every request in the app goes through one shared AsyncHttpClient, built once with a 15-second
 * timeout. Each get and post first passes its URL through toServer. The uid and token headers set
 * by addLoginHeader go out with every later request, from any caller, until removeLoginHeader
 * runs.
 */
package com.milevan.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 网络请求；设置了系统属性 milevan.server（如 http://127.0.0.1:8090）时，请求改发到该地址，保留原路径和参数
 */
public class HttpUtil {
	/**
	 * Header names that carry the login on each request.
	 */
	private static final String HEADER_UID = "uid";
	private static final String HEADER_TOKEN = "token";
	private static AsyncHttpClient client = new AsyncHttpClient() {
		/** Each request gets its own context over the shared one, which would hand one request's connection to another running at the same time. */
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// A BasicHttpContext with a parent reads missing attributes from the shared context
			// but keeps its own writes, so attributes set during one request stay out of the
			// others.
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
		}
	};

	static {
		// 15000 ms.
		client.setTimeout(15000);
	}

	public static void get(String url, AsyncHttpResponseHandler handler) {
		client.get(toServer(url), handler);
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(toServer(url), params, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(toServer(url), params, handler);
	}

	public static void addLoginHeader(String uid, String token) {
		client.addHeader(HEADER_UID, uid);
		client.addHeader(HEADER_TOKEN, token);
	}

	public static void removeLoginHeader() {
		client.removeHeader(HEADER_UID);
		client.removeHeader(HEADER_TOKEN);
	}

	private static String toServer(String url) {
		// Read on every call, so setting the property at run time redirects requests from then on.
		String server = System.getProperty("milevan.server");
		int host = url.indexOf("://");
		// An unset or empty property, or a URL with no scheme, passes through unchanged.
		if (server == null || server.length() == 0 || host < 0) {
			return url;
		}
		int path = url.indexOf('/', host + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}
}
