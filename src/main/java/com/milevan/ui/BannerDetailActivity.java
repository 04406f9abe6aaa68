/*
 * Shows a web page whose address and header title come from the intent extras "url" and "title",
 * inside a WebView with a progress bar and a share button. onCreate calls initHead, initView,
 * initListener and loadData in that order, because loadData and the click handler use the views
 * that the first two look up. The WebViewClient shows the progress bar while a page loads and
 * keeps links inside the WebView, except tel: links, which open the dialer. The share button hands
 * an http form of the address to the share popup that BaseActivity provides. The WebView is paused
 * and resumed along with the activity.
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
 * @描述：广告详情
 */
public class BannerDetailActivity extends BaseActivity implements View.OnClickListener {

    private WebView wv_webview;
    private ProgressBar pb_progress;

    private Button header_btn_back;
    private Button header_btn_title;
    private Button header_btn_publish;

    //https 原网址，直接打开网页是https的，转换成http
    private String mUrl;
    private String mTitle;
    /**
     * Copy of mUrl in which every "https:" is replaced by "http:". Only the share button uses it;
     * the WebView itself loads mUrl unchanged.
     */
    private String msUrl;

    /*---------------------------------------------------------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_detail);

        // The order matters: initListener and loadData both use buttons and views that these first
        // calls assign.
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
        // The publish button is relabelled and serves as the share button handled in onClick.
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
        // The "url" extra is required: if it is absent, getStringExtra returns null and the
        // replace call below throws NullPointerException.
        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");

        // String.replace changes every match, not just the scheme, so "https:x?r=https:y" becomes
        // "http:x?r=http:y".
        msUrl = mUrl.replace("https:", "http:");
        header_btn_title.setText(mTitle);

        WebSettings webSettings = wv_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置WebView属性，能够执行Javascript脚本
        webSettings.setBuiltInZoomControls(false);//缩放
        webSettings.setUseWideViewPort(true);//这个很关键

        wv_webview.loadUrl(mUrl);//加载需要显示的网页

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
                boolean bIsReturn = false;

                // ACTION_DIAL only fills in the number in the dialer and does not place the call;
                // returning true keeps the WebView from trying to load the tel: address itself.
                if (url.startsWith("tel:")) {
                    //实现拨号功能的代码在此
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    bIsReturn = true;

                } else {
                    // Every other address is loaded into this same WebView, and true is returned
                    // so that no outside browser takes it. Both branches therefore return true.
                    view.loadUrl(url);
                    bIsReturn = true;
                }
                return bIsReturn;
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
                onBackPressed();
                break;

            case R.id.btn_header_publish:
                // The popup is anchored on the back button and shares msUrl, the header title and
                // fixed description text.
                showSharePopWindow(header_btn_back, msUrl, mTitle, "带孩子去哪儿玩    就上偶们");
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView together with the activity stops its page work while the activity is
        // not in front.
        wv_webview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wv_webview.onResume();
    }
}
