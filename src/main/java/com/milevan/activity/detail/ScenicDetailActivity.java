/*
 * Shows one scenic spot's details from the int id in the launching intent. Create loads a city's
 * hotel HTML once, and every resume asks FamousHttpController for the detail again; the controller
 * posts each reply back to handleMessage. The detail reply replaces bean, fills the image pager,
 * texts and collect icon, and requests the comment list, whose reply fills the first-comment row.
 * The collect, booking, invite and comment clicks all read bean, so they need a detail to have
 * arrived. The float-view host methods add a panel at the bottom of rootContainer with a touch
 * layer, and remove both when the slide-out animation ends.
 */
package com.milevan.activity.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.milevan.IntentUtil;
import com.milevan.R;
import com.milevan.account.AccountActivity;
import com.milevan.activity.jingdian.FamousHttpController;
import com.milevan.android.App;
import com.milevan.android.BaseActivity;
import com.milevan.auth.ShareView;
import com.milevan.home.FloatViewController;
import com.milevan.home.FloatViewHostController;
import com.milevan.home.SoftKeyboardController;
import com.milevan.tools.ELog;
import com.milevan.widget.file.ImageData;

import java.text.SimpleDateFormat;
import java.util.Date;

import widget.viewpager.CirclePageIndicator;

/**
 * Detail screen for one scenic spot. Network results arrive in handleMessage as FamousHttpController's codes.
 * It also hosts one bottom float view (the share panel) over a touch-blocking layer.
 */
public class ScenicDetailActivity extends BaseActivity implements FloatViewHostController, OnTouchListener {

    private TextView wodenicheng, time, tv_pinglun, pingjiarenshu, jingdianname, tv_tuijianliyou, tv_huodongxiangqing, titlebar_title;
    private ImageView yonghutouxiang, haoping_chaping, right_collect, iv_yue;
    private RelativeLayout shareBtn, rootContainer, left, pingjia, yonghupinglun;
    private Button phone;
    private ViewPager viewpager;
    private RelativeLayout btnLeft;
    private WebView webView;
    /**
     * Spot id from the SCENICID extra, 0 when the extra is absent; it is sent unchanged to
     * famousdetail on every resume.
     */
    private int id;
    /*************************** 分享view ***********************/
    private ShareView viewShare;
    private Animation animBottomIn, animBottomOut;
    /**
     * The panel now shown or animating. It is set in showFloatView and cleared only when the
     * slide-out animation ends, so null means no panel is up.
     */
    private FloatViewController floatViewController;
    /**
     * Starts as an empty bean, so the share click's null check always passes. getResult() stays
     * null until the detail message replaces the bean.
     */
    private ScenicDetailEBean bean = new ScenicDetailEBean();
    private CirclePageIndicator indicator;

    /**
     * Intent extra key, read as an int in initData.
     */
    public static final String SCENICID = "scenicid";

    private NewHeaderAdapter adapter;
    private DisplayImageOptions options;
    private FamousHttpController scenicDetailHttpController;

    /**
     * Touch layer made visible with a panel; onTouch consumes every event on it and hides the
     * panel on release.
     */
    private FrameLayout popupLayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenicdetail);
        // The share view gets this activity as its host before init wires up the share button that
        // shows it.
        viewShare = new ShareView(this);
        viewShare.setHost(this);
        init();
        // Both animations must be loaded before showFloatView runs, which only happens from a
        // click after onCreate.
        initAnimation();
    }

    @SuppressLint("NewApi")
    private void initView() {
        shareBtn = (RelativeLayout) findViewById(R.id.right_share);
        shareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                    // The bean may still have no result here; the share getters in
                    // ScenicDetailEBean return null fields in that case instead of throwing.
                    viewShare.setShareData(bean);
                    showFloatView(viewShare);
                }
            }
        });

        rootContainer = (RelativeLayout) findViewById(R.id.rootview);
        popupLayer = (FrameLayout) findViewById(R.id.layer);
        // Set here and again in showFloatView, because onAnimationEnd removes the listener each
        // time a panel closes.
        popupLayer.setOnTouchListener(this);
        tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        pingjiarenshu = (TextView) findViewById(R.id.pingjiarenshu);
        left = (RelativeLayout) findViewById(R.id.left);
        right_collect = (ImageView) findViewById(R.id.right_collect);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        right_collect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IntentUtil.isLogin(ScenicDetailActivity.this)) {
                    if (TextUtils.isEmpty(App.PREFS.getUserProfile())) {
                        Intent intent = new Intent(ScenicDetailActivity.this, AccountActivity.class);
                        startActivity(intent);
                    } else {
                        if (bean.getResult() == null) {
                            return;
                        }
                        // This dialog is dismissed in the HANDLER_COLLECT branch of handleMessage,
                        // or straight away in the else branch below.
                        showProgressDialog();
                        String firstImg = bean.getResult().getScenery().getImgs().size() > 0 ? bean.getResult().getScenery().getImgs().get(0) : "";
                        // The tag holds the current state set by handleMessage, and the flag sent
                        // is its opposite: tag "1" (collected) sends 0, tag "0" sends 1. The tag
                        // stays null until a detail arrives, and then no request is sent.
                        if ("1".equals(right_collect.getTag())) {
                            scenicDetailHttpController.collectPlace(App.PREFS.getUid(), bean.getResult().getScenery().getSceneryId(),
                                    0, bean.getResult().getScenery().getSceneryName(), firstImg, bean.getResult().getScenery().getAmountAdvice(), "适合所有年龄");
                        } else if ("0".equals(right_collect.getTag())) {
                            scenicDetailHttpController.collectPlace(App.PREFS.getUid(), bean.getResult().getScenery().getSceneryId(),
                                    1, bean.getResult().getScenery().getSceneryName(), firstImg, bean.getResult().getScenery().getAmountAdvice(), "适合所有年龄");
                        } else {
                            dismissProgressDialog();
                        }
                    }
                }

            }
        });
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // A background of 0 is a fully transparent ARGB colour, so the page shows the activity's
        // background. API 19 and above get a wide viewport fitted to the screen; older versions
        // get a single column with no zoom.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setBackgroundColor(0);
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setUseWideViewPort(true); // 关键点
            settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        } else {
            settings.setSupportZoom(false);
            settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
        }
        jingdianname = (TextView) findViewById(R.id.jingdianname1);
        viewpager = (ViewPager) findViewById(R.id.header_viewpager);
        adapter = new NewHeaderAdapter();
        viewpager.setAdapter(adapter);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewpager);
        indicator.setFillColor(getResources().getColor(R.color.white));
        ViewGroup.LayoutParams params = viewpager.getLayoutParams();
        // The pager fills the screen width at a 29:18 ratio with integer division, e.g. 1080 px
        // wide gives 1080*18/29 = 670 px high.
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = params.width * 18 / 29;
        viewpager.setLayoutParams(params);
        tv_tuijianliyou = (TextView) findViewById(R.id.tv_tuijianliyou);
        tv_huodongxiangqing = (TextView) findViewById(R.id.tv_huodongxiangqing);
        phone = (Button) findViewById(R.id.phone);
        phone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Booking needs a stored profile, else the account screen opens. The URL is built
                // from sceneryId, priceId and refId; before a detail arrives, getResult() is null
                // and the resulting exception is only logged.
                if (TextUtils.isEmpty(App.PREFS.getUserProfile())) {
                    Intent intent = new Intent(ScenicDetailActivity.this, AccountActivity.class);
                    startActivity(intent);
                } else {
                    try {
                        IntentUtil.gotoNewWebViewActivity(ScenicDetailActivity.this, "http://m.ly.com/scenery/booking/book1.html?sceneryId="
                                + bean.getResult().getScenery().getSceneryId() + "&priceid=" + bean.getResult().getPriceId() + "&refid="
                                + bean.getResult().getRefId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        iv_yue = (ImageView) findViewById(R.id.iv_yue);
        iv_yue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login gate as booking. Here a failure also shows a toast, e.g. when no
                // detail has loaded yet.
                if (TextUtils.isEmpty(App.PREFS.getUserProfile())) {
                    Intent intent = new Intent(ScenicDetailActivity.this, AccountActivity.class);
                    startActivity(intent);
                } else {
                    try {
                        IntentUtil.sendDataToInviteFriend(
                                ScenicDetailActivity.this,
                                bean.getResult().getScenery().getSceneryId(),
                                bean.getResult().getScenery().getImgs().size() > 0 ? bean.getResult().getScenery().getImgs().get(0) : "",
                                bean.getResult().getScenery().getSceneryName(), "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ScenicDetailActivity.this, "数据出现异常了,请重试", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        pingjia = (RelativeLayout) findViewById(R.id.pingjia);
        pingjia.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // sceneryId is a String in the bean and is parsed to an int here. Any failure is
                // only logged.
                try {
                    IntentUtil.gotoActivityDiscuss(ScenicDetailActivity.this, Integer.valueOf(bean.getResult().getScenery().getSceneryId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        yonghutouxiang = (ImageView) findViewById(R.id.yonghutouxiang);
        wodenicheng = (TextView) findViewById(R.id.wodenicheng);
        time = (TextView) findViewById(R.id.time);
        haoping_chaping = (ImageView) findViewById(R.id.haoping_chaping);
        yonghupinglun = (RelativeLayout) findViewById(R.id.yonghupinglun);

    }

    private void initData() {
        // Images are cached on disk and in memory, show big_bg while loading, for an empty URI or
        // on failure, and are drawn with corners rounded at radius 10.
        options = new DisplayImageOptions.Builder().cacheOnDisc(true)
                .cacheInMemory(true).showStubImage(R.drawable.big_bg)
                .showImageOnLoading(R.drawable.big_bg)
                .showImageForEmptyUri(R.drawable.big_bg)
                .showImageOnFail(R.drawable.big_bg)
                .displayer(new RoundedBitmapDisplayer(10)).build();

        id = getIntent().getIntExtra(SCENICID, 0);
        showProgressDialog();
        // The city comes from the cache and falls back to a fixed default when empty. Hotel HTML
        // is fetched once per create, unlike the detail, which is fetched on every resume.
        String cityName= App.CACHE.read("user_choose_city");
        if(TextUtils.isEmpty(cityName)){
            cityName="北京";
        }
        // The dialog shown above is dismissed by the detail reply; the hotel branch of
        // handleMessage leaves it alone.
        scenicDetailHttpController.getHotel(cityName);
    }

    private void init() {
        // The controller is built first, with the inherited handler, so initData can send requests
        // and the replies come back to handleMessage.
        scenicDetailHttpController = new FamousHttpController(this, handler);
        initView();
        initData();
    }

    private ImageView getViewPager(String url) {
        // One pager page: the image is stretched with FIT_XY and loaded asynchronously using the
        // shared options.
        ImageView iv = new ImageView(ScenicDetailActivity.this);
        iv.setScaleType(ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(url, iv, options);
        return iv;
    }

    /**
     * ViewPager配置图片
     */
    private void setImageViewPager() {
        ViewGroup v = (ViewGroup) iv_yue.getParent();
        v.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        // The parent of iv_yue is as tall as the pager plus half of iv_yue's height, e.g. width
        // 1080 and iv_yue height 100 give 670 + 50 = 720.
        v.getLayoutParams().height = v.getLayoutParams().width * 18 / 29 + iv_yue.getLayoutParams().height / 2;
        v.setLayoutParams(v.getLayoutParams());
        int size = bean.getResult().getScenery().getImgs().size();
        // With no images the adapter keeps its previous pages and the indicator keeps its
        // visibility. A single image hides the indicator.
        if(size>0) {
            if(size <= 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }
            // onResume reloads the detail every time, so the detail message can repeat. Clearing first
            // keeps pages from duplicating.
            adapter.datas.clear();
            for (int i = 0; i < size; i++) {
                // Each URL is wrapped in an ImageData; NewHeaderAdapter draws its pages from
                // datas.
                ImageData data = new ImageData(bean.getResult().getScenery().getImgs().get(i));
                adapter.datas.add(data);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case FamousHttpController.HANDLER_FAMOUS_DETAIL:
                dismissProgressDialog();
                if(msg.obj!=null){
                    if(msg.obj instanceof ScenicDetailEBean){
                        try {
                            // bean is replaced before anything else. The whole fill runs in one
                            // try, so an exception part way leaves the views after it unchanged
                            // while bean already holds the new value.
                            bean=(ScenicDetailEBean)msg.obj;
                            // The comment list is chained from here, so it loads only after a
                            // detail reply and again after every later one.
                            scenicDetailHttpController.getDiscussList(bean.getResult().getScenery().getSceneryId());
                            setImageViewPager();
                            jingdianname.setText(bean.getResult().getScenery().getSceneryName());
                            String intros=bean.getResult().getScenery().getIntro();
                            // Html.fromHtml turns the intro markup into styled text; the buy
                            // notice below is handled the same way.
                            tv_tuijianliyou.setText(Html.fromHtml(intros));
                            String notices=bean.getResult().getScenery().getBuyNotice();
                            tv_huodongxiangqing.setText(Html.fromHtml(notices));
                            // isCollect 0 gives the not-collected icon and tag "0"; any other
                            // value gives the collected icon and tag "1". The collect click reads
                            // these tags.
                            if(bean.getResult().getIsCollect()==0){
                                right_collect.setBackgroundResource(0);
                                right_collect.setBackgroundResource(R.drawable.weishoucang1);
                                right_collect.setTag("0");
                            }else{
                                right_collect.setBackgroundResource(0);
                                right_collect.setBackgroundResource(R.drawable.shoucang1);
                                right_collect.setTag("1");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        // Any other non-null payload is shown as toast text.
                        Toast.makeText(this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case FamousHttpController.HANDLER_HOTEL:
                if(msg.obj!=null){
                    // The hotel reply is loaded as an HTML string with no base URL and JavaScript
                    // enabled, laid out as a single column with no scrollbars.
                    webView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
                    webView.setVerticalScrollBarEnabled(false);
                    webView.setVerticalScrollbarOverlay(false);
                    webView.setHorizontalScrollBarEnabled(false);
                    webView.setHorizontalScrollbarOverlay(false);
                    webView.getSettings().setLoadWithOverviewMode(true);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadDataWithBaseURL(null, msg.obj.toString(), "text/html", "utf-8", null);
                    ViewGroup.LayoutParams lp = webView.getLayoutParams();
                    // The height is pinned to the view's current height, which is 0 if layout has
                    // not happened yet.
                    lp.height = webView.getHeight();
                    webView.setLayoutParams(lp);
                }
                break;
            case FamousHttpController.HANDLER_COLLECT:
                dismissProgressDialog();
                if(msg.obj!=null){
                    // The server message is shown first. Code 1 means the request succeeded and
                    // flips the state; any other code leaves it as it is.
                    BasicBean basicBean=new Gson().fromJson(msg.obj.toString(), BasicBean.class);
                    Toast.makeText(this, basicBean.getMsg(), Toast.LENGTH_SHORT).show();
                    // A tag of "0" or null with code 1 falls to the second branch, e.g. tag "0",
                    // code 1 gives tag "1" and the collected icon.
                    if(basicBean.getCode()==1&&"1".equals(right_collect.getTag())){
                        right_collect.setTag("0");
                        right_collect.setBackgroundResource(R.drawable.weishoucang1);
                    }else if(basicBean.getCode()==1){
                        right_collect.setTag("1");
                        right_collect.setBackgroundResource(R.drawable.shoucang1);
                    }
                }
                break;
            // The reply is JSON parsed with Gson. The count always shows, and only the first
            // comment fills the row; a parse or null-field error is caught, and the views it has
            // not reached yet stay as they were.
            case FamousHttpController.DISCUSSACTIVITY:
                try {
                    if(msg.obj!=null){
                        DiscussListBean discussListBean = new Gson().fromJson(msg.obj.toString(), DiscussListBean.class);
                        pingjiarenshu.setText("已有" + discussListBean.getCommentCount() + "人评价");
                        if (discussListBean.getResult().size() > 0) {
                            yonghupinglun.setVisibility(View.VISIBLE);
                            if (discussListBean.getResult().get(0).getHeadImage() != null) {
                                ImageLoader.getInstance().displayImage(discussListBean.getResult().get(0).getHeadImage(), yonghutouxiang,
                                        App.CIRCLE_IMAGE_LOADING_LISTENER);
                            }
                            if (discussListBean.getResult().get(0).getNickName() != null) {
                                wodenicheng.setText(discussListBean.getResult().get(0).getNickName());
                            }
                            time.setText(coverTime(discussListBean.getResult().get(0).getCommentTime()));
                            tv_pinglun.setText(discussListBean.getResult().get(0).getCommentContent());
                            // Level 1 shows the good-review icon; every other level shows the bad
                            // one.
                            if (discussListBean.getResult().get(0).getLevel() == 1) {
                                haoping_chaping.setImageResource(R.drawable.huodong_comment_haoping);
                            } else {
                                haoping_chaping.setImageResource(R.drawable.huodong_comment_chaping);
                            }
                        }else{
                            yonghupinglun.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return false;
    }

    /**
     * t is read as Unix seconds, times 1000 for Date's milliseconds, e.g. 1500 becomes 1500000. It
     * is formatted as a day in the device's default time zone.
     */
    private String coverTime(long t) {
        long b = t * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String sd = sdf.format(new Date(b));
        return sd;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is requested on every resume, so values such as isCollect reload after
        // returning from another screen.
        scenicDetailHttpController.famousdetail(id);
    }


    /**
     * 初始化动画
     */
    private void initAnimation() {
        // Both animations share animListener, which tells them apart by identity in
        // onAnimationEnd.
        animBottomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_in);
        animBottomIn.setAnimationListener(animListener);
        animBottomOut = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_out);
        animBottomOut.setAnimationListener(animListener);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean isFloatViewShowing() {
        // A panel counts as showing while it is shown or still animating; a null controller means
        // none.
        return floatViewController != null && (floatViewController.isPlaying() || floatViewController.isShowing());
    }

    @Override
    public void showFloatView(FloatViewController controller) {
        // A request is ignored while a panel is up or animating, so only one panel exists at a
        // time.
        if (isFloatViewShowing()) {
            return;
        }
        floatViewController = controller;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The view returned by show() is added full width, wrap height, aligned to the bottom of
        // rootContainer.
        View container = floatViewController.show();
        rootContainer.addView(container, params);
        container.startAnimation(animBottomIn);

        // Only controllers that implement SoftKeyboardController also raise the keyboard.
        if (controller instanceof SoftKeyboardController) {
            SoftKeyboardController kb = (SoftKeyboardController) controller;
            kb.showSoftKeyboard();
        }
        // 设置点击Layer
        popupLayer.setVisibility(View.VISIBLE);
        popupLayer.setOnTouchListener(this);

    }

    @Override
    public void hideFloatView() {
        if (isFloatViewShowing()) {
            // This only starts the slide-out; the view is removed and the controller cleared in
            // onAnimationEnd.
            View container = floatViewController.hide();
            container.startAnimation(animBottomOut);
        }

    }

    /**
     * 动画监听
     */
    private final AnimationListener animListener = new AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Playing is cleared after both animations, but only the slide-out removes the panel,
            // drops the controller and hides the layer, which lets showFloatView accept a new
            // panel.
            floatViewController.setPlaying(false);
            if (animation == animBottomOut) {
                rootContainer.removeView(floatViewController.getRoot());
                floatViewController = null;
                popupLayer.setVisibility(View.GONE);
                popupLayer.setOnTouchListener(null);
            }
        }

    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A release on the layer hides the panel only when it is fully shown and not animating.
        // Returning true consumes every event, including those from views other than popupLayer.
        if (v == popupLayer) {
            // 松开动作
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 如果正在动画且不是隐藏浮动层 不执行
                if (floatViewController != null && !floatViewController.isPlaying() && floatViewController.isShowing()) {
                    hideFloatView();
                }
            }
        }
        return true;
    }

    @Override
    protected void applicationDidEnterForeground() {
        // Only logs; entering the foreground or background changes no state here.
        ELog.i("Add :ScenicDetailActivity");
    }

    @Override
    protected void applicationDidEnterBackground() {
        ELog.i("Remove :ScenicDetailActivity");
    }

}
