/*
 * Reuses the parent web-page fragment with the notice layout and web view; book_url_loadData only
 * forwards the address.
 */
package com.milevan.ui;

import com.milevan.R;

/**
 * 详情页“须知”标签：网页
 */
public class XiuZhiFragment extends XinChengFrament {

	public XiuZhiFragment() {
		super(R.layout.fragment_notice, R.id.webView_xuzhi);
	}

	public void book_url_loadData(String url) {
		Itinerary_loadData(url);
	}
}
