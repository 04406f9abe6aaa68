/*
 * Shows the page whose address comes in the "share" extra inside a zoomable WebView. The header
 * shows the "title" extra, and its back button acts like the system back key.
 */
package com.milevan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.milevan.R;
import com.milevan.ui.base.BaseActivity;

public class MyShareActivity extends BaseActivity implements View.OnClickListener {

	private WebView mWebView;

	private Button btn_header_back;
	private Button btn_header_publish;
	private Button btn_header_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_share);

		initHead();
		initView();
		initListener();
		loadData();

	}

	@Override
	public void initHead() {
		btn_header_back = (Button) findViewById(R.id.btn_header_back);
		btn_header_title = (Button) findViewById(R.id.btn_header_title);
		// The title is cleared here and filled in later by loadData, so initHead must run before
		// loadData.
		btn_header_title.setText("");
		btn_header_publish = (Button) findViewById(R.id.btn_header_publish);
		btn_header_publish.setVisibility(View.GONE);

	}

	@Override
	public void initView() {
		mWebView = (WebView) findViewById(R.id.share_webview);
	}

	@Override
	public void initListener() {
		btn_header_back.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		Intent intent = getIntent();
		String share = intent.getStringExtra("share");
		String title = intent.getStringExtra("title");
		btn_header_title.setText(title);

		mWebView.getSettings().setSupportZoom(true);

		// Built-in zoom controls are turned on alongside setSupportZoom, so the page can be zoomed
		// by the user.
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.loadUrl(share);
		// Returning true after calling view.loadUrl tells the WebView the URL has been handled, so
		// it does not start a navigation of its own.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// keep navigation inside this WebView
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
