/*
 * Shows one web page in a WebView with JavaScript on. Itinerary_loadData may come before or after
 * onCreateView: the address is kept in url, and whichever of the two runs second does the load.
 * Subclasses pass their own layout and web view id through the protected constructor.
 */
package com.milevan.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milevan.R;

/**
 * 详情页“行程”标签：网页。地址在视图建好之前传来时先记下，建好后再加载
 */
public class XinChengFrament extends Fragment {

	private int layout;
	private int webViewId;
	private WebView webView;
	private String url;

	public XinChengFrament() {
		this(R.layout.frament_route, R.id.xincheng_webview);
	}

	protected XinChengFrament(int layout, int webViewId) {
		this.layout = layout;
		this.webViewId = webViewId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(layout, container, false);
		webView = (WebView) view.findViewById(webViewId);
		webView.getSettings().setJavaScriptEnabled(true);
		// Without a client, followed links would leave for an outside browser; an empty
		// WebViewClient keeps them in this view.
		webView.setWebViewClient(new WebViewClient());
		if (url != null) {
			webView.loadUrl(url);
		}
		return view;
	}

	public void Itinerary_loadData(String url) {
		this.url = url;
		if (webView != null) {
			webView.loadUrl(url);
		}
	}
}
