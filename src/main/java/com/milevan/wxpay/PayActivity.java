/*
 * Hosts a web page in a WebView and lets its script start WeChat Pay through a Java object exposed
 * to the page as "om". The page calls wxpay with an order number. That call is posted to the main
 * thread, which fetches the signed order from the server and hands a PayReq to the WeChat API. The
 * outcome comes back as a broadcast of type 24, which removes the bridge and sends the WebView to
 * one of two pages. The page can also read the stored user profile as JSON and check for a login.
 * The receiver is registered in onCreate and unregistered in onDestroy, so it only fires while the
 * activity exists.
 */
package com.milevan.wxpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milevan.R;
import com.milevan.UrlConfig;
import com.milevan.account.AccountActivity;
import com.milevan.android.App;
import com.milevan.android.UserProfile;
import com.milevan.http.DefaultHttpCallback;
import com.milevan.http.ExceptionHttpResult;
import com.milevan.http.HttpRequest;
import com.milevan.http.HttpResult;
import com.milevan.tools.ELog;
import com.milevan.util.UiUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Activity {

    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread. Work
     * that bridge methods post here therefore leaves the WebView's background bridge thread.
     */
    private Handler mHandler = new Handler();

    /**
     * These are intent extra keys; of the four, only the URL key is read in this class.
     */
    public final static String INTENT_WEBVIEW_TITLE = "webview_title";
    public final static String INTENT_WEBVIEW_ACTIVITY_URL = "webview_url";
    public final static String INTENT_WEBVIEW_PIC_URL = "webview_picurl";
    public final static String INTENT_WEBVIEW_SHARE_FLAG = "webview_share_flag";
    private WebView webView;
    /**
     * Start page from the intent; its host also decides which links stay inside the WebView.
     */
    private String webUrl;
    /**
     * Created in onCreate and used by weixinPay to send the payment request.
     */
    private IWXAPI api;

    /**
     * 回传广播监听
     */
    private final IntentFilter receiverFilter = new IntentFilter(
            "com.milevan.AppContrller.Response");


    /**
     * Only type 24 is handled; any other type, or a missing one (which reads as 0), is ignored.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            int type = intent.getIntExtra("type", 0);
            switch (type) {
                // 微信支付结果
                case 24: {
                    // A missing extra reads as -1. Only 1 takes the success page, so a missing
                    // value or any other code takes the failure page.
                    int result = intent.getIntExtra("result", -1);
                    // The result pages are not ours: the bridge comes off before they load.
                    webView.removeJavascriptInterface("om");
                    if (result == 1) {
                        webView.loadUrl("http://hao.360.cn/");
                    } else {
                        webView.loadUrl("https://www.baidu.com/");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay);

        // Must exist before any wxpay call; those can only arrive after init has loaded the page.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        // Registered before the page loads so a result broadcast finds a listener; it is undone in
        // onDestroy.
        registerReceiver(receiver, receiverFilter);

        // Callers must supply this extra, because init loads it and the link check parses it.
        webUrl = getIntent().getStringExtra(INTENT_WEBVIEW_ACTIVITY_URL);
        init();

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }


    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    private void init() {
        // Sets up the settings, alert handling and bridge, then the start page and link routing.
        webView = (WebView) findViewById(R.id.pay_webview);

        // JavaScript has to be on before the page loads, or the page cannot reach the bridge.
        initWebViewSettings();
        webView.setWebChromeClient(new MyWebChromeClient());
        // Page script sees only the @JavascriptInterface methods of PayJavaScriptInterface, as
        // window.om.
        webView.addJavascriptInterface(new PayJavaScriptInterface(), "om");
        webView.loadUrl(webUrl);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Hosts are compared case-insensitively. A link on the same host as webUrl loads
                // here. A link to another host, or one with no host, goes to an external
                // ACTION_VIEW; if webUrl itself has no host, every link goes out. Returning true
                // keeps the WebView from navigating on its own.
                Uri target = Uri.parse(url);
                Uri home = Uri.parse(webUrl);
                // Only the home page's own host stays here, where the "om" bridge is; other sites open in the browser.
                if (home.getHost() != null && home.getHost().equalsIgnoreCase(target.getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (ActivityNotFoundException e) {
                        // No app can open the link, so it is dropped and the current page stays.
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Page script calls these as om.wxpay, om.getUserinfo and om.needLogin. The WebView runs them
     * on a background thread, not the UI thread.
     */
    final class PayJavaScriptInterface {

        @JavascriptInterface
        public void wxpay(final String payno) {
            // The bridge call returns at once and gives the page no result; the payment work runs
            // later on the main thread.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    weixinPay(payno);
                }
            });

        }

        @JavascriptInterface
        public String getUserinfo() {

            // Builds {"status", "data"} from the saved profile. Login is judged by a non-empty
            // stored profile string, but the field values come from App.USER. With no login,
            // status is "0", uid is 0, both genders are -1 and the strings are empty.
            String result = "";

            WXPayBean obj = new WXPayBean();

            UserProfile userProfile = null;

            String userJson = App.PREFS.getUserProfile();

            if (!TextUtils.isEmpty(userJson)) {
                userProfile = App.USER;
                obj.setStatus("1");
            } else {
                obj.setStatus("0");
            }

            PayData data = new PayData();
            if (userProfile != null) {
                data.setUid(userProfile.getUid());
            } else {
                data.setUid(0);
            }

            if (userProfile != null) {
                // A logged-in user with no age gets "0", while no login gives "", so the page can
                // tell the two cases apart.
                if (userProfile.getAge() != null && !TextUtils.isEmpty(userProfile.getAge())) {
                    data.setBabyAge(userProfile.getAge());
                } else {
                    data.setBabyAge("0");
                }
            } else {
                data.setBabyAge("");
            }

            if (userProfile != null) {
                data.setBabyGender(userProfile.getBabyGender());
            } else {
                data.setBabyGender(-1);
            }

            if (userProfile != null) {
                data.setUserGender(userProfile.getUserGender());
            } else {
                data.setUserGender(-1);
            }

            if (userProfile != null) {
                if (userProfile.getEmail() != null) {
                    data.setEmail(userProfile.getEmail());
                } else {
                    data.setEmail("");
                }
            } else {
                data.setEmail("");
            }

            if (userProfile != null) {
                if (userProfile.getNickname() != null) {
                    data.setNickname(userProfile.getNickname());
                } else {
                    data.setNickname("");
                }
            } else {
                data.setNickname("");
            }

            if (userProfile != null) {
                if (userProfile.hasPhoto()) {
                    data.setPhoto(userProfile.getPhoto());
                } else {
                    data.setPhoto("");
                }
            } else {
                data.setPhoto("");
            }

            if (userProfile != null) {
                if (userProfile.getPhoneNum() != null) {
                    data.setPhoneNumber(userProfile.getPhoneNum());
                } else {
                    data.setPhoneNumber("");
                }
            } else {
                data.setPhoneNumber("");
            }

            // obj only carries the status into the JSON below; the data fields are written again
            // from the getters.
            obj.setData(data);

            JSONObject data1 = new JSONObject();

            JSONObject json = new JSONObject();
            try {

                // Page script reads these key names, so renaming any of them breaks the page.
                data1.put("uid", data.getUid());
                data1.put("babyage", data.getBabyAge());
                data1.put("babygender", data.getBabyGender());
                data1.put("usergender", data.getUserGender());
                data1.put("email", data.getEmail());
                data1.put("nickname", data.getNickname());
                data1.put("photo", data.getPhoto());
                data1.put("phonenumber", data.getPhoneNumber());

                json.put("status", obj.getStatus());
                json.put("data", data1);

            } catch (JSONException e) {
                // On a JSON error, whatever was put before the failure is still returned.
                e.printStackTrace();
            }

            result = json.toString();

            return result;
        }

        @JavascriptInterface
        public boolean needLogin() {

            // Returns true when a profile string is stored. Otherwise it opens AccountActivity and
            // returns false straight away, so the page must ask again after the user logs in.
            boolean bLogin = false;

            String userJson = App.PREFS.getUserProfile();

            if (!TextUtils.isEmpty(userJson)) {
                bLogin = true;
            } else {
                Intent intent = new Intent(getApplicationContext(),
                        AccountActivity.class);

                startActivity(intent);
            }

            return bLogin;
        }
    }

    /**
     * Page alerts are logged and confirmed at once, so no dialog appears and the script carries
     * on.
     */
    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            ELog.d(message);
            result.confirm();
            return true;
        }
    }


    /**
     * Sends a GET to UrlConfig.GETPAYORDER with order_sn on App.THREAD. On a retcode of 0, it
     * copies the order's fields into a PayReq and sends that to WeChat.
     */
    private void weixinPay(final String payno) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("order_sn", payno));

        // Stored before the request is sent, whether or not the request later succeeds.
        App.PREFS.setPayno(payno);

        DefaultHttpCallback callback = new DefaultHttpCallback(
                new DefaultHttpCallback.EventListener() {

                    @Override
                    public void onSuccess(HttpResult res) {
                        try {

                            String mResult = res.getResult();
                            ELog.i(mResult);
                            // A null body ends the call silently, with no toast and no payment.
                            if (mResult != null) {
                                Gson gson = new Gson();
                                PayOrderBean orderbean = gson.fromJson(mResult, PayOrderBean.class);

                                // Any other retcode shows the server message as a toast; appending
                                // "" turns a null message into the text "null" instead of
                                // throwing.
                                if (orderbean.getRetcode() == 0) {
                                    PayReq req = new PayReq();
                                    req.appId = "YOUR_WX_APP_ID";
                                    req.partnerId = "YOUR_WX_PARTNER_ID";
                                    req.prepayId = orderbean.getPrepayid();
                                    req.packageValue = orderbean.getPackage_qv();
                                    req.nonceStr = orderbean.getNoncestr();
                                    // The order holds the timestamp as a number, but PayReq
                                    // expects a string.
                                    req.timeStamp = Long.toString(orderbean.getTimestamp());
                                    req.sign = orderbean.getSign();

                                    // 调起支付
                                    api.sendReq(req);
                                } else {
                                    UiUtils.showGeneralToast(orderbean.getRetmsg() + "",
                                            Toast.LENGTH_SHORT);
                                }
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onForceClose(ExceptionHttpResult e) {
                        // This path and onException show the same toast, so the user cannot tell
                        // them apart.
                        UiUtils.showGeneralToast("获取订单信息失败",
                                Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onException(ExceptionHttpResult e) {
                        UiUtils.showGeneralToast("获取订单信息失败",
                                Toast.LENGTH_SHORT);
                    }
                });

        HttpRequest request = new HttpRequest(UrlConfig.GETPAYORDER, params,
                HttpRequest.Method.GET, callback);
        App.THREAD.execute(request);
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings() {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // The page's payment script and the bridge need JavaScript; DOM storage serves pages that
        // use web storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // The WebView keeps neither passwords nor form entries.
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        // This overrides the earlier setSupportZoom(true), so zooming ends up off.
        webView.getSettings().setSupportZoom(false);
    }
}
