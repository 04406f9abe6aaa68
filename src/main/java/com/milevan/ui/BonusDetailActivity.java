package com.milevan.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.ui.base.BaseActivity;

/**
 * @描述：我的爱心红包
 *  actionUrl = "objc://share?url=";
 *  actionUrl = "objc://login";
 *  actionUrl = "objc://backtoapp";
 */
public class BonusDetailActivity extends BaseActivity {

    private WebView wv_webview;
    private ProgressBar pb_progress;

    /**
     * The token is joined directly onto the end of this value, so it must keep ending with the
     * "token=" query parameter.
     */
    private String mUrl = "https://wap.shop.example/bonus/index?token=";

    /*---------------------------------------------------------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_detail);

        initHead();
        initView();
        initListener();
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
        WebSettings webSettings = wv_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置WebView属性，能够执行Javascript脚本
        webSettings.setBuiltInZoomControls(false);//缩放
        webSettings.setUseWideViewPort(true);//这个很关键

        // This assumes a logged-in user: nothing here checks getLoginUser() for null before
        // getToken is called.
        wv_webview.loadUrl(mUrl + UserHolder.getInstance().getLoginUser().getToken());//加载需要显示的网页

        wv_webview.setWebViewClient(new WebViewClient() {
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

                // Login and back are matched exactly, while share is matched by prefix because it
                // carries the target address as a parameter.
                if (url.equals("objc://login")) {
                    webLoginInterface();
                } else if (url.equals("objc://backtoapp")) {
                    webBackInterface();
                } else if (url.startsWith("objc://share")) {
                    String webPageUrl = url.replace("objc://share?url=", "");
                    webPageUrl = webPageUrl.replace("https:", "http:");

                    showSharePopWindow(wv_webview, webPageUrl, "爱心红包传递使者二维码", "赠送爱心红包传递正能量，偶们亲子出行");

                } else {
                    view.loadUrl(url);
                }
                // True is returned in every case, so the WebView never tries to load an objc:
                // address itself; ordinary addresses were already passed to loadUrl above.
                return true;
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

    public void webLoginInterface() {
        //跳转登陆界面
        Intent intent = new Intent(BonusDetailActivity.this, LoginActivity.class);
        // The request code 14 must match the check in onActivityResult.
        startActivityForResult(intent, 14);
    }

    public void webBackInterface() {
        //返回上一界面
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code leaves the current page as it is. The token is read again so that
        // the reload uses whatever user UserHolder holds now.
        if (requestCode == 14 && resultCode == RESULT_CANCELED) {
            if (data != null) {
                wv_webview.loadUrl(mUrl + UserHolder.getInstance().getLoginUser().getToken());
            }
        }
    }
}
