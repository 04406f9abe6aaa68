/*
 * Shows one nearby activity's details, filled from a detail request keyed by the "id" and "cat_id"
 * intent extras, with a second request counting its comments for the evaluation tab. The parsed
 * NearbyDetails in mDetails is shared state: the favourite checkbox, share, map and buy handlers
 * all read it, and most of them do nothing or only send the user to login until it has arrived.
 * Three tab fragments share one container and are switched by hiding and showing them. While
 * scrolling, the header background fades in and the tab bar moves between the page body and a
 * pinned strip at the top. The map view's lifecycle calls are forwarded from the activity.
 */
package com.milevan.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.MyScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.bean.GroupBook;
import com.milevan.bean.MyDetails;
import com.milevan.bean.MyEvaluate;
import com.milevan.bean.NearbyDetails;
import com.milevan.custom.FlashView;
import com.milevan.custom.dialog.ActionSheetDialog;
import com.milevan.custom.horizontallistview.HorizontalListView;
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

public class NearbyDetailsActivity extends BaseFragmentActivity implements View.OnClickListener,
        MyScrollView.OnScrollListener {
    private static final String TAG = LogUtil.makeLogTag(LookOverLocationActivity.class);
    private ImageView details_fanhui_qinzi;
    private ImageView details_fanhui;// 返回按钮
    private ImageView shar_url_qinzi;// 分享按钮
    private CheckBox details_shoucang_qinzi;// 收藏
    private FlashView flash_view;
    private Bundle bundleb;
    private Context context;
    private TextView zi_xun;
    /**
     * Parsed detail response; stays null until the detail request succeeds, and every handler that
     * needs it must cope with that.
     */
    private NearbyDetails mDetails;
    /**
     * Booking data derived from mDetails and handed to BuyActivity as the "mDetails" extra.
     */
    private MyDetails details;
    private FragmentManager manager;
    private TextView details_text_title_item;
    private TextView from_city;
    private  TextView details_view_count_qinzi;//浏览次数

    private TextView to_city;
    private Button image_buy;
    private TextView recommend_info;
    private TextView travel_days;
    private TextView details_text_yuanjia_item;
    private TextView tuanqi;
    private MapView mMapView;
    private ImageView iv_map;
    private BaiduMap mBaiduMap;
    private HorizontalListView listview;

    private TextView details_text_xianjia_item;
    private TextView details_text_xianjia_qinzi1;
    private RadioGroup rg_tab;
    private TextView model_type_str;
    private TextView text_zhoubian_time;
    private TextView text_mudidi_content;
    private LatLng myLatLng;
    private LatLng workLatLng;
    private LatLng companyLatLng;
    private double lat;
    private double lng;
    private TextView tv_allages;
    private TextView age1, age2, age3, age4, age5, age6, age7;
    private RelativeLayout map_Layout;
    private Marker mMarkerA;
    private InfoWindow mInfoWindow;
    /**
     * Marker bitmap created with the activity and recycled in onDestroy, so it must not be used
     * after that.
     */
    BitmapDescriptor bdgcoding = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    private int home_page, cat_id;
    private LinearLayout rl_baoming;
    private double start_lat;
    private double start_lnt;
    private String cityStr;
    private String endName;
    private String strartName;
    /**
     * Never changed from 1, so each comment-list response replaces the earlier list rather than
     * adding to it.
     */
    private int page = 1;
    /**
     * Activity id from the "id" intent extra (0 when absent); it keys both the detail and the
     * comment requests.
     */
    private int id;
    private LinearLayout ll_tag_head;
    private View detail_head;
    private LinearLayout ll_center;
    private MyScrollView scrollView;
    private String Tag = "详情页行程";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_details);
        // The sign-up bar stays hidden until a detail response arrives; a failed request leaves it
        // hidden.
        rl_baoming = (LinearLayout) findViewById(R.id.rl_baoming);
        rl_baoming.setVisibility(View.GONE);
        Intent intent = getIntent();
        // id and cat_id must be read before loadData, because both requests send them.
        id = intent.getIntExtra("id", 0);
        cat_id = intent.getIntExtra("cat_id", 0);
        initView();
        initListener();
        loadData();
    }

    @Override
    public void initHead() {

    }

    @Override
    public void initView() {
        flash_view = (FlashView) findViewById(R.id.details_title_qinzi);
        map_Layout = (RelativeLayout) findViewById(R.id.map_Layout);// 地图
        iv_map = (ImageView) findViewById(R.id.iv_map);
        text_zhoubian_time = (TextView) findViewById(R.id.text_zhoubian_time);
        text_mudidi_content = (TextView) findViewById(R.id.text_mudidi_content);
        zi_xun = (TextView) findViewById(R.id.zi_xun);
        // 标题
        recommend_info = (TextView) findViewById(R.id.details_text_recommend_qingzi);
        details_text_title_item = (TextView) findViewById(R.id.details_text_title_qoinzi);
        details_view_count_qinzi= (TextView) findViewById(R.id.details_view_count_qinzi);
        details_text_xianjia_qinzi1 = (TextView) findViewById(R.id.details_text_xianjia_qinzi1);
        details_text_xianjia_item = (TextView) findViewById(R.id.details_text_xianjia_qinzi);
        details_text_yuanjia_item = (TextView) findViewById(R.id.details_text_yuanjia_qinzi);

        model_type_str = (TextView) findViewById(R.id.text_model_qinzi);
        // 年龄段显示的布局
        age1 = (TextView) findViewById(R.id.text_age1_qinzi);
        age2 = (TextView) findViewById(R.id.text_age2_qinzi);
        age3 = (TextView) findViewById(R.id.text_age3_qinzi);
        age4 = (TextView) findViewById(R.id.text_age4_qinzi);
        age5 = (TextView) findViewById(R.id.text_age5_qinzi);
        age6 = (TextView) findViewById(R.id.text_age6_qinzi);
        age7 = (TextView) findViewById(R.id.text_age7_qinzi);
        tv_allages = (TextView) findViewById(R.id.tv_allages);
        details_fanhui_qinzi = (ImageView) findViewById(R.id.details_fanhui_qinzi);
        shar_url_qinzi = (ImageView) findViewById(R.id.shar_url_qinzi);
        details_shoucang_qinzi = (CheckBox) findViewById(R.id.details_shoucang_qinzi);
        // 设置片段
        tese = new TeSeframent();
        xinchen = new XinChengFrament();
        xuzhi = new XiuZhiFragment();
        pinjia = new PinJiaFragment();
        radioBtn_tese = (RadioButton) findViewById(R.id.radioBtn_tese_qingzi);
        radioBtn_xuzhi = (RadioButton) findViewById(R.id.radioBtn_xuzhi_qingzi);
        radioBtn_pinjia = (RadioButton) findViewById(R.id.radioBtn_pinjia);
        image_buy = (Button) findViewById(R.id.buy_qinzi);
        scrollView = (MyScrollView) findViewById(R.id.scrollview);
        detail_head = findViewById(R.id.nearBy_detail_head);

        ll_tag_head = (LinearLayout) findViewById(R.id.nearby_ll);
        ll_center = (LinearLayout) findViewById(R.id.ll_center);
        rg_tab = (RadioGroup) findViewById(R.id.nearBy_rg_tab);

        // The header starts fully transparent and onScroll raises its alpha as the banner scrolls
        // away.
        headDrawable = detail_head.getBackground();
        headDrawable.setAlpha(0);
        // The three fragments are added to the same container only once, and only tese is visible.
        // The tab listener then switches between them with hide and show, so each fragment keeps
        // its loaded content.
        // Fragments restored after the screen was recreated go first, so only the new ones show.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            restored.remove(f);
        }
        restored.commit();
        getSupportFragmentManager().beginTransaction().add(R.id.main_fram_details_qinzi, tese)
                .add(R.id.main_fram_details_qinzi, xuzhi).add(R.id.main_fram_details_qinzi, pinjia).hide(pinjia)
                .hide(xuzhi).show(tese).commit();
        // This map view is created in code and is not placed in the layout; the lifecycle
        // overrides below forward to it, so it must exist before onPause, onResume or onDestroy
        // run.
        mMapView = new MapView(this);
    }

    private FragmentTransaction ft;

    @Override
    public void initListener() {
        // The direction comes from mDetails' is_like, not from the checkbox's own toggled state:
        // liked sends type 0 (remove), anything else sends type 1 (add). The box is set at once to
        // the expected result, and CollectHttp confirms it or sets it back.
        details_shoucang_qinzi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Not logged in: open login and undo the checkbox's own toggle so it does not show
                // a favourite that was never sent.
                if (!UserHolder.getInstance().isLogined()) {
                    Intent intent = new Intent(NearbyDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // 未登录后收藏项取消
                    details_shoucang_qinzi.setChecked(false);
                } else if (mDetails == null) {
                    // Details not loaded yet, so there is no id to send; the toggle is undone.
                    details_shoucang_qinzi.setChecked(false);
                } else if (UserHolder.getInstance().isLogined()) {
                    if (mDetails.getIs_like().intValue() == 1) {
                        CollectHttp(0);
                        // 设置是否选中
                        details_shoucang_qinzi.setChecked(false);
                    } else {
                        CollectHttp(1);
                        // 设置是否选中
                        details_shoucang_qinzi.setChecked(true);
                    }
                }
            }
        });

        image_buy.setOnClickListener(this);
        iv_map.setOnClickListener(this);
        map_Layout.setOnClickListener(this);
        zi_xun.setOnClickListener(this);
        details_fanhui_qinzi.setOnClickListener(this);
        shar_url_qinzi.setOnClickListener(this);
        rg_tab.setOnCheckedChangeListener(rblistener);
        scrollView.setOnScrollListener(this);

    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        cityStr = intent.getStringExtra("startLocation");
        start_lat = intent.getDoubleExtra("startLnt_lat", 0);
        start_lnt = intent.getDoubleExtra("startLnt_lon", 0);
        NearbyDetatlsHttp();
        evaluateHttp();

    }

    /**
     * Sends a favourite change for the loaded activity: type 1 adds, 0 removes, together with
     * mDetails' id and the intent's cat_id. mDetails must be non-null. On success the new type is
     * stored as is_like, so the next click goes the other way. A non-zero code is treated as an
     * expired login, and a network failure puts the checkbox back to its state before the attempt.
     */
    private void CollectHttp(final int type) {
        RequestParams params = new RequestParams();
        params.put("type", type);// 类型
        params.put("id", mDetails.getId());// 活动id
        params.put("cat_id", cat_id);// 分类
        HttpUtil.post("http://api.travelapp.example/tour/like", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A missing "code" reads as 0 through optInt, which counts as success.
                int code = response.optInt("code");
                if (code == 0) {
                    mDetails.setIs_like(type);
                    if (type == 1) {
                        details_shoucang_qinzi.setChecked(true);
                        ToastUtil.showToast(NearbyDetailsActivity.this, "收藏成功");
                    } else {
                        details_shoucang_qinzi.setChecked(false);
                        ToastUtil.showToast(NearbyDetailsActivity.this, "取消收藏成功");
                    }
                } else {// 需要登录
                    // Any non-zero code logs the user out locally and opens login; the checkbox
                    // keeps whatever the click handler set.
                    UserHolder.getInstance().loginOut();
                    Intent intent = new Intent(NearbyDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Puts the checkbox back to its state before the attempt: a failed add unchecks it
                // and a failed remove checks it. The JSON-error overload below does the same.
                if (type == 1) {
                    details_shoucang_qinzi.setChecked(false);
                    Toast.makeText(NearbyDetailsActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                } else {
                    details_shoucang_qinzi.setChecked(true);
                    Toast.makeText(NearbyDetailsActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (type == 1) {
                    details_shoucang_qinzi.setChecked(false);
                    Toast.makeText(NearbyDetailsActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                } else {
                    details_shoucang_qinzi.setChecked(true);
                    Toast.makeText(NearbyDetailsActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private Intent intent;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.details_fanhui_qinzi:
                backReturn();
                break;

            case R.id.shar_url_qinzi:
                // Sharing needs the share URL and title, so it is skipped until the details have
                // loaded.
                if (mDetails == null) {
                    break;
                }
                showSharePopWindow(shar_url_qinzi, mDetails.getShare_url(),
                        "我们想去:" + mDetails.getTitle(), "我们全家准备报名了，你们也一起来吧!");
                break;

            // The map image and the map layout both open the location screen with the activity's
            // coordinates and address, plus the start location and coordinates received in
            // loadData.
            case R.id.iv_map: {
                Intent intent = new Intent(this, LookOverLocationActivity.class);
                intent.putExtra("Lat", mDetails.getLat());
                intent.putExtra("Lon", mDetails.getLon());
                intent.putExtra("location", mDetails.getAddress());
                intent.putExtra("startLocation", cityStr);
                intent.putExtra("startLnt_lat", start_lat);
                intent.putExtra("startLnt_lon", start_lnt);
                startActivity(intent);
                break;
            }
            case R.id.map_Layout: {
                Intent intent = new Intent(this, LookOverLocationActivity.class);
                intent.putExtra("Lat", mDetails.getLat());
                intent.putExtra("Lon", mDetails.getLon());
                intent.putExtra("location", mDetails.getAddress());
                intent.putExtra("startLocation", cityStr);
                intent.putExtra("startLnt_lat", start_lat);
                intent.putExtra("startLnt_lon", start_lnt);
                startActivity(intent);
                break;
            }
            case R.id.zi_xun:
                // Shows a one-item sheet that cannot be cancelled by touching outside; picking it
                // opens the dialer with the number already filled in, without placing the call.
                new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem("拨打：400-555-0100", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // 拨打客户咨询电话
                                startActivity(new Intent("android.intent.action.DIAL",
                                        Uri.parse("tel:" + "4005550100")));
                            }
                        }).show();
                break;
            case R.id.buy_qinzi:
                // Buying requires login and loaded details, and then depends on both VIP flags:
                // VIP user with VIP activity goes to BuyActivity, non-VIP user with VIP activity
                // goes to the membership screen, and a non-VIP activity goes to BuyActivity for
                // anyone. Any other combination of values does nothing.
                if (!UserHolder.getInstance().isLogined()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else if (mDetails != null) {
                    if ((UserHolder.getInstance().getLoginUser().getIs_vip().intValue() == 1)
                            && (mDetails.getIs_vip().intValue() == 1)) {// 已登录，用户是VIP，活动是VIP
                        Intent intent = new Intent(this, BuyActivity.class);
                        Bundle bundle = new Bundle();

                        // Passes the derived MyDetails booking object, not the raw NearbyDetails.
                        bundle.putSerializable("mDetails", details);
                        intent.putExtra("isNearby", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if ((UserHolder.getInstance().getLoginUser().getIs_vip().intValue() == 0)
                            && (mDetails.getIs_vip().intValue() == 1)) {//已登录，用户不是VIP，活动是VIP
                        Intent intent = new Intent(this, MemberShipActivity.class);
                        startActivity(intent);
                    } else if (mDetails.getIs_vip().intValue() == 0) {//已登录，活动不是VIP
                        Intent intent = new Intent(this, BuyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mDetails", details);
                        intent.putExtra("isNearby", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the activity by id and fills the whole page from the response. It also builds the
     * booking data and static map, and passes content URLs to the tab fragments. A JSONException
     * is only printed, and a failure leaves the page empty with the sign-up bar hidden.
     */
    private void NearbyDetatlsHttp() {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpUtil.get("http://api.travelapp.example/huodong/detail", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Integer code = response.getInt("code");
                    String msg = response.getString("msg");
                    JSONObject data = response.getJSONObject("data");
                    Gson gson = new Gson();
                    // The response's "code" and "msg" are read but not checked; the "data" object
                    // must be present or getJSONObject throws.
                    mDetails = gson.fromJson(data.toString(), new TypeToken<NearbyDetails>() {
                    }.getType());
                    LinkedList<String> imageUrls = new LinkedList<String>();
                    // Every gallery URL is added to the banner; a gallery with no entries leaves
                    // the banner untouched.
                    for (int j = 0; j < mDetails.getGallery().length; j++) {
                        imageUrls.add(mDetails.getGallery()[j]);
                        flash_view.setImageUris(imageUrls);
                    }

                    // 设置是否收藏
                    if (mDetails.getIs_like().intValue() == 1) {
                        details_shoucang_qinzi.setChecked(true);
                    } else if (mDetails.getIs_like().intValue() == 0) {
                        details_shoucang_qinzi.setChecked(false);
                    }
                    // Builds a one-entry booking calendar from this activity: its price, the date
                    // part of its start date, its capacity and its participant count.
                    details = new MyDetails();
                    ArrayList<GroupBook> groupBooks = new ArrayList<GroupBook>();
                    GroupBook book = new GroupBook();
                    book.setAdult_price(mDetails.getMilevan_price());
                    // Keeps the first ten characters, so a value like "2020-05-01 09:00:00"
                    // becomes "2020-05-01". The start date must have at least ten characters.
                    String date = mDetails.getStart_date().substring(0, 10);
                    book.setDate(date);
                    book.setNum(String.valueOf(mDetails.getNum()));
                    book.setPart_num(String.valueOf(mDetails.getPart_num()));
                    groupBooks.add(book);
                    details.setCalendar(groupBooks);
                    details.setId(mDetails.getId());
                    details.setCat_id(mDetails.getCat_id());
                    // Only workLatLng is set from the response; the map image itself is built from
                    // mDetails directly in initMap.
                    workLatLng = new LatLng(mDetails.getLat(), mDetails.getLon());
                    initMap();
                    // Counts under 100000 are shown as they are. Larger counts fall into
                    // 100000-wide bands labelled by tens, up to "100W+". For example, 256000 falls
                    // in the 200000 to 300000 band and shows "20W+".
                    if(mDetails.getView_count()<100000){
                        details_view_count_qinzi.setText(mDetails.getView_count()+"");
                    }else if(mDetails.getView_count()>=100000&&mDetails.getView_count()<200000){
                        details_view_count_qinzi.setText("10W+");
                    }else if(mDetails.getView_count()>=200000&&mDetails.getView_count()<300000){
                        details_view_count_qinzi.setText("20W+");
                    }else if(mDetails.getView_count()>=300000&&mDetails.getView_count()<400000){
                        details_view_count_qinzi.setText("30W+");
                    }else if(mDetails.getView_count()>=400000&&mDetails.getView_count()<500000){
                        details_view_count_qinzi.setText("40W+");
                    }else if(mDetails.getView_count()>=500000&&mDetails.getView_count()<600000){
                        details_view_count_qinzi.setText("50W+");
                    }else if(mDetails.getView_count()>=600000&&mDetails.getView_count()<700000){
                        details_view_count_qinzi.setText("60W+");
                    }else if(mDetails.getView_count()>=700000&&mDetails.getView_count()<800000){
                        details_view_count_qinzi.setText("70W+");
                    }else if(mDetails.getView_count()>=800000&&mDetails.getView_count()<900000){
                        details_view_count_qinzi.setText("80W+");
                    }else if(mDetails.getView_count()>=900000&&mDetails.getView_count()<1000000){
                        details_view_count_qinzi.setText("90W+");
                    }else if (mDetails.getView_count()>=1000000){
                        details_view_count_qinzi.setText("100W+");
                    }
                    details_text_title_item.setText(mDetails.getTitle() + " ");
                    model_type_str.setText(mDetails.getModel_type_str());
                    details_text_yuanjia_item.setText("市场价¥" + mDetails.getMarket_price() + "元");
                    // ORs the strike-through flag into the existing paint flags, so other paint
                    // settings are kept and the market price appears crossed out.
                    details_text_yuanjia_item.getPaint().setFlags(details_text_yuanjia_item.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 在TextView上加横线
                    recommend_info.setText(mDetails.getRecommend_info());
                    text_zhoubian_time.setText(mDetails.getEnd_date());
                    text_mudidi_content.setText(mDetails.getAddress());
                    // The feature and itinerary tabs get their page URLs here; the evaluation tab
                    // gets only its count from evaluateHttp.
                    tese.TseloadData(mDetails.getFeature_url());
                    xuzhi.book_url_loadData(mDetails.getItinerary_url());
                    // is_third 为 1 时只显示报名布局
                    if (mDetails.getIs_third().intValue() == 1) {
                        rl_baoming.setVisibility(View.VISIBLE);
                        image_buy.setVisibility(View.GONE);// 隐藏立即购买
                        // 报名接单布局居中
                        rl_baoming.setGravity(Gravity.CENTER_HORIZONTAL);
                    } else {
                        // Both branches show the sign-up bar; the third-party case also hides the
                        // buy button and centres what remains.
                        rl_baoming.setVisibility(View.VISIBLE);
                    }
                    // A price of 0 hides the second price label and shows "免费" in orange;
                    // otherwise the price gets a "¥" prefix, for example 58 becomes "¥58".
                    if (mDetails.getMilevan_price().intValue() == 0) {
                        details_text_xianjia_qinzi1.setVisibility(View.GONE);
                        details_text_xianjia_item.setText("免费");
                        details_text_xianjia_item.setTextColor(getResources().getColor(R.color.orging)); // 设置价格颜色为橙色
                    } else {
                        details_text_xianjia_item.setText("¥" + mDetails.getMilevan_price());
                    }

                    // 年龄段显示
                    age1.setVisibility(View.GONE);
                    age2.setVisibility(View.GONE);
                    age3.setVisibility(View.GONE);
                    age4.setVisibility(View.GONE);
                    age5.setVisibility(View.GONE);
                    age6.setVisibility(View.GONE);
                    age7.setVisibility(View.GONE);
                    // Up to seven ages each fill one label in order, and unused labels stay
                    // hidden; three ages show only age1 to age3. More than seven hides all of them
                    // and shows the single all-ages label instead.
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

                                default:
                                    break;
                            }

                        }
                    } else {
                        tv_allages.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }
        });
    }


    private ArrayList<MyEvaluate> listData;

    /**
     * Requests the first 100 comments for this activity and shows their count on the evaluation
     * tab. Because page stays 1, each success clears the list before adding the new results; for
     * example, 12 results give "评价(12)". A non-zero code or a failure leaves the label unchanged.
     */
    public void evaluateHttp() {
        RequestParams params = new RequestParams();
        // getId and getCat_id return the values read from the intent in onCreate.
        params.put("object_id", getId());
        params.put("cat_id", getCat_id());
        params.put("page", 1);//设置显示1页
        params.put("limit", 100);//设置显示100条
        HttpUtil.get("http://api.travelapp.example/comment/list", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Integer code = response.getInt("code");
                    String msg = response.getString("msg");
                    if (code == 0) {
                        JSONObject data = response.getJSONObject("data");
                        JSONArray results = data.getJSONArray("results");
                        // The list is created lazily on the first successful response.
                        if (listData == null) {
                            listData = new ArrayList<MyEvaluate>();
                        }
                        if (page == 1) {
                            listData.clear();
                        }
                        Gson gson = new Gson();
                        ArrayList<MyEvaluate> listDataTemp = gson.fromJson(results.toString(),
                                new TypeToken<ArrayList<MyEvaluate>>() {
                                }.getType());

                        listData.addAll(listDataTemp);

                        radioBtn_pinjia.setText("评价(" + listData.size() + ")");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }
        });
    }


    /**
     * 评价标签
     */
    private RadioButton radioBtn_pinjia;

    /**
     * 特色
     */
    private TeSeframent tese;

    /**
     * 行程
     */
    private XinChengFrament xinchen;

    /**
     * 须知
     */
    private XiuZhiFragment xuzhi;

    /**
     * 评价
     */
    private PinJiaFragment pinjia;
    /**
     * 片段选择
     */
    private RadioButton radioBtn_xuzhi;
    private RadioButton radioBtn_tese;
    private RadioButton raidoBtn_xinchen;

    /**
     * 设置片段选择监听
     */
    RadioGroup.OnCheckedChangeListener rblistener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each case hides the other two fragments and shows the chosen one in one transaction,
            // so exactly one tab is visible and all three keep their loaded state.
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            switch (checkedId) {
                case R.id.radioBtn_tese_qingzi:
                    trx.hide(xuzhi);
                    trx.hide(pinjia);
                    trx.show(tese).commit();
                    break;
                case R.id.radioBtn_xuzhi_qingzi:
                    trx.hide(tese);
                    trx.hide(pinjia);
                    trx.show(xuzhi).commit();
                    break;
                case R.id.radioBtn_pinjia:
                    trx.hide(xuzhi);
                    trx.hide(tese);
                    trx.show(pinjia).commit();
                    break;
            }

        }
    };



    @Override
    protected void onPause() {
        // Forwards lifecycle calls to the map view as its library requires; this needs initView to
        // have created mMapView.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
        // Recycled after the activity is torn down; the marker bitmap must not be used after this
        // point.
        bdgcoding.recycle();
    }

    /**
     * 初始化地图显示
     */
    private void initMap() {

        // Loads a 600 by 240 static map image at zoom 15 into iv_map, centred on and marked at the
        // activity. The static-map request takes longitude before latitude.
        ImageLoader.getInstance().displayImage(
                "http://api.map.baidu.com/staticimage?center=" + mDetails.getLon() + "," + mDetails.getLat()
                        + "&width=600&height=240&zoom=15&markers=" + mDetails.getLon() + "," + mDetails.getLat()
                        + "&markerStyles=l,A|m,B|l,C|l,D|m,E|,|l,G|m,H", iv_map);

    }


    /**
     * Read by evaluateHttp as the comment request's object_id.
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


    /**
     * Besides storing cat_id, this attaches a checked-change listener that sends an add when the
     * box becomes checked and a remove when it becomes unchecked. After this, every setChecked
     * call in this class that changes the state also triggers a request.
     */
    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
        details_shoucang_qinzi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CollectHttp(1);
                } else {
                    CollectHttp(0);
                }

            }

        });
    }

    @Override
    public void onBackPressed() {
        backReturn();
    }

    public void backReturn() {
        // Result code 222 is returned to the caller both for the header back button and for the
        // system back key, since onBackPressed also calls this method.
        setResult(222);
        this.finish();
    }
    /**
     * The header background, faded by onScroll; its alpha is set to 0 in initView.
     */
    private Drawable headDrawable;
    private int top;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Taken once the window has focus, because before that the views have no layout and
            // getTop and getHeight return 0. It is the scroll offset at which the tab bar's top
            // reaches the bottom of the header.
            top = ll_center.getTop() - detail_head.getHeight();
        }
    }

    @Override
    public void onScroll(int scrollY) {
        // The fade covers the banner height minus the header height. For example, with a 600 px
        // banner and a 150 px header the range is 450; scrollY 225 gives a ratio of 0.5 and alpha
        // 127. Negative scroll counts as 0, and anything beyond the range stays at 255.
        int headerHeight = flash_view.getHeight() - detail_head.getHeight();
        float ratio = (float) Math.min(Math.max(scrollY, 0), headerHeight) / headerHeight;
        int newAlpha = (int) (ratio * 255);
        headDrawable.setAlpha(newAlpha);
        // Once the body's tab bar would pass under the header, it is moved into the pinned strip;
        // scrolling back above that point returns it to the body.
        if (scrollY >= top) {
            // The parent check stops the tab bar from being moved again on each scroll event; a
            // view that already has a parent cannot be added to another one.
            if (rg_tab.getParent() != ll_tag_head) {
                ll_center.removeView(rg_tab);
                ll_tag_head.addView(rg_tab);
                ll_tag_head.setVisibility(View.VISIBLE);
            }
        } else {
            if (rg_tab.getParent() == ll_tag_head) {
                ll_tag_head.removeView(rg_tab);
                // addView without an index puts the tab bar back as the last child of ll_center.
                ll_center.addView(rg_tab);
                ll_tag_head.setVisibility(View.GONE);
            }
        }
    }
}
