/*
 * Shows the detail page for one scenic spot, whose id comes from the launching Intent. onCreate
 * binds views and click handlers and then sends requests through FamousHttpController, which must
 * exist before onResume asks it for comments. Each reply comes back to handleMessage as a Message
 * keyed by what, which fills the image pager, texts, price, collect toggle, an HTML web view and
 * the first user comment. Click handlers read the shared bean field, which the detail reply
 * replaces. A bottom float view, such as the share panel, slides in and out over a touch-catching
 * popup layer.
 */
package com.milevan.activity.jingdian;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.milevan.activity.detail.BasicBean;
import com.milevan.activity.detail.DiscussListBean;
import com.milevan.activity.detail.NewHeaderAdapter;
import com.milevan.activity.detail.ScenicDetailEBean;
import com.milevan.activity.detail.ViewPagerAndPoint;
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

public class FamousDetail extends BaseActivity implements FloatViewHostController, View.OnTouchListener {

    /**
     * Intent extra keys: FAMOUSID carries an int id, FAMOUSNAME a string, and OLDPRICCE a string
     * shown on the struck-through price.
     */
    public static String FAMOUSID="famousid";
    public static String FAMOUSNAME="famousname";
    public static String OLDPRICCE="oldprice";
    private TextView pingjiarenshu;
    private NewHeaderAdapter adapter;
    private DisplayImageOptions options;
    private CirclePageIndicator indicator;
    private FamousHttpController controller;
    private RelativeLayout titleBar;
    private RelativeLayout shareBtn, left;
    private ImageView collectBtu;
    private Button phone;
    private TextView jingdianname;
    private RelativeLayout pingjia;
    private TextView tv_tuijianliyou;
    private TextView tv_huodongxiangqing;
    private TextView nowprice;
    private TextView oldprice;
    private String getoldprice;
    private ViewPager viewpager;
    /**
     * Starts as an empty instance and is replaced by the detail reply in handleMessage; until
     * then, handlers that go through getResult() depend on their try/catch or on the null check in
     * the collect handler.
     */
    private ScenicDetailEBean bean = new ScenicDetailEBean();
    private WebView webView;
    private WebView tuijianWebview;
    /**
     * True when the Intent carries "forinvite"; it turns the phone button into an invite button
     * instead of a booking link.
     */
    private boolean flag;
    private TextView commentContent;
    private ImageView yonghutouxiang;
    private TextView wodenicheng;
    private TextView time;
    private ImageView haoping_chaping;

    private int id;
    private String name;

    private ShareView viewShare;

    private RelativeLayout rootContainer;
    private FrameLayout popupLayer;
    /**
     * Non-null only while a float view is shown or animating out; onAnimationEnd clears it after
     * the bottom-out animation.
     */
    private FloatViewController floatViewController;
    private ImageView iv_yue;
    private SpannableStringBuilder builder = new SpannableStringBuilder();
    private Animation animBottomIn;
    private Animation animBottomOut;
    private ViewPagerAndPoint viewPagerAndPoint;
    private RelativeLayout yonghupinglun;

    /**
     * Animations are loaded after init; they are first used when a float view is shown, which only
     * happens on a click.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.famous_detail);
        viewShare = new ShareView(this);
        viewShare.setHost(this); 
        init();
        initAnimation();
    }

    /**
     * initUI must run first because initData writes to the oldprice and phone views it looks up.
     */
    private void init() {
        initUI();
        initData();
    }

    @SuppressLint("NewApi")
    private void initUI() {
    	pingjiarenshu=(TextView) findViewById(R.id.pingjiarenshu);
        titleBar = (RelativeLayout) findViewById(R.id.titlebar);
        left = (RelativeLayout) findViewById(R.id.left);
        shareBtn = (RelativeLayout) findViewById(R.id.right_share);
        collectBtu = (ImageView) findViewById(R.id.right_collect);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.webview);
        tuijianWebview = (WebView) findViewById(R.id.tv_tuijianliyou_webview);
        WebSettings settings=webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {  
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);      
        }  
      	// Colour 0 gives the hotel web view a transparent background.
      	webView.setBackgroundColor(0);
    	// On API 19 and above the page uses a wide viewport in overview mode; older versions get a
    	// single-column layout with zoom off.
    	if(Build.VERSION.SDK_INT >= 19) {  
    	    settings.setUseWideViewPort(true);
    	    settings.setLoadWithOverviewMode(true);  
    	} else {  
    	    settings.setSupportZoom(false);
    	    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
    	} 

        jingdianname = (TextView) findViewById(R.id.jingdianname1);

        viewpager = (ViewPager) findViewById(R.id.header_viewpager);
        adapter = new NewHeaderAdapter();
        viewpager.setAdapter(adapter);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewpager);
        indicator.setFillColor(getResources().getColor(R.color.white));
        // The pager fills the screen width at an 18:29 height ratio with integer division, e.g.
        // 1080 px wide gives 1080*18/29 = 670 px high.
        ViewGroup.LayoutParams params = viewpager.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = (params.width * 18) / 29;
        viewpager.setLayoutParams(params);
        tv_tuijianliyou = (TextView) findViewById(R.id.tv_tuijianliyou);
        tv_huodongxiangqing = (TextView) findViewById(R.id.tv_huodongxiangqing);

        // Toggles the favourite state. It needs a login and a user profile, and the tag written by
        // handleMessage must be present, so a click before the detail arrives only shows an error
        // toast.
        collectBtu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IntentUtil.isLogin(FamousDetail.this)) {
                    if (TextUtils.isEmpty(App.PREFS.getUserProfile())) {
                        Intent intent = new Intent(FamousDetail.this, AccountActivity.class);
                        startActivity(intent);
                    } else {
                        if (bean.getResult() == null || collectBtu.getTag() == null) {
                            Toast.makeText(FamousDetail.this,"数据出现异常了,请重试",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        showProgressDialog();
                        // The first image, or an empty string when the list is empty, goes with
                        // the collect request.
                        String firstImg = bean.getResult().getScenery().getImgs().size() > 0 ? bean.getResult().getScenery().getImgs().get(0) : "";
                        // Tag "1" means already collected, so 0 is sent to remove it; tag "0"
                        // sends 1 to add it. The reply flips the tag in HANDLER_COLLECT.
                        if (collectBtu.getTag().equals("1")) {
                            controller.collectPlace(App.PREFS.getUid(), bean.getResult().getScenery().getSceneryId(), 0, bean.getResult().getScenery().getSceneryName(), firstImg, bean.getResult().getScenery().getAmountAdvice(), "适合所有年龄");
                        } else if (collectBtu.getTag().equals("0")) {

                            controller.collectPlace(App.PREFS.getUid(), bean.getResult().getScenery().getSceneryId(), 1, bean.getResult().getScenery().getSceneryName(), firstImg, bean.getResult().getScenery().getAmountAdvice(), "适合所有年龄");

                        }

                    }

                } else {

                    // Users who are not logged in get a dialog instead.
                    IntentUtil.setdialog(FamousDetail.this);
                }
            }
        });
        phone = (Button) findViewById(R.id.phone);
        iv_yue = (ImageView) findViewById(R.id.iv_yue);
        // Sends this spot to the invite flow; any exception caused by missing detail data becomes
        // an error toast.
        iv_yue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(App.PREFS.getUserProfile())) {
                    Intent intent = new Intent(FamousDetail.this, AccountActivity.class);
                    startActivity(intent);
                } else {
                    try{
                        IntentUtil.sendDataToInviteFriend(
                        FamousDetail.this,
                        bean.getResult().getScenery().getSceneryId(),
                        bean.getResult().getScenery().getImgs()
                                .size() > 0 ? bean.getResult().getScenery().getImgs().get(0)
                                : "",
                		bean.getResult().getScenery().getSceneryName(),
                        "0");
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(FamousDetail.this,"数据出现异常了,请重试",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        pingjia = (RelativeLayout) findViewById(R.id.pingjia);

        // Opens the discussion screen. A sceneryId that is not numeric, or detail data that is
        // missing, is caught and only logged.
        pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    IntentUtil.gotoActivityDiscuss(FamousDetail.this, Integer.valueOf(bean.getResult().getScenery().getSceneryId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        nowprice = (TextView) findViewById(R.id.nowprice);
        oldprice = (TextView) findViewById(R.id.oldprice);
        yonghutouxiang=(ImageView)findViewById(R.id.yonghutouxiang);
        wodenicheng=(TextView)findViewById(R.id.wodenicheng);
        time=(TextView)findViewById(R.id.time);
        haoping_chaping=(ImageView)findViewById(R.id.haoping_chaping);
        commentContent=(TextView)findViewById(R.id.tv_pinglun);

        // Hands the current bean to the share view and slides it in as the float view.
        shareBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bean != null) {
                    viewShare.setShareData(bean);
                    showFloatView(viewShare);
                }
            }
        });

        rootContainer = (RelativeLayout) findViewById(R.id.rootview);
        popupLayer = (FrameLayout) findViewById(R.id.layer);
        // The listener is set here and again in showFloatView because onAnimationEnd removes it
        // after each hide.
        popupLayer.setOnTouchListener(this);
        
        yonghupinglun=(RelativeLayout)findViewById(R.id.yonghupinglun);
    }


    private void initData() {
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .showStubImage(R.drawable.big_bg)
                .showImageOnLoading(R.drawable.big_bg)
                .showImageForEmptyUri(R.drawable.big_bg)
                .showImageOnFail(R.drawable.big_bg)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
        flag = getIntent().getBooleanExtra("forinvite", false);
        getoldprice = getIntent().getStringExtra(OLDPRICCE);
        // With no OLDPRICCE extra, the concatenation below displays the text "null" after the
        // prefix.
        oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置中划线并加清晰
        oldprice.setText("原价"+getoldprice);
        // Invite mode: the button's drawables are dropped and another background is set, and a
        // click sends the invite without the profile check iv_yue does.
        if (flag) {
            phone.setBackgroundResource(0);
            phone.setCompoundDrawables(null, null, null, null);
            phone.setBackgroundResource(R.drawable.querenxuanze);

            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        IntentUtil.sendDataToInviteFriend(
                                FamousDetail.this,
                                bean.getResult().getScenery().getSceneryId(),
                                bean.getResult().getScenery().getImgs()
                                        .size() > 0 ? bean.getResult().getScenery().getImgs().get(0)
                                        : "",
                                bean.getResult().getScenery().getSceneryName(),
                                "0");
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(FamousDetail.this,"数据出现异常了,请重试",Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else {
            // Normal mode: once a profile exists, a click opens the booking page in a web view,
            // with sceneryId, priceid and refid query parameters taken from the bean.
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        if (TextUtils.isEmpty(App.PREFS.getUserProfile())) {

                            Intent intent = new Intent(FamousDetail.this, AccountActivity.class);
                            startActivity(intent);
                        } else {
                            IntentUtil.gotoNewWebViewActivity(FamousDetail.this, "http://m.ly.com/scenery/booking/book1.html?" + "sceneryId="+ bean.getResult().getScenery().getSceneryId() + "&priceid=" + bean.getResult().getPriceId() + "&refid=" + bean.getResult().getRefId());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(FamousDetail.this,"数据出现异常了,请重试",Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
        // Defaults to 0 when the extra is missing; this id is sent for both the detail and the
        // comment requests.
        id = getIntent().getIntExtra(FAMOUSID, 0);
        name = getIntent().getStringExtra(FAMOUSNAME);


        // This dialog is dismissed only by the detail reply; the hotel reply leaves it alone.
        showProgressDialog();
        controller = new FamousHttpController(this, handler);
       controller.famousdetail(id);
        // Uses the cached chosen city, falling back to a fixed city name when the cache is empty.
        String cityName = App.CACHE.read("user_choose_city");
        if (TextUtils.isEmpty(cityName)) {
            cityName = "北京";
        }
        controller.getHotel(cityName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes activity results to the share view so its share flows can finish.
        if(viewShare!=null){
        	viewShare.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Dispatches controller replies by msg.what and always returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {

            case FamousHttpController.HANDLER_FAMOUS_DETAIL: {
                dismissProgressDialog();
            	try{
            		// Any other object is shown as toast text; a null obj throws in toString and
            		// is caught below.
            		if(msg.obj instanceof ScenicDetailEBean){
            			bean = (ScenicDetailEBean) msg.obj;
                        setImageViewPager();
            			jingdianname.setText(bean.getResult().getScenery().getSceneryName());
                        String intros=bean.getResult().getScenery().getIntro();
                        // The intro and the purchase notice are both HTML and are rendered through
                        // Html.fromHtml.
                        tv_tuijianliyou.setText(Html.fromHtml(intros));
                    String notices=bean.getResult().getScenery().getBuyNotice();
                    tv_huodongxiangqing.setText(Html.fromHtml(notices));
                    nowprice.setText(bean.getResult().getScenery().getAmountAdvice());
                    bean.getResult().getScenery().getSceneryId();
                    String money=bean.getResult().getScenery().getAmountAdvice();
                    // A non-empty amount is shown at size 20 with a currency prefix and suffix,
                    // e.g. "58" becomes "¥58起"; an empty one shows a free label at size 24.
                    if(!TextUtils.isEmpty(money)){
                		nowprice.setTextSize(20);
                		nowprice.setText("¥"+money+"起");
                	}else{
                		nowprice.setTextSize(24);
                		nowprice.setText("免费");
                	}
            			// isCollect 0 sets the empty-heart icon and tag "0"; any other value sets
            			// the filled icon and tag "1", which the collect handler reads.
            			if (bean.getResult().getIsCollect() == 0) {
                            collectBtu.setBackgroundResource(0);
                            collectBtu.setBackgroundResource(R.drawable.weishoucang1);
                            collectBtu.setTag("0");
                        } else {
                            collectBtu.setBackgroundResource(0);
                            collectBtu.setBackgroundResource(R.drawable.shoucang1);
                            collectBtu.setTag("1");
                        }

            		}else{
            			Toast.makeText(this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            		}
            	}catch(Exception e){
            		e.printStackTrace();
            	}


                break;
            }

            // The reply is an HTML string loaded into the web view with JavaScript enabled and
            // scrollbars off.
            case FamousHttpController.HANDLER_HOTEL:
                if (msg.obj != null) {
                    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    webView.setVerticalScrollBarEnabled(false);
                    webView.setVerticalScrollbarOverlay(false);
                    webView.setHorizontalScrollBarEnabled(false); 
                    webView.setHorizontalScrollbarOverlay(false);
               	    webView.getSettings().setLoadWithOverviewMode(true);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadDataWithBaseURL(null, msg.obj.toString(),
                            "text/html", "utf-8", null);
                    // Fixes the layout height at the height the view has at this moment, replacing
                    // the height rule from the layout.
                    ViewGroup.LayoutParams lp = webView.getLayoutParams();
                    lp.height = webView.getHeight();
                    webView.setLayoutParams(lp);
                }
                break;


            // The dialog closes on any reply. Only code 1 flips the tag and the icon; other codes
            // just toast the server message.
            case FamousHttpController.HANDLER_COLLECT: {
                dismissProgressDialog();
                if (msg.obj != null) {
                    Gson gson = new Gson();
                    BasicBean basicBean = gson.fromJson(msg.obj.toString(), BasicBean.class);
                    Toast.makeText(this, basicBean.getMsg(), Toast.LENGTH_SHORT).show();
                    if (basicBean.getCode() == 1) {
                        if (collectBtu.getTag().equals("1")) {
                            collectBtu.setTag("0");
                            collectBtu.setBackgroundResource(R.drawable.weishoucang1);

                        } else {
                    	collectBtu.setTag("1");
                            collectBtu.setBackgroundResource(R.drawable.shoucang1);

                    }
                }
                }
                break;
            }

            // Shows the comment count and the first comment; an empty result list hides the
            // comment block, and parse errors are only logged.
            case FamousHttpController.DISCUSSACTIVITY: {
            	try{
            		if(msg.obj!=null){
            			Gson gson = new Gson();

                        DiscussListBean discussListBean = gson.fromJson(msg.obj.toString(), DiscussListBean.class);
                        pingjiarenshu.setText("已有"+discussListBean.getCommentCount()+"人评价");
                        if (discussListBean.getResult().size() >0){
                        	yonghupinglun.setVisibility(View.VISIBLE);
                        if(discussListBean.getResult().get(0).getHeadImage()!=null){
                            ImageLoader.getInstance().displayImage(discussListBean.getResult().get(0).getHeadImage(),
                            		yonghutouxiang, App.CIRCLE_IMAGE_LOADING_LISTENER);
                        }
                        if(discussListBean.getResult().get(0).getNickName()!=null){
                        	wodenicheng.setText(discussListBean.getResult().get(0).getNickName());
                        }
                        // The comment time is in seconds and is formatted by coverTime.
                        time.setText(coverTime(discussListBean.getResult().get(0).getCommentTime()));
                        commentContent.setText(discussListBean.getResult().get(0).getCommentContent());
                        // Level 1 shows the good-rating icon; any other level shows the bad-rating
                        // icon.
                        if(discussListBean.getResult().get(0).getLevel()==1){
                        	haoping_chaping.setImageResource(R.drawable.huodong_comment_haoping);
                        }else{
                        	haoping_chaping.setImageResource(R.drawable.huodong_comment_chaping);
                        }
                        }else{
                        	yonghupinglun.setVisibility(View.GONE);
                        }
            		}

                }catch (Exception e){
                    e.printStackTrace();

                }
                break;
            }

        }
        return false;
    }

    /**
     * Turns seconds into milliseconds and formats the date as yyyy-MM-dd in the default time zone,
     * e.g. 86400 becomes 86400000 ms, which is 1970-01-02 in UTC.
     */
    private String coverTime(long t){
        long time=t*1000l;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String sd =sdf.format(new Date(time));
        return sd;
    }



    /**
     * Sizes iv_yue's parent to the pager height plus half of iv_yue's height, e.g. a 1080 px width
     * and a 100 px iv_yue give 670 + 50 = 720 px. It then loads the images into the adapter.
     */
    private void setImageViewPager() {
        ViewGroup parent = (ViewGroup) iv_yue.getParent();

        parent.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        parent.getLayoutParams().height = (parent.getLayoutParams().width * 18) / 29+iv_yue.getLayoutParams().height/2;
        parent.setLayoutParams(parent.getLayoutParams());

        final int size = bean.getResult().getScenery().getImgs().size();
        // With no images the adapter keeps its old data; a single image hides the page indicator.
        if (size > 0) {
            if (size <= 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }

            // Clearing first stops images piling up if the detail reply arrives more than once.
            adapter.datas.clear();

            for (int i = 0; i < size; i++) {
            	 ImageData data = new ImageData(bean.getResult().getScenery().getImgs().get(i));
                 adapter.datas.add(data);

            }
            adapter.notifyDataSetChanged();

        }
    }
    
    /**
     * Builds a stretched ImageView and loads the URL into it with the rounded, cached options from
     * initData.
     */
    private ImageView getViewPager(String url) {
        ImageView iv = new ImageView(this);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader
                .getInstance()
                .displayImage(url, iv, options);
        return iv;
    }

    /**
     * Requests the comment list on every resume, so the first comment is refreshed after returning
     * from the discussion screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        controller.getDiscussList(id+"");
    }

    
    /**
     * Both animations share animListener, which tells them apart by identity in onAnimationEnd.
     */
    private void initAnimation() {
        animBottomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_in);
        animBottomIn.setAnimationListener(animListener);
        animBottomOut = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_out);
        animBottomOut.setAnimationListener(animListener);
    }

    
    private final Animation.AnimationListener animListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        
        // Both animations clear the playing flag. Only bottom-out tears down: the view is removed
        // through getRoot before the controller is nulled, then the layer is hidden and its
        // listener detached.
        @Override
        public void onAnimationEnd(Animation animation) {
            floatViewController.setPlaying(false);
            if (animation == animBottomOut) {
                rootContainer.removeView(floatViewController.getRoot());
                floatViewController = null;
                popupLayer.setVisibility(View.GONE);
                popupLayer.setOnTouchListener(null);
            }
            
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
	@Override
	public Activity getActivity() { 
		return this;
	}
	/**
	 * Counts a float view as showing while it animates too, so show and hide calls made during a
	 * transition are ignored.
	 */
	@Override
	public boolean isFloatViewShowing() {
		return floatViewController != null
				&& (floatViewController.isPlaying() || floatViewController.isShowing());
	}

	/**
	 * Does nothing while another float view is present. Otherwise the view is added full width at
	 * the bottom, slides in, raises the keyboard for SoftKeyboardController views and turns on the
	 * popup layer.
	 */
	@Override
	public void showFloatView(FloatViewController controller) {
		if (!isFloatViewShowing()) {
			floatViewController = controller;
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			View container = floatViewController.show();
			rootContainer.addView(container, params);
			container.startAnimation(animBottomIn);
			
			if (controller instanceof SoftKeyboardController) {
				SoftKeyboardController kb = (SoftKeyboardController) controller;
				kb.showSoftKeyboard();
			}	
			
			popupLayer.setVisibility(View.VISIBLE); 
			popupLayer.setOnTouchListener(this);
		}
	}

	/**
	 * Only starts the out animation; onAnimationEnd removes the view and resets the controller
	 * state.
	 */
	@Override
	public void hideFloatView() {
		if (isFloatViewShowing()) {
			View container = floatViewController.hide();
			container.startAnimation(animBottomOut);
		}
		
	}

	/**
	 * Always returns true, so every touch on the layer is consumed. An ACTION_UP closes the float
	 * view only when it is fully shown and not animating.
	 */
	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == popupLayer && event.getAction() == MotionEvent.ACTION_UP) {
			if (floatViewController != null
					&& !floatViewController.isPlaying()
					&& floatViewController.isShowing()) {
				hideFloatView();
			}
		}

		return true;
	}
    /**
     * Logs when the app enters the foreground or background.
     */
    @Override
    protected void applicationDidEnterForeground() {
        ELog.i("Add :FamousDetail");
    }
    @Override
    protected void applicationDidEnterBackground() {
        ELog.i("Remove :FamousDetail");
    }

}
