/*
 * Shows a web page named by the launching Intent inside a WebView, with the Intent's title on the
 * header and a share button. onCreate runs initHead, initView, initListener and loadData in that
 * order, because each later step uses views found by an earlier one. loadData turns on JavaScript
 * and loads the URL. It also installs a client that keeps link clicks inside this WebView, sends
 * tel: links to the dialer, and shows the progress bar while each page loads. Both the header back
 * button and the system back key start MainActivity and finish this screen.
 */
package com.milevan.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.milevan.R;
import com.milevan.ui.base.BaseActivity;

/**
 * 广告详情Activity
 */
public class AdvertDetailActivity extends BaseActivity implements View.OnClickListener{

	private Button header_btn_back;
	private Button header_btn_title;
	private Button header_btn_publish;
	
	private WebView wv_webview;
	private ProgressBar pb_progress;
	
	/**
	 * Holds the "url" extra; it is null when the extra is absent.
	 */
	private String mUrl;
	private String mTitle;
	/**
	 * Copy of mUrl that is used for loading the page and for sharing it.
	 */
	private String msUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner_detail);
		initHead();
		initView();
		initListener();
		loadData();
	}
	@Override
	public void initHead() {
		header_btn_back = (Button) findViewById(R.id.btn_header_back);
		header_btn_title = (Button) findViewById(R.id.btn_header_title);
		header_btn_publish = (Button) findViewById(R.id.btn_header_publish);
		// The shared header's publish button is relabelled and serves as the share button on this
		// screen.
		header_btn_publish.setText("分享");
	}

	@Override
	public void initView() {
		wv_webview = (WebView) findViewById(R.id.wv_webview);
		pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
	}

	@Override
	public void initListener() {
		header_btn_back.setOnClickListener(this);
		header_btn_publish.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		mUrl = getIntent().getStringExtra("url");
		mTitle = getIntent().getStringExtra("title");
		
		msUrl = mUrl;
		
		header_btn_title.setText(mTitle);
		final WebSettings settings = wv_webview.getSettings();
	        settings.setJavaScriptEnabled(true);
	        settings.setBuiltInZoomControls(false);
	        // Lets the page's viewport meta tag decide the layout width instead of the screen
	        // width.
	        settings.setUseWideViewPort(true);
		wv_webview.loadUrl(msUrl);
		
			wv_webview.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					System.out.println("开始加载...");
					pb_progress.setVisibility(View.VISIBLE);
					super.onPageStarted(view, url, favicon);
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					System.out.println("加载结束");
					pb_progress.setVisibility(View.GONE);
					super.onPageFinished(view, url);
				}
				
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					System.out.println("shouldOverrideUrlLoading:" + url);
					if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
						startActivity(intent);
						return true;
					}
					view.loadUrl(url);// 在当前WebView中打开链接
					return true;
				}
				
			});
			
			// Only logs progress and page titles; the header keeps the title from the Intent.
			wv_webview.setWebChromeClient(new WebChromeClient(){
				
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					System.out.println("网页进度:" + newProgress);
					super.onProgressChanged(view, newProgress);
				}
				
				@Override
				public void onReceivedTitle(WebView view, String title) {
					System.out.println("网页标题:" + title);
					super.onReceivedTitle(view, title);
				}
				
			});
			

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			backReturn();
			break;
			
		case R.id.btn_header_publish:
			// Shares the loaded URL and the Intent's title together with a fixed promotional text.
			showSharePopWindow(header_btn_back, msUrl, mTitle, "带孩子去哪儿玩    就上童游");
			break;

		default:
			break;
		}
	}
	
	// 返回主页
	private void backReturn() {
		// Starting MainActivity before finishing means back always lands on the main screen,
		// whatever opened this one.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
	
	// 返回键事件监听
	@Override 
	public void onBackPressed() {
		backReturn();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Forwarding the lifecycle lets the WebView pause and resume its work together with the
		// Activity.
		wv_webview.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		wv_webview.onPause();						// 暂停WebView
	}
	
}
