/*
 * Reuses the parent web-page fragment with its own layout and web view; TseloadData only forwards
 * the address.
 */
package com.milevan.ui;

import com.milevan.R;

/**
 * 周边活动详情页“特色”标签：网页
 */
public class TeSeframent extends XinChengFrament {

	public TeSeframent() {
		super(R.layout.frament_feature, R.id.webView_tese);
	}

	public void TseloadData(String url) {
		Itinerary_loadData(url);
	}
}
