/*
 * Shows the details of one study tour. On creation it reads the tour id from the launching intent
 * and asks StudyTourHttpController for the detail. When the reply reaches handleMessage, it fills
 * the image pager, prices, collect state, HTML text blocks and one inflated row per itinerary
 * entry. Three tabs switch between the summary, schedule and tips sections by changing colours and
 * visibility. Booking and sharing open bottom-anchored float views through the
 * FloatViewHostController methods, behind a touch-catching layer; the listener shared by the in
 * and out animations removes the view and clears floatViewController when it slides out, and
 * collectBtu's tag holds the current collect state.
 */
package com.milevan.activity.studytour;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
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
import com.milevan.activity.detail.NewHeaderAdapter;
import com.milevan.activity.detail.ViewPagerAndPoint;
import com.milevan.activity.studytour.StudyTourInfo.Itinerary;
import com.milevan.android.App;
import com.milevan.android.BaseActivity;
import com.milevan.auth.ShareView;
import com.milevan.home.FloatViewController;
import com.milevan.home.FloatViewHostController;
import com.milevan.home.SoftKeyboardController;
import com.milevan.tools.ELog;
import com.milevan.widget.dialog.TwoButtonDialog;
import com.milevan.widget.file.ImageData;

import java.util.ArrayList;
import java.util.List;

import widget.viewpager.CirclePageIndicator;

/**
 * Activity for the detail screen. It is its own click listener for the tab rows, the notice header
 * and the call button, and its own touch listener for the popup layer behind float views.
 */
@SuppressLint("ResourceAsColor")
public class StudyTourHomeDetail extends BaseActivity implements OnClickListener,
FloatViewHostController,OnTouchListener {

    /**
     * Intent extra key for the tour id; initData reads it with a default of -1 when it is absent.
     */
    public static final String STUDYTOURID = "studytourid";

    public static final String STUDYTOURTYPE = "studytourtype";

    /**
     * Starts as an empty bean and is replaced by the parsed reply in handleMessage, so handlers
     * that read getData() depend on that reply having arrived.
     */
    private StudyTourHomeDetailBean detailBean = new StudyTourHomeDetailBean();

    private LinearLayout ll_detail_applyer, ll_detail_location, // 报名人等
            ll_detail_home,
            ll_detail_abroad;
    private TextView tv_detail_appler, tv_detail_location;

    private RelativeLayout rl_detail_container;

    private TextView contentArraw;

    // 游学须知
    private TextView tv_needknow_content;

    private ViewPager viewpager;

    private NewHeaderAdapter adapter;

    private ViewPagerAndPoint viewPagerAndPoint;

    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

    private DisplayImageOptions options;

    private CirclePageIndicator indicator;

    private ImageView iv_yue;

    private RelativeLayout left, callBtn, buyBtn;

    private RelativeLayout shareBtn;

    /**
     * Its tag holds the collect state as the string "0" or "1". The tag stays null until the
     * detail reply sets it, and the collect click returns early while it is null.
     */
    private ImageView collectBtu;

    private RelativeLayout re_concern, re_visa, re_prepare;

    /**
     * item
     */
    private LinearLayout ll_item1, ll_item2, ll_item3;
    private TextView tv_item1, tv_item2, tv_item3;
    private View line_item1, line_item2, line_item3;

    private TextView tv_content;

    // 出行计划
    private LinearLayout scheListView;


    private RelativeLayout rootContainer;

    private FrameLayout popupLayer;

    private RelativeLayout re_summary, re_schedule, re_tips;

    private TextView tv_name, tv_price, tv_actual_price, tv_subtitle, tv_focusnum, tv_reason, tv_fits, tv_dday,
            tv_feather, tv_moneycontainer, tv_moneynotcontainer;

    /**
     * Itinerary entries of the loaded tour; handleMessage replaces this list with the reply's list
     * before building the schedule rows.
     */
    private List<Itinerary> data = new ArrayList<StudyTourHomeDetailBean.Itinerary>();

    /**
     * Created in initData with the inherited handler; its replies are dispatched to handleMessage
     * by msg.what.
     */
    private StudyTourHttpController controller;

    private int studytourid;

    private SpannableStringBuilder builder = new SpannableStringBuilder();

    // 分享
    private ShareView viewShare;

    private ChooseCityDate viewChoose;

    /**
     * Non-null from showFloatView until the out animation ends; the animation listener is the only
     * place that clears it.
     */
    private FloatViewController floatViewController;

    private int width = -1;



    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.studytour_detail_layout);
        // The share and date-choice views are built before init so the listeners set up in initUI
        // can use them. initAnimation runs last, and the float-view methods need both animations
        // loaded before any float view is shown.
        viewShare = new ShareView(this);
       viewShare.setHost(this);
        viewChoose = new ChooseCityDate(getApplicationContext());
        init();
        initAnimation();
    }

    private void init() {
        // initUI must run first, because initData changes the detail rows found there and installs
        // the controller whose reply fills those views.
        initUI();
        initData();
    }

    private void initUI() {
        ll_detail_applyer = (LinearLayout) findViewById(R.id.ll_detail_applyer);
        ll_detail_location = (LinearLayout) findViewById(R.id.ll_detail_location);
        ll_detail_home = (LinearLayout) findViewById(R.id.ll_detail_home);
        ll_detail_abroad = (LinearLayout) findViewById(R.id.ll_detail_abroad);
        tv_detail_appler = (TextView) findViewById(R.id.tv_detail_applyer);
        tv_detail_location = (TextView) findViewById(R.id.tv_detail_location);

        rl_detail_container = (RelativeLayout) findViewById(R.id.detail_container);
        rl_detail_container.setOnClickListener(this);

        contentArraw = (TextView)findViewById(R.id.detail_content);

        tv_needknow_content = (TextView) findViewById(R.id.tv_needknow_content);

        // Header image options: disk and memory caching, the same placeholder for loading, empty
        // URI and failure, and corners rounded with radius 10.
        options = new DisplayImageOptions.Builder().cacheOnDisc(true)
                .cacheInMemory(true).showStubImage(R.drawable.big_bg)
                .showImageOnLoading(R.drawable.big_bg)
                .showImageForEmptyUri(R.drawable.big_bg)
                .showImageOnFail(R.drawable.big_bg)
                .displayer(new RoundedBitmapDisplayer(10)).build();

        viewpager = (ViewPager) findViewById(R.id.header_viewpager);

        adapter = new NewHeaderAdapter();

        // The indicator is bound after the adapter is set so it tracks the pager's pages.
        viewpager.setAdapter(adapter);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewpager);
        indicator.setFillColor(getResources().getColor(R.color.white));

        iv_yue = (ImageView) findViewById(R.id.iv_yue);

        iv_yue.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty stored user profile sends the user to the account screen instead of
                // inviting.
                if (TextUtils.isEmpty(App.PREFS.getUserProfile())) {
                    Intent intent = new Intent(StudyTourHomeDetail.this,
                            AccountActivity.class);
                    startActivity(intent);
                } else {
                    try {
                        // Passes the first picture URL, or an empty string when there are no
                        // pictures, plus the tour title. Any exception, for example from getData()
                        // still being null before the reply, is caught and reported with a toast.
                        IntentUtil.sendDataToInviteFriend(
                                StudyTourHomeDetail.this, Integer.toString(studytourid),
                                detailBean.getData().getPics() != null
                                && detailBean.getData().getPics().size() > 0 ? detailBean
                                        .getData().getPics().get(0)
                                        : "", detailBean.getData().getTitle(),
                                        "3");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(StudyTourHomeDetail.this, "数据出现异常了,请重试",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Sizes the pager from the screen width before any images arrive, so the header keeps its
        // ratio while it is empty.
        setViewDefaultHeight(getResources().getDisplayMetrics().widthPixels);

        left = (RelativeLayout) findViewById(R.id.left);
        shareBtn = (RelativeLayout) findViewById(R.id.right_share);
        collectBtu = (ImageView) findViewById(R.id.right_collect);

        ll_item1 = (LinearLayout) findViewById(R.id.ll_item1);
        tv_item1 = (TextView) findViewById(R.id.tv_item1);
        line_item1 = findViewById(R.id.item1_line);
        ll_item2 = (LinearLayout) findViewById(R.id.ll_item2);
        tv_item2 = (TextView) findViewById(R.id.tv_item2);
        line_item2 = findViewById(R.id.item2_line);
        ll_item3 = (LinearLayout) findViewById(R.id.ll_item3);
        tv_item3 = (TextView) findViewById(R.id.tv_item3);
        line_item3 = findViewById(R.id.item3_line);

        ll_item1.setOnClickListener(this);
        ll_item2.setOnClickListener(this);
        ll_item3.setOnClickListener(this);

        tv_content = (TextView) findViewById(R.id.tv_content);

        rootContainer = (RelativeLayout) findViewById(R.id.rootview);
        popupLayer = (FrameLayout) findViewById(R.id.layer);
        // The layer behind float views takes every touch on it; see onTouch.
        popupLayer.setOnTouchListener(this);

        re_summary = (RelativeLayout) findViewById(R.id.re_summary);
        re_schedule = (RelativeLayout) findViewById(R.id.re_schedule);
        re_tips = (RelativeLayout) findViewById(R.id.re_tips);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_actual_price = (TextView) findViewById(R.id.tv_actual_price);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        tv_focusnum = (TextView) findViewById(R.id.tv_focusnum);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_fits = (TextView) findViewById(R.id.tv_fits);
        tv_dday = (TextView) findViewById(R.id.tv_dday);
        tv_feather = (TextView) findViewById(R.id.tv_feather);

        tv_moneycontainer = (TextView) findViewById(R.id.tv_moneycontainer);
        tv_moneynotcontainer = (TextView) findViewById(R.id.tv_moneynotcontainer);

        re_visa = (RelativeLayout) findViewById(R.id.re_visa);
        re_concern = (RelativeLayout) findViewById(R.id.re_concerns);
        re_prepare = (RelativeLayout) findViewById(R.id.re_prepares);

        scheListView = (LinearLayout) findViewById(R.id.listview_schedule);

        callBtn = (RelativeLayout) findViewById(R.id.call_btn);
        buyBtn = (RelativeLayout) findViewById(R.id.sign_btn);

        // These three rows open TourTipActivity with a different tiptype each. They start it from
        // the application context, which Android allows only with FLAG_ACTIVITY_NEW_TASK, hence
        // the flag.
        re_visa.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        TourTipActivity.class);
                intent.putExtra("tiptype", "visas");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        });
        re_concern.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        TourTipActivity.class);
                intent.putExtra("tiptype", "concerns");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        });
        re_prepare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        TourTipActivity.class);
                intent.putExtra("tiptype", "prepares");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        });

        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        callBtn.setOnClickListener(this);
        // Booking hands the current bean to the date chooser and shows it as a float view;
        // showFloatView ignores the tap while another float view is up or animating.
        buyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewChoose.setData(detailBean);
                showFloatView(viewChoose);
            }
        });

        collectBtu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Login is checked twice: IntentUtil.isLogin decides whether to show its dialog,
                // and the stored profile decides whether to open the account screen.
                if (IntentUtil.isLogin(StudyTourHomeDetail.this)) {
                    if (!TextUtils.isEmpty(App.PREFS.getUserProfile())) {
                        // Nothing is sent before the detail reply has arrived, because getData()
                        // is null or the tag was never set.
                        if (detailBean.getData() == null || collectBtu.getTag() == null) {
                            return;
                        }
                        // The progress dialog is closed in handleMessage when the collect reply
                        // comes back.
                        showProgressDialog();
                        String stmp_pic = "";
                        List<String> pics_tmp = detailBean.getData().getPics();
                        if (pics_tmp != null && !pics_tmp.isEmpty()) {
                            stmp_pic = pics_tmp.get(0);
                        }
                        // The third argument is the opposite of the current tag: tag "1" sends 0
                        // and tag "0" sends 1. The tag itself is not changed here; handleMessage
                        // flips it once the server answers with code 1.
                        if(collectBtu.getTag().equals("1")){
                            controller.collectStudyTour(
                                    App.PREFS.getUid(),
                                    detailBean.getData().getAid(),
                                    0,
                                    4,
                                    detailBean.getData().getTitle(),
                                    stmp_pic, detailBean.getData().getPrice(),detailBean.getData().getCrowd());
                        }else if(collectBtu.getTag().equals("0")){
                            controller.collectStudyTour(
                                    App.PREFS.getUid(),
                                    detailBean.getData().getAid(),
                                    1,
                                    4,
                                    detailBean.getData().getTitle(),
                                    stmp_pic, detailBean.getData().getPrice(),detailBean.getData().getCrowd());
                        }
                    } else {
                        Intent intent = new Intent(StudyTourHomeDetail.this, AccountActivity.class);
                        startActivity(intent);
                    }
                } else {
                    IntentUtil.setdialog(StudyTourHomeDetail.this);
                }
            }
        });

        shareBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hands whatever the current bean holds to the share view and slides it in as a
                // float view.
                if (detailBean != null) {
                    viewShare.setShareData(detailBean);
                    showFloatView(viewShare);
                }
            }
        });

    }

    private void initData() {
        showProgressDialog();
        // A missing extra yields -1, which is still sent to the controller together with the fixed
        // second argument 2.
        studytourid = getIntent().getIntExtra(STUDYTOURID, -1);
        // Fixed visibility of the info rows: the applicant, location and home rows are shown and
        // the abroad row is hidden.
        ll_detail_applyer.setVisibility(View.VISIBLE);
        ll_detail_location.setVisibility(View.VISIBLE);
        ll_detail_home.setVisibility(View.VISIBLE);
        ll_detail_abroad.setVisibility(View.GONE);
        controller = new StudyTourHttpController(handler, this);
        // The progress dialog shown above is dismissed at the start of handleMessage.
        controller.getStudyTourDetail(studytourid, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only forwarded to the share view; nothing else on this screen handles them.
        if (viewShare != null)
            viewShare.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs for every message, including unknown what values, so the dialog from initData or a
        // collect click always closes.
        dismissProgressDialog();
        switch (msg.what) {
        case StudyTourHttpController.HANDLER_STUDYTOURDETAIL:
            // A reply that is not a StudyTourHomeDetailBean is ignored and leaves the previous
            // bean and views untouched.
            if (msg.obj instanceof StudyTourHomeDetailBean) {
                detailBean = (StudyTourHomeDetailBean) msg.obj;

                tv_detail_location.setText(detailBean.getData().getArea());
                tv_detail_appler.setText(detailBean.getData().getApplicants());
                tv_needknow_content.setText(detailBean.getData().getRemind());
                ELog.i("tourid=="+detailBean.getData().getAid()+","+detailBean.getData().getTitle());
                setImageViewPager();

                tv_name.setText(detailBean.getData().getTitle());
                tv_actual_price.setText("原价:   " + "￥"+detailBean.getData().getPrice() + "元/人");
                // OR-ing the strike-through flag into the paint keeps the existing paint flags, so
                // only the line-through is added.
                tv_actual_price.getPaint().setFlags(tv_actual_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                String prices = detailBean.getData().getPrice_apply();
                // A null apply price shows the free label. An empty string instead shows the
                // currency sign with an empty amount.
                if (prices == null) {
                    tv_price.setText("免费");
                    tv_price.setTextSize(18);
                } else {
                    tv_price.setTextSize(18);
                    tv_price.setText("￥"+prices + "元/人");
                }
                // An isCollect of 0 maps to tag "0" and the weishoucang1 drawable; any other value
                // maps to tag "1" and shoucang1.
                if(detailBean.getData().getIsCollect()==0){
                    collectBtu.setBackgroundResource(0);
                    collectBtu.setBackgroundResource(R.drawable.weishoucang1);
                    collectBtu.setTag("0");
                }else{
                    collectBtu.setBackgroundResource(0);
                    collectBtu.setBackgroundResource(R.drawable.shoucang1);
                    collectBtu.setTag("1");
                }
                tv_subtitle.setText(detailBean.getData().getType_name());
                tv_focusnum.setText(detailBean.getData().getHots()+"人关注");
                // Html.fromHtml renders the markup in the recommendation and feature strings
                // rather than showing raw tags.
                tv_reason.setText(Html.fromHtml(detailBean.getData().getRecommend_msg()));

                tv_fits.setText(detailBean.getData().getCrowd());
                tv_dday.setText(detailBean.getData().getApply_stop());
                tv_feather.setText(Html.fromHtml(detailBean.getData().getFeature()));

                data = detailBean.getData().getItinerary();

                // Rows are rebuilt from scratch on each reply, so a repeated reply does not append
                // a second copy of the schedule.
                scheListView.removeAllViews();

                for (int i = 0; i < data.size(); i++) {
                    ViewHolder vh = new ViewHolder();
                    LinearLayout layer = (LinearLayout) LayoutInflater.from(scheListView.getContext())
                            .inflate(R.layout.studytour_schedule_item, null);
                    vh.sche_day = (TextView) layer.findViewById(R.id.sche_day);
                    vh.sche_city = (TextView) layer.findViewById(R.id.sche_city);
                    vh.sche_content = (TextView) layer.findViewById(R.id.sche_content);
                    vh.sche_stay = (TextView) layer.findViewById(R.id.sche_stay);
                    layer.setTag(vh);
                    vh.sche_day.setText((data.get(i).getDays()));
                    vh.sche_city.setText(data.get(i).getCity());
                    vh.sche_content.setText((data.get(i).getInfo()));
                    // Only an exact empty string hides the whole stay row through the label's
                    // parent; a null stay keeps the row and sets null text. Each row is newly
                    // inflated, so a hidden row never carries over to another entry.
                    if("".equals(data.get(i).getStay())){
                        ((View)(vh.sche_stay.getParent())).setVisibility(View.GONE);
                    }else{
                        vh.sche_stay.setText((data.get(i).getStay()));
                    }
                    scheListView.addView(layer);
                }

            }
            break;
            //收藏
        case StudyTourHttpController.HANDLER_STUDYTOURCOLLECT:
            dismissProgressDialog();
            if (msg.obj != null) {
                try {
                    // The reply text is parsed with Gson into BasicBean. A parse failure lands in
                    // the catch and shows the failure toast instead of the server message.
                    BasicBean basicBean = new Gson().fromJson(msg.obj.toString(),BasicBean.class);
                    Toast.makeText(this, basicBean.getMsg(), Toast.LENGTH_SHORT).show();
                    // Only code 1 flips the tag and icon; for example, tag "0" becomes "1" with
                    // the shoucang1 drawable. Other codes show the message and keep the state.
                    if (basicBean.getCode() == 1) {
                        if (collectBtu.getTag().equals("1")) {
                            collectBtu.setTag("0");
                            collectBtu.setBackgroundResource(R.drawable.weishoucang1);
                        } else {
                            collectBtu.setTag("1");
                            collectBtu.setBackgroundResource(R.drawable.shoucang1);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "收藏失败",
                            Toast.LENGTH_SHORT).show();
                }
            }
            break;
        default:
            ;
        }
        return false;
    }

    /**
     *
     * @param i
     *            0 ll_item1 summary 1 ll_item2 schedule 2 ll_item3 tips
     */
    private void changeState(int i) {
        // Each case highlights its tab in over_blue, greys the other two and shows only its own
        // section. Cases 0 and 2 also refill their text from detailBean, so they need the reply to
        // have arrived. Case 1 only switches visibility because the schedule rows were built in
        // handleMessage, and any other value changes nothing.
        switch (i) {
        case 0:
            tv_item1.setTextColor((getResources().getColor(R.color.over_blue)));
            line_item1.setBackgroundColor((getResources()
                    .getColor(R.color.over_blue)));
            tv_item2.setTextColor((getResources()
                    .getColor(R.color.choose_not_cate_color)));
            line_item2.setBackgroundColor((getResources()
                    .getColor(R.color.over_qianhui)));
            tv_item3.setTextColor((getResources()
                    .getColor(R.color.choose_not_cate_color)));
            line_item3.setBackgroundColor((getResources()
                    .getColor(R.color.over_qianhui)));

            re_summary.setVisibility(View.VISIBLE);
            re_schedule.setVisibility(View.GONE);
            re_tips.setVisibility(View.GONE);

            tv_fits.setText(detailBean.getData().getCrowd());
            tv_dday.setText(detailBean.getData().getApply_stop());
            tv_feather.setText(Html.fromHtml(detailBean.getData().getFeature()));

            break;
        case 1:
            tv_item1.setTextColor((getResources()
                    .getColor(R.color.choose_not_cate_color)));
            line_item1.setBackgroundColor((getResources()
                    .getColor(R.color.over_qianhui)));
            tv_item2.setTextColor((getResources().getColor(R.color.over_blue)));
            line_item2.setBackgroundColor((getResources()
                    .getColor(R.color.over_blue)));
            tv_item3.setTextColor((getResources()
                    .getColor(R.color.choose_not_cate_color)));
            line_item3.setBackgroundColor((getResources()
                    .getColor(R.color.over_qianhui)));

            re_summary.setVisibility(View.GONE);
            re_schedule.setVisibility(View.VISIBLE);
            re_tips.setVisibility(View.GONE);
            break;
        case 2:
            tv_item1.setTextColor((getResources()
                    .getColor(R.color.choose_not_cate_color)));
            line_item1.setBackgroundColor((getResources()
                    .getColor(R.color.over_qianhui)));
            tv_item2.setTextColor((getResources()
                    .getColor(R.color.choose_not_cate_color)));
            line_item2.setBackgroundColor((getResources()
                    .getColor(R.color.over_qianhui)));
            tv_item3.setTextColor((getResources().getColor(R.color.over_blue)));
            line_item3.setBackgroundColor((getResources()
                    .getColor(R.color.over_blue)));

            re_summary.setVisibility(View.GONE);
            re_schedule.setVisibility(View.GONE);
            re_tips.setVisibility(View.VISIBLE);

            tv_moneycontainer.setText(Html.fromHtml(detailBean.getData().getCost_in()));
            tv_moneynotcontainer.setText(Html.fromHtml(detailBean.getData().getCost_out()));
            break;
        default:
            ;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the views that registered this activity as listener: the three tab rows, the
        // notice header and the call button.
        switch (v.getId()) {
        case R.id.ll_item1:
            changeState(0);
            break;
        case R.id.ll_item2:
            changeState(1);
            break;
        case R.id.detail_container:
            // Toggles the notice text and swaps the arrow drawable to match: arrow_up when open
            // and arrow_open when collapsed.
            if (tv_needknow_content.getVisibility() == View.GONE) {
                tv_needknow_content.setVisibility(View.VISIBLE);
                contentArraw.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up),null);
            } else {
                tv_needknow_content.setVisibility(View.GONE);
                contentArraw.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_open),null);
            }

            break;
        case R.id.call_btn:
            // The dialog appears only when a phone number is set; an empty or null number makes
            // the tap do nothing.
            if (!TextUtils.isEmpty(detailBean.getData().getAskphone())) {
                final TwoButtonDialog tip = new TwoButtonDialog(this);
                tip.getTitleView().setText("偶们提示");
                tip.getMessageView().setText("是否拨打" + detailBean.getData().getAskphone() + "？");
                tip.getMessageView().setGravity(Gravity.LEFT);

                tip.getLeftButton().setText("拨打");
                tip.getLeftButton().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // ACTION_CALL places the call directly, using a tel: URI built from the
                        // same number shown in the message.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                + detailBean.getData().getAskphone()));
                        startActivity(intent);
                        tip.dismiss();
                    }
                });
                tip.getRightButton().setText("返回");
                tip.getRightButton().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tip.dismiss();
                    }
                });
                tip.show();
            }
            break;
        case R.id.ll_item3:
            changeState(2);
            break;
        }
    }

    /**
     * Width is the given pixel count and height keeps an 18:29 ratio with integer division; for
     * example, 1080 wide gives 1080*18/29 = 670.
     */
    public void setViewDefaultHeight(int width) {
        ViewGroup.LayoutParams params = viewpager.getLayoutParams();
        params.width = width;
        params.height = params.width * 18 / 29;
        // 设置view的宽高
        viewpager.setLayoutParams(params);
    }

    private void setImageViewPager() {
        // The pager's parent is made screen-wide and as tall as the 18:29 image area plus half of
        // iv_yue's height. For example, a 1080 screen and a 100 px iv_yue give 670 + 100/2 = 720.
        ViewGroup parent = (ViewGroup)iv_yue.getParent();
        parent.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        parent.getLayoutParams().height = parent.getLayoutParams().width * 18 / 29 + iv_yue.getLayoutParams().height/2;
        // With no pictures the adapter keeps its previous contents. Otherwise the indicator is
        // hidden for a single picture, and the adapter's list is cleared and refilled with one
        // ImageData per URL before the pager is notified.
        if (detailBean.getData().getPics() != null && detailBean.getData().getPics().size() != 0) {
            int size = detailBean.getData().getPics().size();
            if (size <= 1) {
                indicator.setVisibility(View.GONE);
            }else{
                indicator.setVisibility(View.VISIBLE);
            }

            adapter.datas.clear();
            for (int i = 0; i < size; i++) {
                ImageData data = new ImageData(detailBean.getData().getPics().get(i));
                adapter.datas.add(data);
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds a full-width image view that stretches the picture with FIT_XY and loads the URL
     * through the shared ImageLoader with the cached, rounded options.
     */
    private ImageView getViewPager(String url) {
        ImageView iv = new ImageView(this);
        iv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        iv.setScaleType(ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(url, iv, options);
        return iv;
    }

    /**
     * Holds the four labels of one schedule row; each inflated row keeps its holder as its tag.
     */
    class ViewHolder {
        private TextView sche_day, sche_city, sche_content, sche_stay;
    }

    @Override
    protected void applicationDidEnterForeground() {
        // The foreground and background callbacks only log the screen name.
        ELog.i("Add :StudyTourDetail");
    }

    @Override
    protected void applicationDidEnterBackground() {
        ELog.i("Remove :StudyTourDetail");
    }

    private Animation animBottomIn, animBottomOut;

    /**
     * Both animations share one listener, which tells them apart by identity in onAnimationEnd.
     */
    private void initAnimation() {
        animBottomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_in);
        animBottomIn.setAnimationListener(animListener);

        animBottomOut = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_out);
        animBottomOut.setAnimationListener(animListener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a finger lifted on the popup layer closes the float view, and only when it is fully
        // shown and not animating. Returning true consumes every touch on the layer, so views
        // beneath it do not react while it is visible.
        if (v == popupLayer && event.getAction() == MotionEvent.ACTION_UP) {
            if (floatViewController != null && !floatViewController.isPlaying()
                    && floatViewController.isShowing()) {
                hideFloatView();
            }
        }
        return true;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean isFloatViewShowing() {
        // Counts an animating view as showing, so showFloatView refuses a new view while the
        // current one is still sliding in or out.
        return floatViewController != null &&
                ( floatViewController.isPlaying() ||
                        floatViewController.isShowing() );
    }

    @Override
    public void showFloatView(final FloatViewController controller) {
        // The container from show() is added to the root pinned to the bottom and slides in, and
        // controllers that also implement SoftKeyboardController get the keyboard raised. The
        // layer is then shown and its touch listener reattached, because the end of the out
        // animation removes it.
        if (isFloatViewShowing()) return;
        floatViewController = controller;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        View container = floatViewController.show();
        rootContainer.addView(container, params);
        container.startAnimation(animBottomIn);

        if (controller instanceof SoftKeyboardController) {
            SoftKeyboardController kb = (SoftKeyboardController)controller;
            kb.showSoftKeyboard();
        }
        popupLayer.setVisibility(View.VISIBLE);
        popupLayer.setOnTouchListener(this);
    }

    @Override
    public void hideFloatView() {
        // Only starts the out animation; removing the view and hiding the layer happen in the
        // listener when the animation ends.
        if (isFloatViewShowing()) {
            View container = floatViewController.hide();
            container.startAnimation(animBottomOut);
        }
    }

    private final AnimationListener animListener = new AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Both animations clear the playing state. Only the out animation also removes the
            // view, clears floatViewController and hides the layer, so a later showFloatView can
            // proceed. This relies on floatViewController still being set whenever either
            // animation ends.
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
}
