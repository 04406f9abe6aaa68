/*
 * Builds the main home screen: a banner pager, rows of tag and category buttons, a title bar and a
 * city label. The fragment creates a NewActivityMainController in onCreate, forwards its lifecycle
 * steps and activity results to it, and makes it the click listener for almost every button. The
 * controller must exist before onCreateView runs. The banner timer runs only between onResume and
 * onPause. A broadcast receiver, live from onCreate to onDestroy, asks the controller to refresh
 * when a type-27 response arrives. onCreate also restores the stored user profile into App.USER,
 * or broadcasts a request when no profile is stored.
 */
package com.milevan.activity.main;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milevan.MainActivity;
import com.milevan.R;
import com.milevan.activity.widget.IndexViewPager;
import com.milevan.activity.widget.MyScrollView;
import com.milevan.android.App;
import com.milevan.android.BaseFragment;
import com.milevan.android.UserProfile;
import com.milevan.message.MessageService;
import com.milevan.tools.ELog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * Implements the scroll and animator callbacks. Its own click handling covers only the left
 * button; every other clickable view reports to the controller.
 */
@SuppressLint({"ValidFragment" ,"NewApi"})
@TargetApi(11)
public class MainContentFragment extends BaseFragment implements Animator.AnimatorListener,
        View.OnClickListener, MyScrollView.OnScrollListener{
    // Set by onAttach or by the context constructor. onCreateView casts it to Activity to read
    // display metrics, so it must be an Activity by that point.
    public Context context;
    private MainActivity mainActivity;
    private PoppyViewHelper mPoppyViewHelper;
    private View title_bar;
    private View title_container;
    private RelativeLayout titleContainer;
    // Zero until the title-bar pre-draw listener reads a non-zero height.
    private int titleHeight;
    private int scrolly;
    LinearLayout ll_yue;
    FrameLayout fl_yue;
    public ImageView yue;
    public ImageView yueBtn;
    public ImageView bottomYue;
    private int screenWidth;
    private int screenHeight;
    // Set in onCreateView to the screen height plus 240 pixels.
    private int endY;
    private RelativeLayout left;
    TextView location;
    private MyScrollView scrollView;
    private IndexViewPager imageSwitchView;
    private RelativeLayout headerContainer;
    private int headerHeight;
    ImageView item1_iv1;
    ImageView item1_iv2;
    ImageView item1_iv3;
    ImageView item1_iv4;
    LinearLayout item1_part2;
    ImageView item2_iv1;
    ImageView item2_iv2;
    ImageView item2_iv3;
    ImageView item2_iv4;
    TextView item2_tag1;
    TextView item2_tag2;
    TextView item2_tag3;
    TextView item2_tag4;
    LinearLayout item2_part2;
    ImageView item3_iv1;
    ImageView item3_iv2;
    ImageView item3_iv3;
    ImageView item3_iv4;
    TextView item3_tag1;
    TextView item3_tag2;
    TextView item3_tag3;
    TextView item3_tag4;
    LinearLayout item3_part2;
    TextView tag1;
    TextView tag2;
    TextView tag3;
    TextView tag4;
    RelativeLayout re1;
    RelativeLayout re2;
    RelativeLayout re3;
    RelativeLayout re4;
    RelativeLayout item2_re1;
    RelativeLayout item2_re2;
    RelativeLayout item2_re3;
    RelativeLayout item2_re4;
    RelativeLayout item3_re1;
    RelativeLayout item3_re2;
    RelativeLayout item3_re3;
    RelativeLayout item3_re4;
    RelativeLayout btn_right;
    RelativeLayout choosecity;
    LinearLayout ll_search;
    LinearLayout ll_zhoubian;
    LinearLayout ll_jingdian;
    LinearLayout ll_yanchu;
    LinearLayout ll_jingwai;
    LinearLayout ll_camp;
    LinearLayout ll_qinzi;


    // No-argument constructor that the framework uses when it re-creates the fragment; context is
    // then filled in by onAttach.
    public MainContentFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    // The context stored here is replaced by the attaching activity in onAttach.
    public MainContentFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver stays live for the whole
        // fragment lifetime, even while the view is destroyed.
        getActivity().registerReceiver(updateReceiver, receiverFilter);

        // Creates the WeChat open SDK API object for the host activity and registers the app id
        // with it each time the fragment is created.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(getActivity(), null);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");

        // When a profile JSON string is stored, it is parsed and copied into App.USER. Otherwise
        // request 13 is broadcast through MessageService. Malformed JSON is only logged, so
        // creation continues.
        try {
            String userInfo = App.PREFS.getUserProfile();
            if(!TextUtils.isEmpty(userInfo)){
                JSONObject object = new JSONObject(userInfo);
                UserProfile userProfile = new UserProfile(object);
                App.USER.copyFrom(userProfile);
            } else {
                Intent req = MessageService.createRequestNotify(13);
                getActivity().sendBroadcast(req);
            }
        } catch (Exception e) {
            ELog.e("Exception:" + e.getMessage());
            e.printStackTrace();
        }
        // Created after the receiver and the profile step. It has to exist before onCreateView,
        // which passes it as the click listener for most views.
        controller = new NewActivityMainController(this);
        controller.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner auto-advances only while the fragment is resumed. onPause, onDestroyView and
        // onDestroy each stop it, so a repeated stop must be harmless.
        controller.startBannerTimer();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        controller.stopBannerTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        controller.stopBannerTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        controller.stopBannerTimer();
        getActivity().unregisterReceiver(updateReceiver);
    }

    private int x;
    private int y;
    private int yueX;
    private int yueY;
    private float density;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout parameters are not applied against
        // the container.
        View view = inflater.inflate(R.layout.main_content, null);
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
        density = metric.density;
        imageSwitchView = (IndexViewPager) view.findViewById(  R.id.main_header_container).findViewById(R.id.sliding_image);
        imageSwitchView.setPagerViewLayoutParams();
        int imageSwitchViewPixels = 240;
        // For example, on a screen 1920 pixels high, endY is 2160.
        endY = screenHeight + imageSwitchViewPixels;

        scrollView = (MyScrollView) view.findViewById(R.id.main_scrollview);
        scrollView.setOnScrollListener(this);
        headerContainer = (RelativeLayout) view.findViewById(R.id.main_header_container);
        ViewTreeObserver vto = headerContainer.getViewTreeObserver();
        // Records the header height on the first pre-draw after layout. Returning true lets every
        // draw go ahead.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    headerHeight = headerContainer.getHeight();
                    hasMeasured = true;
                }
                return true;
            }
        });
        titleContainer = (RelativeLayout) view
                .findViewById(R.id.main_title_bar);
        vto = headerContainer.getViewTreeObserver();
        // Also registered on the header's observer, but this one measures the title bar. It tries
        // again on each pre-draw until it reads a non-zero height.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                if (titleHeight == 0) {
                    titleHeight = titleContainer.getHeight();
                    hasMeasured = true;
                }
                return true;
            }
        });


        // 初始化按钮
        left = (RelativeLayout) view.findViewById(R.id.left);
        left.setOnClickListener(this);
        item1_iv1 = (ImageView) view.findViewById(R.id.item1_iv1);
        item1_iv2 = (ImageView) view.findViewById(R.id.item1_iv2);
        item1_iv3 = (ImageView) view.findViewById(R.id.item1_iv3);
        item1_iv4 = (ImageView) view.findViewById(R.id.item1_iv4);
        tag1 = (TextView) view.findViewById(R.id.tag1);
        tag2 = (TextView) view.findViewById(R.id.tag2);
        tag3 = (TextView) view.findViewById(R.id.tag3);
        tag4 = (TextView) view.findViewById(R.id.tag4);


        re1 = (RelativeLayout) view.findViewById(R.id.re1);
        re2 = (RelativeLayout) view.findViewById(R.id.re2);
        re3 = (RelativeLayout) view.findViewById(R.id.re3);
        re4 = (RelativeLayout) view.findViewById(R.id.re4);
        // The controller already exists here because onCreate built it. The four first-row cells
        // send their clicks to it.
        re1.setOnClickListener(controller);
        re2.setOnClickListener(controller);
        re3.setOnClickListener(controller);
        re4.setOnClickListener(controller);


        item2_iv1 = (ImageView) view.findViewById(R.id.item2_iv1);
        // The second image slot of this row is bound to the view with id item2_iv5.
        item2_iv2 = (ImageView) view.findViewById(R.id.item2_iv5);
        item2_iv3 = (ImageView) view.findViewById(R.id.item2_iv3);
        item2_iv4 = (ImageView) view.findViewById(R.id.item2_iv4);

        item2_tag1 = (TextView) view.findViewById(R.id.item2_tag1);
        item2_tag2 = (TextView) view.findViewById(R.id.item2_tag2);
        item2_tag3 = (TextView) view.findViewById(R.id.item2_tag3);
        item2_tag4 = (TextView) view.findViewById(R.id.item2_tag4);


        item2_re1 = (RelativeLayout) view.findViewById(R.id.item2_re1);
        item2_re2 = (RelativeLayout) view.findViewById(R.id.item2_re2);
        item2_re3 = (RelativeLayout) view.findViewById(R.id.item2_re3);
        item2_re4 = (RelativeLayout) view.findViewById(R.id.item2_re4);


        item2_re1.setOnClickListener(controller);
        item2_re2.setOnClickListener(controller);
        item2_re3.setOnClickListener(controller);
        item2_re4.setOnClickListener(controller);



        // The first image and first tag of this row use the ids item3_iv11 and item3_tag11.
        item3_iv1 = (ImageView) view.findViewById(R.id.item3_iv11);
        item3_iv2 = (ImageView) view.findViewById(R.id.item3_iv2);
        item3_iv3 = (ImageView) view.findViewById(R.id.item3_iv3);
        item3_iv4 = (ImageView) view.findViewById(R.id.item3_iv4);
        item3_tag1 = (TextView) view.findViewById(R.id.item3_tag11);
        item3_tag2 = (TextView) view.findViewById(R.id.item3_tag2);
        item3_tag3 = (TextView) view.findViewById(R.id.item3_tag3);
        item3_tag4 = (TextView) view.findViewById(R.id.item3_tag4);

        item3_re1 = (RelativeLayout) view.findViewById(R.id.item3_re1);
        item3_re2 = (RelativeLayout) view.findViewById(R.id.item3_re2);
        item3_re3 = (RelativeLayout) view.findViewById(R.id.item3_re3);
        item3_re4 = (RelativeLayout) view.findViewById(R.id.item3_re4);
        item1_part2 = (LinearLayout) view.findViewById(R.id.item1_line2);
        item2_part2 = (LinearLayout) view.findViewById(R.id.item2_line2);
        item3_part2 = (LinearLayout) view.findViewById(R.id.item3_line2);
        btn_right = (RelativeLayout) view.findViewById(R.id.btn_right);
        ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
        item3_re1.setOnClickListener(controller);
        item3_re2.setOnClickListener(controller);
        item3_re3.setOnClickListener(controller);
        item3_re4.setOnClickListener(controller);
        btn_right.setOnClickListener(controller);
        ll_search.setOnClickListener(controller);
        ll_zhoubian = (LinearLayout) view.findViewById(R.id.ll_zhoubian);
        ll_qinzi = (LinearLayout) view.findViewById(R.id.ll_qinzi);
        ll_jingdian = (LinearLayout) view.findViewById(R.id.ll_jingdian);
        ll_yanchu = (LinearLayout) view.findViewById(R.id.ll_yanchu);
        ll_jingwai = (LinearLayout) view.findViewById(R.id.ll_jingwai);
        ll_camp = (LinearLayout) view.findViewById(R.id.ll_camp);
        ll_yue = (LinearLayout) view.findViewById(R.id.ll_yue);
        fl_yue = (FrameLayout) view.findViewById(R.id.fl_yue);
        yue = (ImageView) view.findViewById(R.id.yue);
        yueBtn = (ImageView) view.findViewById(R.id.iv_yue);
        bottomYue = (ImageView)view.findViewById(R.id.bottom_yue);
        // Both yue buttons start hidden. They still get the controller as listener below, so they
        // respond once they are made visible.
        yueBtn.setVisibility(View.GONE);
        bottomYue.setVisibility(View.GONE);
        ll_qinzi.setOnClickListener(controller);
        ll_jingdian.setOnClickListener(controller);
        ll_yanchu.setOnClickListener(controller);
        ll_jingwai.setOnClickListener(controller);
        ll_camp.setOnClickListener(controller);
        ll_zhoubian.setOnClickListener(controller);
        ll_yue.setOnClickListener(controller);
        yueBtn.setOnClickListener(controller);
        bottomYue.setOnClickListener(controller);
        choosecity = (RelativeLayout) view.findViewById(R.id.choosecity);
        location = (TextView) view.findViewById(R.id.tv_location1);
        // The chosen city comes from the app cache. A missing or blank value falls back to Beijing
        // and is saved back, so later reads find a value.
        String city = App.CACHE.read("user_choose_city");
        if (city == null || "".equals(city.trim())) {
            city = "北京";
            App.CACHE.save("user_choose_city", city);
        }
        // For example, a cached city of Shanghai is shown as "in Shanghai".
        location.setText("in " + city);
        choosecity.setOnClickListener(controller);

        // Called after every view field above has been assigned, so anything the controller reads
        // here is already set.
        controller.onCreateView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        controller.onViewCreated();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    // Returns the banner pager, which is null until onCreateView has run.
    public IndexViewPager getBannerView() {
        return imageSwitchView;
    }

    // Set by both pre-draw listeners; the header height is taken only while this flag is still
    // false.
    private boolean hasMeasured = false;

    @Override
    public void onScroll(int scrollY) {

    }
    @Override
    public void onScrollBack(int scrollY) {

    }

    private boolean mIsTitleHide = false;
    private boolean mIsAnim = false;

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    // Clears mIsAnim when an animation that uses this listener ends. The title bar is shown only
    // when isDown is set.
    @Override
    public void onAnimationEnd(Animator animation) {
        if (isDown) {
            title_bar.setVisibility(View.VISIBLE);
        }
        mIsAnim = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    private boolean isUp = false;
    private boolean isDown = false;
    private float lastX = 0;
    private float lastY = 0;
    private ValueAnimator valueAnimator;
    private ValueAnimator valueAnimatorBack;

    private boolean isToButtom = true;
    private boolean isToTop = false;


    // Opens the sliding menu by casting the host to MainActivity, so the fragment must be hosted
    // by a MainActivity.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                ((MainActivity) getActivity()).openSlidingMenu();
                break;
        }
    }

    private NewActivityMainController controller;
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the controller after the base class has handled it.
        controller.onActivityResult(requestCode, resultCode, data);
    }

    // Evaluates a cubic Bezier curve from start to end, with both control points at (screenWidth /
    // 2, 540), and then mirrors x across the screen width. At fraction 0 it returns (screenWidth −
    // start.x, start.y); at fraction 1 it returns (screenWidth − end.x, end.y).
    class BezierEvaluator implements TypeEvaluator<PointF> {
        @Override
        public PointF evaluate(float fraction, PointF startValue,
                               PointF endValue) {
            float timeLeft = 1.0f - fraction;
            PointF point = new PointF();//结果
            PointF point0 = startValue;//起点
            PointF point1 = new PointF();//第一个控制点
            point1.set(screenWidth / 2, 540);

            PointF point2 = new PointF();//第二个控制点
            point2.set(screenWidth / 2, 540);

            PointF point3 = endValue;  //终点
            //三阶贝塞尔公式
            point.x = timeLeft * timeLeft * timeLeft * point0.x + 3
                    * timeLeft * timeLeft * fraction * point1.x
                    + 3 * timeLeft * fraction * fraction * point2.x
                    + fraction * fraction * fraction * point3.x;

            // Mirrors the point horizontally; with screenWidth 1080, a curve x of 200 becomes 880.
            point.x = screenWidth - point.x;

            point.y = timeLeft * timeLeft * timeLeft * point0.y + 3
                    * timeLeft * timeLeft * fraction * point1.y
                    + 3 * timeLeft * fraction * fraction * point2.y
                    + fraction * fraction * fraction * point3.y;

            return point;
        }
    }

    // Only broadcasts with this action reach the receiver. The message kind is carried in the int
    // extra "type".
    private final IntentFilter receiverFilter = new IntentFilter("com.milevan.AppContrller.Response");
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra reads as type 0, which matches no case and is ignored.
            int messageId = intent.getIntExtra("type", 0);
            switch(messageId){
                // Type 27 makes the controller refresh its activity data. The null check skips the
                // refresh if the controller has not been created.
                case 27:{
                    if(controller != null){
                        controller.updateActivity();
                    }
                }break;
            }
        }
    };
}
