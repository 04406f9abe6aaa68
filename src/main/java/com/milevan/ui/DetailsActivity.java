/*
 * Shows the detail screen for one tour product, identified by the "id" and "cat_id" intent extras.
 * loadData starts two requests: one parses the detail record into mDetails and fills titles,
 * prices, tags, gifts, age groups and dates, and the other counts comments for the comment tab
 * label. Three fragments share one container, and the rg_tab radio group swaps between them.
 * onScroll fades the header background and moves rg_tab between the content column and a pinned
 * strip. Clicks lead to login, purchase, web pages, the dialer or sharing, and the favourite
 * checkbox posts like or unlike requests that keep mDetails' like flag in step.
 */
package com.milevan.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.MyScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.adapter.GiftsAdapter;
import com.milevan.bean.Gifts;
import com.milevan.bean.GroupBook;
import com.milevan.bean.Homepage;
import com.milevan.bean.MyDetails;
import com.milevan.bean.MyEvaluate;
import com.milevan.custom.FlashView;
import com.milevan.custom.dialog.ActionSheetDialog;
import com.milevan.ui.base.BaseFragmentActivity;
import com.milevan.util.HttpUtil;
import com.milevan.util.LogUtil;
import com.milevan.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情页
 */
public class DetailsActivity extends BaseFragmentActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        MyScrollView.OnScrollListener {
    private static final String TAG = LogUtil.makeLogTag(DetailsActivity.class);
    /**
     * Carousel fed with the gallery URIs after the detail loads; its height also sets the scroll
     * range over which the header fades in onScroll.
     */
    private FlashView flash_view;
    /**
     * Filled from the detail response; details_text_yuanjia_item also gets a strike-through paint
     * flag, and view_count shows either the raw count or a rounded bucket.
     */
    private TextView details_text_title_item, details_text_xianjia_item,
            details_text_yufukuan_item, details_text_yuanjia_item,
            view_count, recommend_info;
    /**
     * All seven are hidden on each successful detail load, then the first N are shown when
     * new_ages has at most seven entries.
     */
    private TextView age1, age2, age3, age4, age5, age6, age7;//年龄段
    /**
     * Shown instead of age1 to age7 when new_ages has more than seven entries.
     */
    private TextView tv_allages;//无限年龄
    /**
     * Show the icons of the first three gifts; each one is hidden when its gift icon is the empty
     * string.
     */
    private ImageView details_item3_text_image_shop1,
            details_item3_text_image_shop2, details_item3_text_image_shop3;

    /**
     * Its click opens the share popup, but only once mDetails has been loaded.
     */
    private ImageView share_url;
    /**
     * The checked state mirrors mDetails' is_like flag; it has its own click listener instead of
     * routing through onClick.
     */
    private CheckBox details_shoucang;
    /**
     * Selects which fragment is visible; onScroll also moves it between ll_center and ll_tag_head.
     */
    private RadioGroup rg_tab;

    /**
     * Its label is rewritten with the number of comments loaded by evaluateHttp.
     */
    private RadioButton radioBtn_pinjia;
    /**
     * Its click sends a logged-out user to login and a logged-in user to BuyActivity, exactly like
     * image_buy.
     */
    private RelativeLayout tuqiLayout;

    private Button image_buy;
    /**
     * Its adapter and item click listener are rebuilt on each successful detail load.
     */
    private GridView gridview_gifts;
    private ImageView details_fanhui;
    private Toast mToast;
    // 旅游资讯栏
    private LinearLayout yule_Layout, liping_Layout;
    private FragmentTransaction ft;
    private String url;


    /**
     * tuanqi shows the tuan_qi value only when some calendar entry still has free places;
     * otherwise it shows a fixed fallback text.
     */
    private TextView tuanqi, from_city, text_kefu;
    /**
     * Full parsed detail record; it is null until the first successful detail response, and
     * CollectHttp reads and updates its like flag.
     */
    private MyDetails mDetails;
    /**
     * Reduced record holding only calendar, id and cat_id, built from mDetails; it is what
     * BuyActivity receives, and it stays null until the detail loads.
     */
    private MyDetails Details;
    private ArrayList<GroupBook> group;
    /**
     * Normal parent of rg_tab; its top minus the header height gives the scroll offset at which
     * rg_tab gets pinned.
     */
    private LinearLayout ll_center;
    /**
     * Pinned strip under the header; it is visible only while it holds rg_tab.
     */
    private LinearLayout ll_tag_head;
    private MyScrollView scrollview;
    /**
     * Header bar whose background alpha tracks the scroll position.
     */
    private View detail_head;
    /**
     * Set to alpha 0 in initView, so the header starts transparent and onScroll raises its
     * opacity.
     */
    private Drawable headDrawable;
    /**
     * Set first from rg_tab.getTop() in initView, then recomputed in onWindowFocusChanged once the
     * views have real sizes.
     */
    private int top;//列表距顶部的高度
    //标签
    private TextView detail_tv_alias;
    private TextView tv_chuxing_person;//团期选择前面的标题栏
    private TextView tv_detail_tag;
    private RelativeLayout rl_book_notice;//预定须知
    private RelativeLayout rl_fee_explain;//费用说明
    /**
     * Each of these three rows opens its URL in BannerDetailActivity when the URL is non-empty;
     * the visa row is hidden outright when there is no visa URL.
     */
    private RelativeLayout rl_visa_indo;//签证信息

    /**
     * The three fragments are added once to R.id.main_fram_details_item in initView, and only one
     * of them is shown at a time.
     */
    private PinJiaFragment pinjia;
    private XinChengFrament xinchen;
    private XiuZhiFragment xuzhi;
    private GiftsAdapter madapter;
    /**
     * page is 1 throughout this class, so every comment-list response clears listData before
     * adding the new entries.
     */
    private int page = 1;
    /**
     * Created lazily on the first comment response; its size becomes the count in the comment tab
     * label.
     */
    private ArrayList<MyEvaluate> listData;
    private ArrayList<Homepage> listviewDataTemp;

    /**
     * Read from the intent, defaulting to 0 when the extra is absent; it is sent as "id" for the
     * detail request and as "object_id" for the comment list.
     */
    private int id;
    /**
     * Read from the intent, defaulting to 0; it is sent only with the comment-list request, since
     * the like request uses mDetails' own cat_id.
     */
    private int cat_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        cat_id = intent.getIntExtra("cat_id", 0);
        setContentView(R.layout.activity_details);

        // Both panels start hidden, and only the detail response can make them visible again.
        yule_Layout = (LinearLayout) findViewById(R.id.yule_Layout);
        liping_Layout = (LinearLayout) findViewById(R.id.liping_layout);
        yule_Layout.setVisibility(View.GONE);
        liping_Layout.setVisibility(View.GONE);
        // The order matters: initView must bind the views before initListener attaches handlers to
        // them, and before loadData's responses write into those views and fragments.
        initView();
        initListener();
        loadData();
    }

    @Override
    public void initView() {
        // Every view used later is looked up here, so any method that touches views must run after
        // initView.
        scrollview = (MyScrollView) findViewById(R.id.scrollview);
        radioBtn_pinjia = (RadioButton) findViewById(R.id.radioBtn_pinjia);//评价
        tuqiLayout = (RelativeLayout) findViewById(R.id.tuqiLayout);//团期
        gridview_gifts = (GridView) findViewById(R.id.gridview_gifts);
        details_item3_text_image_shop1 = (ImageView) findViewById(R.id.details_item3_text_image_shop1);
        details_item3_text_image_shop2 = (ImageView) findViewById(R.id.details_item3_text_image_shop2);
        details_item3_text_image_shop3 = (ImageView) findViewById(R.id.details_item3_text_image_shop3);
        flash_view = (FlashView) findViewById(R.id.flash_view_gifts_image_title);
        text_kefu = (TextView) findViewById(R.id.text_kefu);

        details_text_title_item = (TextView) findViewById(R.id.details_text_title_item);
        details_text_xianjia_item = (TextView) findViewById(R.id.details_text_xianjia_item);//现价
        details_text_yufukuan_item = (TextView) findViewById(R.id.details_text_yufukuan_item);
        tuanqi = (TextView) findViewById(R.id.tuanqi);
        from_city = (TextView) findViewById(R.id.from_city);
        details_text_yuanjia_item = (TextView) findViewById(R.id.details_text_yuanjia_item);
        view_count = (TextView) findViewById(R.id.details_jinwai_view_count);
        recommend_info = (TextView) findViewById(R.id.recommend_info);
        age1 = (TextView) findViewById(R.id.text_age1_item);
        age2 = (TextView) findViewById(R.id.text_age2_item);
        age3 = (TextView) findViewById(R.id.text_age3_item);
        age4 = (TextView) findViewById(R.id.text_age4_item);
        age5 = (TextView) findViewById(R.id.text_age5_item);
        age6 = (TextView) findViewById(R.id.text_age6_item);
        age7 = (TextView) findViewById(R.id.text_age7_item);
        tv_allages = (TextView) findViewById(R.id.tv_allages);
        share_url = (ImageView) findViewById(R.id.share_url);
        details_shoucang = (CheckBox) findViewById(R.id.details_shoucang);
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        details_fanhui = (ImageView) findViewById(R.id.details_fanhui);
        image_buy = (Button) findViewById(R.id.button_buy);

        ll_tag_head = (LinearLayout) findViewById(R.id.nearby_ll);
        ll_center = (LinearLayout) findViewById(R.id.ll_center);
        detail_head = findViewById(R.id.detail_head);
        // The header background starts fully transparent; onScroll raises its alpha as the
        // carousel scrolls away.
        headDrawable = detail_head.getBackground();
        headDrawable.setAlpha(0);


        //fragment三个界面初始化
        xinchen = new XinChengFrament();
        xuzhi = new XiuZhiFragment();
        pinjia = new PinJiaFragment();

        rl_book_notice = (RelativeLayout) findViewById(R.id.rl_book_notice);
        rl_fee_explain = (RelativeLayout) findViewById(R.id.rl_fee_explain);
        rl_visa_indo = (RelativeLayout) findViewById(R.id.rl_visa_info);

        tv_chuxing_person = (TextView) findViewById(R.id.tv_person_num);
        detail_tv_alias = (TextView) findViewById(R.id.details_tv_alias);
        tv_detail_tag = (TextView) findViewById(R.id.tv_details_tag);

        // Views are not laid out yet during onCreate, so getTop normally returns 0 here;
        // onWindowFocusChanged replaces this value with a measured one.
        top = rg_tab.getTop();
        // Fragments restored after the screen was recreated go first, so only the new ones show.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            restored.remove(f);
        }
        // Commits are queued in order, so this removal runs before the add transaction below and
        // no fragment ends up duplicated in the container.
        restored.commit();
        // All three fragments go into the same container, and two are hidden so that xinchen shows
        // first; this matches the first radio button that initListener checks.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.main_fram_details_item, xinchen)
                .add(R.id.main_fram_details_item, xuzhi)
                .add(R.id.main_fram_details_item, pinjia)
                .hide(pinjia)
                .hide(xuzhi)
                .show(xinchen)
                .commit();
    }

    // 接口方式获取详情页内容
    public void DetatlsHttp() {
        // pDialog is not declared in this class, so it comes from the base class; it is dismissed
        // in the finally block below and in both failure handlers.
        pDialog = ProgressDialog.show(this, null, "加载中...");
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpUtil.get("http://api.travel-app.example/Tour/detail", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        try {
                            // getInt and getString throw JSONException when a key is missing,
                            // which sends control to the catch that shows the request-failed
                            // toast.
                            Integer code = response.getInt("code");
                            String msg = response.getString("msg");
                            // A non-zero code shows the server's message and stops; the finally
                            // block still dismisses the dialog and scrolls back to the top.
                            if (code != 0) {
                                ToastUtil.showToast(DetailsActivity.this, msg);
                                return;
                            }
                            JSONObject data = response.getJSONObject("data");
                            Gson gson = new Gson();
                            // Gson maps the "data" object's fields onto MyDetails by name.
                            mDetails = gson.fromJson(data.toString(),
                                    new TypeToken<MyDetails>() {
                                    }.getType());


                            // 轮播图
                            LinkedList<String> imageUrls = new LinkedList<String>();
                            // The URI list grows by one gallery entry each pass and is handed to
                            // the carousel every time, so the last call sees every entry; an empty
                            // gallery never calls setImageUris.
                            for (int j = 0; j < mDetails.getGallery().length; j++) {
                                imageUrls.add(mDetails.getGallery()[j]);
                                flash_view.setImageUris(imageUrls);
                            }
                            //礼品列表
                            madapter = new GiftsAdapter(DetailsActivity.this, mDetails.getGifts());
                            // The adapter and the click handler below both read the same
                            // mDetails.getGifts() array, so a grid position indexes the gift shown
                            // at that cell.
                            gridview_gifts.setAdapter(madapter);
                            // A tapped gift is passed to GiftsActivity as the serializable extra
                            // "gift".
                            gridview_gifts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Gifts gift = mDetails.getGifts()[position];
                                    Intent intent = new Intent(DetailsActivity.this, GiftsActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("gift", gift);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });

                            //签证信息
                            if (mDetails.getVisa_info_url() != null && !mDetails.getVisa_info_url().equals("")) {
                                // This uses the same non-null, non-empty test that onClick applies
                                // before opening the visa URL.
                                rl_visa_indo.setVisibility(View.VISIBLE);
                            } else {
                                rl_visa_indo.setVisibility(View.GONE);
                            }

                            //超级标签
                            if (mDetails.getFlag() != null) {
                                // When a flag is present, the tag shows its title on a background
                                // tinted with the flag's colour.
                                tv_detail_tag.setVisibility(View.VISIBLE);
                                tv_detail_tag.setText(mDetails.getFlag().getTitle());
                                // The existing background is wrapped so that DrawableCompat can
                                // apply a tint list to it; Color.parseColor reads strings such as
                                // "#FF6600".
                                Drawable drawable = tv_detail_tag
                                        .getBackground();
                                Drawable wrappedDrawable = DrawableCompat
                                        .wrap(drawable);
                                DrawableCompat.setTintList(wrappedDrawable,
                                        ColorStateList.valueOf(Color
                                                .parseColor(mDetails.getFlag().getColor())));
                                tv_detail_tag.setBackgroundDrawable(wrappedDrawable);
                            } else {
                                tv_detail_tag.setVisibility(View.GONE);
                            }


                            //自营
                            if (mDetails.getIs_self() != null && mDetails.getIs_self().equals("1")) {
                                // Two spaces and a dot are appended so the ImageSpan can replace
                                // the final character with the badge drawable; for a 10-character
                                // title the text is 13 characters long and the span covers [12,
                                // 13).
                                String temp = mDetails.getTitle() + "  .";
                                SpannableStringBuilder ssb = new SpannableStringBuilder(temp);
                                Drawable dd = getResources().getDrawable(R.drawable.detial_milevan_ziying);
                                // ImageSpan draws the drawable within its bounds, so the bounds
                                // are set to the drawable's intrinsic size.
                                dd.setBounds(0, 0, dd.getIntrinsicWidth(), dd.getIntrinsicHeight());
                                ImageSpan is = new ImageSpan(dd, ImageSpan.ALIGN_BOTTOM);
                                ssb.setSpan(is, temp.length() - 1, temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                details_text_title_item.setText(ssb);
                            } else {
                                details_text_title_item.setText(mDetails.getTitle());
                            }

                            // Only calendar, id and cat_id are copied, so BuyActivity receives
                            // just these three from this screen.
                            Details = new MyDetails();
                            Details.setCalendar(mDetails.getCalendar());
                            Details.setId(mDetails.getId());
                            Details.setCat_id(mDetails.getCat_id());

                            detail_tv_alias.setText(mDetails.getAlias());
                            details_text_yufukuan_item.setText("¥"
                                    + mDetails.getArles() + "/人");
                            from_city.setText(mDetails.getFrom_city() + "出发");
                            // isPart_num becomes true at the first calendar entry where num minus
                            // part_num is above 0. Missing num or part_num fields are set to "0"
                            // first. For example, num "20" and part_num "18" give 2 and end the
                            // search, while "10" and "10" give 0 and the loop moves on.
                            boolean isPart_num = false;
                            ArrayList<GroupBook> groupBooks = mDetails.getCalendar();
                            if (groupBooks != null) {
                                for (int i = 0; i < groupBooks.size(); i++) {
                                    if (groupBooks.get(i) != null) {
                                        if (groupBooks.get(i).getPart_num() == null) {
                                            groupBooks.get(i).setPart_num("0");
                                        }
                                        if (groupBooks.get(i).getNum() == null) {
                                            groupBooks.get(i).setNum("0");
                                        }
                                        if ((Integer.parseInt(groupBooks.get(i).getNum())
                                                - Integer.parseInt(groupBooks.get(i).getPart_num()) > 0)) {
                                            isPart_num = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            // With no entry that has free places (or a null calendar), the date
                            // text falls back to the fixed message.
                            if (isPart_num) {
                                tuanqi.setText("" + mDetails.getTuan_qi());
                            } else {
                                tuanqi.setText("暂无团期");
                            }


                            // This raw count is overwritten by the bucket chain below.
                            view_count.setText("" + mDetails.getView_count());

                            // The departure city is hidden when it is null or empty; otherwise the
                            // same text set a few lines above is written again.
                            if (mDetails.getFrom_city() != null && !mDetails.getFrom_city().equals("")) {
                                from_city.setText(mDetails.getFrom_city() + "出发");
                            } else {
                                from_city.setVisibility(View.GONE);
                            }

                            // Below 100000 the raw count is shown; above that it is cut down to
                            // whole hundred thousands, so 100000 counts as "10W". For example,
                            // 234567 shows "20W+", and 1500000 or more shows "100W+".
                            if (mDetails.getView_count() < 100000) {
                                view_count.setText("" + mDetails.getView_count());
                            } else if (mDetails.getView_count() >= 100000 && mDetails.getView_count() < 200000) {
                                view_count.setText("10W+");
                            } else if (mDetails.getView_count() >= 200000 && mDetails.getView_count() < 300000) {
                                view_count.setText("20W+");
                            } else if (mDetails.getView_count() >= 300000 && mDetails.getView_count() < 400000) {
                                view_count.setText("30W+");
                            } else if (mDetails.getView_count() >= 400000 && mDetails.getView_count() < 500000) {
                                view_count.setText("40W+");
                            } else if (mDetails.getView_count() >= 500000 && mDetails.getView_count() < 600000) {
                                view_count.setText("50W+");
                            } else if (mDetails.getView_count() >= 600000 && mDetails.getView_count() < 700000) {
                                view_count.setText("60W+");
                            } else if (mDetails.getView_count() >= 700000 && mDetails.getView_count() < 800000) {
                                view_count.setText("70W+");
                            } else if (mDetails.getView_count() >= 800000 && mDetails.getView_count() < 900000) {
                                view_count.setText("80W+");
                            } else if (mDetails.getView_count() >= 900000 && mDetails.getView_count() < 1000000) {
                                view_count.setText("90W+");
                            } else if (mDetails.getView_count() >= 1000000) {
                                view_count.setText("100W+");
                            }
                            details_text_yuanjia_item.setText("市场价¥"
                                    + mDetails.getMarket_price() + "元");
                            // The strike-through flag is OR-ed into the existing paint flags, so
                            // the other flags are kept.
                            details_text_yuanjia_item.getPaint().setFlags(
                                    details_text_yuanjia_item.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            recommend_info.setText(mDetails.getRecommend_info());
                            // 行程安排WebView
                            xinchen.Itinerary_loadData(mDetails.getItinerary_url());
                            // The URLs are handed to the fragments created in initView, which
                            // loadData always follows.
                            xuzhi.book_url_loadData(mDetails.getBook_url());
                            tv_chuxing_person.setText("精品小团");

                            // 收藏判断
                            if (mDetails.getIs_like() == 1) {
                                // is_like 1 checks the box and 0 unchecks it; any other value
                                // leaves the box as it is.
                                details_shoucang.setChecked(true);
                            } else if (mDetails.getIs_like() == 0) {
                                details_shoucang.setChecked(false);
                            }
                            // 价格
                            mDetails.getMilevan_price();
                            // The current price is shown with a "¥" prefix and no unit.
                            details_text_xianjia_item.setText("¥"
                                    + mDetails.getMilevan_price());
                            // 旅游资讯栏
                            if (mDetails.getHas_teacher() == 1) {
                                // The panel is shown only when has_teacher is 1, and nothing here
                                // hides it again.
                                yule_Layout.setVisibility(View.VISIBLE);
                            }
                            // 礼品
                            if (mDetails.getGifts().length != 0) {
                                // The gift panel appears only when the gift array is non-empty.
                                liping_Layout.setVisibility(View.VISIBLE);
                                liping_Layout.setVisibility(View.VISIBLE);
                            }
                            // 年龄段
                            age1.setVisibility(View.GONE);
                            age2.setVisibility(View.GONE);
                            age3.setVisibility(View.GONE);
                            age4.setVisibility(View.GONE);
                            age5.setVisibility(View.GONE);
                            age6.setVisibility(View.GONE);
                            age7.setVisibility(View.GONE);
                            // Only indexes 0 to 2 do anything, so at most three gift icons are
                            // shown and extra gifts are ignored; an icon equal to "" hides its
                            // image view.
                            for (int i = 0; i < mDetails.getGifts().length; i++) {
                                switch (i) {
                                    case 0:
                                        if (mDetails.getGifts()[0].getIcon()
                                                .equals("")) {
                                            details_item3_text_image_shop1
                                                    .setVisibility(View.GONE);
                                        } else {
                                            ImageLoader
                                                    .getInstance()
                                                    .displayImage(
                                                            mDetails.getGifts()[0]
                                                                    .getIcon(),
                                                            details_item3_text_image_shop1);
                                        }
                                        break;
                                    case 1:
                                        if (!mDetails.getGifts()[1].getIcon()
                                                .equals("")) {
                                            ImageLoader
                                                    .getInstance()
                                                    .displayImage(
                                                            mDetails.getGifts()[1]
                                                                    .getIcon(),
                                                            details_item3_text_image_shop2);
                                        } else {
                                            details_item3_text_image_shop2
                                                    .setVisibility(View.GONE);
                                        }
                                        break;
                                    case 2:
                                        if (mDetails.getGifts()[2].getIcon()
                                                .equals("")) {
                                            details_item3_text_image_shop3
                                                    .setVisibility(View.GONE);
                                        } else {
                                            ImageLoader
                                                    .getInstance()
                                                    .displayImage(
                                                            mDetails.getGifts()[2]
                                                                    .getIcon(),
                                                            details_item3_text_image_shop3);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // Up to seven age values fill age1 to age7 in order, and the rest stay
                            // hidden; for example, three values show age1 to age3. With eight or
                            // more, only tv_allages is shown.
                            if (mDetails.getNew_ages().length <= 7) {
                                for (int i = 0; i < mDetails.getNew_ages().length; i++) {
                                    switch (i) {
                                        case 0:
                                            age1.setVisibility(View.VISIBLE);
                                            age1.setText(String.valueOf(mDetails.getNew_ages()[0]));
                                            break;
                                        case 1:
                                            age2.setVisibility(View.VISIBLE);
                                            age2.setText(String.valueOf(mDetails.getNew_ages()[1]));
                                            break;
                                        case 2:
                                            age3.setVisibility(View.VISIBLE);
                                            age3.setText(String.valueOf(mDetails.getNew_ages()[2]));
                                            break;
                                        case 3:
                                            age4.setVisibility(View.VISIBLE);
                                            age4.setText(String.valueOf(mDetails.getNew_ages()[3]));
                                            break;
                                        case 4:
                                            age5.setVisibility(View.VISIBLE);
                                            age5.setText(String.valueOf(mDetails.getNew_ages()[4]));
                                            break;
                                        case 5:
                                            age6.setVisibility(View.VISIBLE);
                                            age6.setText(String.valueOf(mDetails.getNew_ages()[5]));
                                            break;
                                        case 6:
                                            age7.setVisibility(View.VISIBLE);
                                            age7.setText(String.valueOf(mDetails.getNew_ages()[6]));
                                            break;
                                    }

                                }
                            } else {
                                tv_allages.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A JSON parse error gives the same toast as a network failure.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "服务器请求失败!",
                                    Toast.LENGTH_SHORT).show();
                        } finally {
                            // This runs after success, an error code or a parse failure alike, so
                            // the dialog never stays open after a response and the page returns to
                            // the top.
                            pDialog.dismiss();
                            scrollview.smoothScrollTo(0, 0);
                        }

                    }

                    // Both overloads cover the handler's failure callbacks, for plain-string and
                    // JSON error bodies, and each shows the toast and closes the dialog.
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        Toast.makeText(getApplicationContext(), "服务器请求失败!",
                                Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }

                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        Toast.makeText(getApplicationContext(), "服务器请求失败!",
                                Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }
                });
    }

    @Override
    public void initHead() {
    }

    @Override
    public void initListener() {
        // These views route their clicks into onClick, which switches on the view id.
        tuqiLayout.setOnClickListener(this);// 立即报名
        // The listener is registered before the first radio child is checked, so that check fires
        // onCheckedChanged and runs the matching fragment transaction.
        rg_tab.setOnCheckedChangeListener(this);
        ((RadioButton) rg_tab.getChildAt(0)).setChecked(true);
        details_fanhui.setOnClickListener(this);// 详情页返回键
        share_url.setOnClickListener(this);// 点击分享按钮
        yule_Layout.setOnClickListener(this);// 跳转到预约
        liping_Layout.setOnClickListener(this);
        text_kefu.setOnClickListener(this);// 跳转到客服

        rl_visa_indo.setOnClickListener(this);
        rl_book_notice.setOnClickListener(this);
        rl_fee_explain.setOnClickListener(this);

        // The CheckBox has already toggled itself when this runs. A logged-out user or an unloaded
        // mDetails resets it to unchecked. Otherwise the request asks for the opposite of the
        // stored is_like, and CollectHttp's callbacks settle the final state.
        details_shoucang.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!UserHolder.getInstance().isLogined()) {
                    Intent intent = new Intent(DetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    details_shoucang.setChecked(false);
                } else if (UserHolder.getInstance().isLogined()) {
                    if (mDetails == null) {
                        details_shoucang.setChecked(false);
                    } else if (mDetails.getIs_like() == 1) {
                        CollectHttp(0);
                    } else {
                        CollectHttp(1);
                    }

                }
            }
        });

        // The buy button and tuqiLayout share the same login check in onClick.
        image_buy.setOnClickListener(this);
        scrollview.setOnScrollListener(this);
    }

    @Override
    public void loadData() {
        // Both requests start at once, and their responses can arrive in any order; they write to
        // different views, so neither depends on the other.
        DetatlsHttp();
        evaluateHttp();
    }

    /**
     * 收藏接口调用
     */
    private void CollectHttp(final int type) {
        // type 1 adds the favourite and 0 removes it; the id and cat_id come from mDetails, so the
        // caller makes sure mDetails is loaded.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("id", mDetails.getId());
        params.put("cat_id", mDetails.getCat_id());
        HttpUtil.post("http://api.travel-app.example/tour/like", params,
                new JsonHttpResponseHandler() {
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        // optInt does not throw, so a response without a "code" key yields 0.
                        int code = response.optInt("code");
                        if (code == 0) {
                            // Storing the new flag makes the next click send the opposite type.
                            mDetails.setIs_like(type);
                            if (type == 1) {
                                details_shoucang.setChecked(true);
                                ToastUtil.showToast(DetailsActivity.this, "收藏成功");
                            } else {
                                details_shoucang.setChecked(false);
                                ToastUtil.showToast(DetailsActivity.this, "取消收藏成功");
                            }
                        } else {
                            // Any non-zero code logs the user out and opens login, and the
                            // checkbox keeps the state it had after the tap.
                            UserHolder.getInstance().loginOut();
                            Intent intent = new Intent(DetailsActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                        }
                    }

                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // The box is put back to its state before the tap: a failed add (type 1)
                        // unchecks it, and a failed removal checks it.
                        if (type == 1) {
                            details_shoucang.setChecked(false);
                        } else {
                            details_shoucang.setChecked(true);
                        }
                    }

                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        // Same restore as above, with a toast that names which action failed.
                        if (type == 1) {
                            details_shoucang.setChecked(false);
                            Toast.makeText(DetailsActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                        } else {
                            details_shoucang.setChecked(true);
                            Toast.makeText(DetailsActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    // 评价接口获取评价列表
    public void evaluateHttp() {
        // The first 100 comments are requested in a single page.
        RequestParams params = new RequestParams();
        params.put("object_id", getId());
        params.put("cat_id", getCat_id());
        params.put("page", 1);
        params.put("limit", 100);
        HttpUtil.get("http://api.travel-app.example/comment/list", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        try {
                            Integer code = response.getInt("code");
                            String msg = response.getString("msg");
                            if (code == 0) {
                                JSONObject data = response
                                        .getJSONObject("data");
                                JSONArray results = data
                                        .getJSONArray("results");
                                // The list is created on the first response and reused afterwards.
                                if (listData == null) {
                                    listData = new ArrayList<MyEvaluate>();
                                }
                                if (page == 1) {
                                    listData.clear();
                                }
                                Gson gson = new Gson();
                                ArrayList<MyEvaluate> listDataTemp = gson
                                        .fromJson(
                                                results.toString(),
                                                new TypeToken<ArrayList<MyEvaluate>>() {
                                                }.getType());
                                listData.addAll(listDataTemp);
                                // The tab label carries the comment count, for example "评价(12)"
                                // after 12 results.
                                radioBtn_pinjia.setText("评价("
                                        + listData.size() + ")");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure nothing changes, so the tab label keeps its layout text.
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                    }

                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                    }
                });
    }

    /**
     * evaluateHttp reads the request ids through these getters.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case hides the other two fragments and shows one before committing; an id outside
        // the three leaves this transaction uncommitted.
        FragmentTransaction trx = getSupportFragmentManager()
                .beginTransaction();
        switch (checkedId) {
            case R.id.raidoBtn_xinchen:// 行程
                trx.hide(xuzhi);
                trx.hide(pinjia);
                trx.show(xinchen).commit();
                break;
            case R.id.radioBtn_xuzhi:// 须知
                trx.hide(xinchen);
                trx.hide(pinjia);
                trx.show(xuzhi).commit();
                break;
            case R.id.radioBtn_pinjia:// 评价
                trx.hide(xinchen);
                trx.hide(xuzhi);
                trx.show(pinjia).commit();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yule_Layout:// 跳转到预约
                Intent intent1 = new Intent(this, YuyueActivity.class);
                // yule_Layout becomes visible only inside a successful detail response, so
                // mDetails is set whenever this click can happen.
                intent1.putExtra("teacher_url",mDetails.getTeacher_url());
                startActivity(intent1);
                break;
            case R.id.text_kefu:
                // The sheet cannot be dismissed by tapping outside; its one item opens the dialer
                // with the number filled in, through ACTION_DIAL, which does not place the call
                // itself.
                new ActionSheetDialog(this).builder()
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem("拨打：400-000-0000", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        startActivity(new Intent(Intent.ACTION_DIAL,
                                                Uri.parse("tel:" + "4000000000")));
                                    }
                                }).show();
                break;
            case R.id.button_buy://预约
                // A logged-in user goes to BuyActivity with the reduced Details record under
                // "mDetails" and isNearby false; Details is null if the detail has not loaded yet.
                if (!UserHolder.getInstance().isLogined()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, BuyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mDetails", Details);
                    intent.putExtra("isNearby", false);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.details_fanhui:// 详情页返回键
                backReturn();
                break;
            case R.id.share_url:// 分享
                if (mDetails != null) {
                    // showSharePopWindow is not declared in this class; it receives the anchor
                    // view, the share URL and two texts built from the title.
                    showSharePopWindow(share_url, mDetails.getShare_url(), "我们想去:" + mDetails.getTitle(), "我们全家准备报名了，你们也一起来吧!");
                }
                break;
            case R.id.tuqiLayout://立即预定
                if (!UserHolder.getInstance().isLogined()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, BuyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mDetails", Details);
                    intent.putExtra("isNearby", false);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.rl_fee_explain://费用说明
                // Each info row opens its non-empty URL in a web page screen through
                // jumpWebActivty, with a fixed title.
                if (mDetails != null) {
                    String fee_url = mDetails.getFee_des_url();
                    if (fee_url != null && !fee_url.equals("")) {
                        jumpWebActivty(fee_url, "费用说明");
                    }
                }
                break;
            case R.id.rl_book_notice://预订须知
                if (mDetails != null) {
                    String book_url = mDetails.getBook_notice_url();
                    if (book_url != null && !book_url.equals("")) {
                        jumpWebActivty(book_url, "预定须知");
                    }
                }
                break;
            case R.id.rl_visa_info:
                if (mDetails != null) {
                    String visa_url = mDetails.getVisa_info_url();
                    if (visa_url != null && !visa_url.equals("")) {
                        jumpWebActivty(visa_url, "签证信息");
                    }
                }
                break;


        }
    }

    @Override
    public void onBackPressed() {
        // Any toast still showing is cancelled, then backReturn finishes the activity, so super is
        // not needed.
        ToastUtil.cancelToast();
        backReturn();
    }

    /**
     * 详情页返回方法
     */
    public void backReturn() {
        // Both the system back key and the header back arrow finish through here, with result code
        // 222 for the caller.
        setResult(222);
        finish();
    }

    private void jumpWebActivty(String url, String title) {
        // BannerDetailActivity reads the "url" and "title" keys from the extras bundle.
        Intent intent = new Intent(DetailsActivity.this, BannerDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //获取到高度,重新计算得到列表距离顶部的距离
        if (hasFocus) {
            // By the time the window gets focus the layout has real sizes, so this is the scroll
            // offset at which ll_center's top meets the bottom of the header; for example, a top
            // of 900 with a 120-pixel header gives 780.
            top = ll_center.getTop() - detail_head.getHeight();
        }
    }

    @Override
    public void onScroll(int scrollY) {
        // The fade range is the carousel height minus the header height; for example, 600 minus
        // 120 gives 480, and scrollY 240 gives a ratio of 0.5 and an alpha of 127.
        int headerHeight = flash_view.getHeight()
                - detail_head.getHeight();
        // Clamping keeps the ratio between 0 and 1, so overscroll below 0 gives alpha 0 and any
        // scroll past the range gives 255.
        float ratio = (float) Math.min(Math.max(scrollY, 0), headerHeight)
                / headerHeight;
        int newAlpha = (int) (ratio * 255);
        headDrawable.setAlpha(newAlpha);
        // The parent checks make each move happen once per crossing of top. removeView must come
        // before addView because a view can have only one parent.
        if (scrollY >= top) {
            if (rg_tab.getParent() != ll_tag_head) {
                ll_center.removeView(rg_tab);
                ll_tag_head.addView(rg_tab);
                ll_tag_head.setVisibility(View.VISIBLE);
            }
        } else {
            if (rg_tab.getParent() == ll_tag_head) {
                ll_tag_head.removeView(rg_tab);
                ll_center.addView(rg_tab);
                ll_tag_head.setVisibility(View.GONE);
            }
        }


    }
}
