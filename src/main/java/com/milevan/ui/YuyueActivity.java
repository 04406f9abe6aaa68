/*
 * Shows a web page whose address arrives as the "teacher_url" intent extra, in a WebView with
 * JavaScript on and wide viewport support. A progress bar is visible from each page start to its
 * finish. Any link the page follows makes the view reload the original URL, and a "tel:" link also
 * opens the phone dialer. Page progress and title are only printed to standard output.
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
import android.widget.ProgressBar;

import com.milevan.R;
import com.milevan.ui.base.BaseActivity;

/**
 * 预约某个老师
 */
public class YuyueActivity extends BaseActivity {
    private String teacher_url;
    private WebView wv_webview;
    private ProgressBar pb_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout used must contain the views with ids wv_webview and pb_progress.
        setContentView(R.layout.activity_bonus_detail);
        // initHead and initListener are not called here; both are empty.
        initView();
        loadData();
    }

    @Override
    public void initHead() {

    }

    @Override
    public void initView() {
        wv_webview = (WebView) findViewById(R.id.wv_webview);
        pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {
        // This is null when the extra is absent.
        teacher_url = getIntent().getStringExtra("teacher_url");

        WebSettings settings = wv_webview.getSettings();
        // 设置和js交互
        settings.setJavaScriptEnabled(true);
        // 不提供放大缩小的工具
        settings.setBuiltInZoomControls(false);
        // 支持宽视口
        settings.setUseWideViewPort(true);
        wv_webview.loadUrl(teacher_url);
        // WebViewClient:负责处理面中的交互
        wv_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("开始加载...");
                // Each page start shows the bar and each finish hides it, so the reload in
                // shouldOverrideUrlLoading toggles it again.
                pb_progress.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("加载结束");
                pb_progress.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            // 拦截拨打电话的链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("shouldOverrideUrlLoading:" + url);
                // Every navigation reloads teacher_url instead of the clicked address, so the view
                // stays on that page. Returning true keeps the WebView from loading the clicked
                // address itself.
                view.loadUrl(teacher_url);
                boolean result = true;
                // 如果连接url的开头是tel:一般就是拨打电话的意思,所以我们需要进行拦截
                String field = url.substring(0, 4);
                if (field.equals("tel:")) {
                    result = true;
                    // This rebuilds the full address, so "tel:12345" stays "tel:12345". The DIAL
                    // action opens the dialer with the number filled in and places no call.
                    field = field + url.substring(4, url.length());
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(field));
                    startActivity(intent);
                }
                return result;
            }


        });
        wv_webview.setWebChromeClient(new WebChromeClient() {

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

    /**
     * Closes the screen the same way as the back key, through onBackPressed.
     */
    public void webBackInterface() {
        onBackPressed();
    }

}
