/*
 * Shows the home screen: a banner carousel, category tiles, a paged list of recommended products
 * inside a pull-to-refresh scroll view, and a header whose background fades in as the user
 * scrolls. onActivityCreated fixes the call order: position starts the location client, initView
 * looks up views through the activity, initListener wires clicks and paging, loadData fires the
 * banner and first-page requests, and backTop installs the scroll handler. Location callbacks
 * update the departure city and coordinates that the category tiles pass on. The HTTP callbacks
 * fill bannerlist and listData, which the carousel and list click handlers index by position.
 */
package com.milevan.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollViewWithFloatTop;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.milevan.R;
import com.milevan.adapter.ProductAdapter;
import com.milevan.bean.Banner;
import com.milevan.bean.Homepage;
import com.milevan.custom.CustomListView;
import com.milevan.custom.FlashView;
import com.milevan.custom.dialog.ActionSheetDialog;
import com.milevan.ui.base.BaseFragment;
import com.milevan.util.HttpUtil;
import com.milevan.util.LogUtil;
import com.milevan.util.PrefUtils;
import com.milevan.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFragment extends BaseFragment implements View.OnClickListener,MyScrollView.OnScrollListener,BDLocationListener,OnGetGeoCoderResultListener {
    private static final String TAG = LogUtil.makeLogTag(HomePageFragment.class);

    private LinearLayout main_header_cont;
    private LinearLayout ll_overseas, ll_inland, ll_ambitus, linear_camps, ll_study, ll_member;
    private ImageView overseas, inland, ambitus, camps, broad, member,iv_left_title;
    private PullToRefreshScrollViewWithFloatTop sv_main;
    private ImageButton ib_back_top;
    private FlashView flash_view;
    private CustomListView mylist;
    private EditText my_seach_home_page;
    private TextView btn_left;
    /**
     * Page number for the recommendation request. It starts at 1 and is reset to 1 on load and on
     * pull-down. Pull-up raises it while hasMore holds, and a failed request steps it back so the
     * same page is asked for again.
     */
    private Integer page = 1;
    /**
     * Set from the server's hasMore flag on each successful page. While it is false, pull-up only
     * ends the refresh and shows a last-page toast.
     */
    private Boolean hasMore = true;
    private ProductAdapter adapter;
    /**
     * The same list instance is handed to ProductAdapter, so it is cleared and appended in place
     * rather than replaced; item clicks read from it by position.
     */
    private ArrayList<Homepage> listData;
    private AlphaAnimation alphaAnimationIn, alphaAnimationOut;
    /**
     * Replaced on every successful banner response. Carousel clicks index into it, so its order
     * must match the image URLs given to flash_view.
     */
    private ArrayList<Banner> bannerlist;
    //合并广告位
    private Drawable mActionBarBackgroundDrawable;

    //定位使用
    private GeoCoder mSearch;
    private LocationClient mLocClient;
    private LatLng startLnt;

    /**
     * Departure city passed to ClassifyActivity. It holds a placeholder until a location fix or
     * reverse geocode replaces it, and it becomes a failure text when reverse geocoding returns no
     * address.
     */
    private String cittyStr="尚未定位";
    /**
     * Boxed, so they stay null until onReceiveLocation has run; only the nearby category passes
     * them on.
     */
    private Double latitude,longitude;  //纬度//经度

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_content, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        position();
        // initView must run before initListener and backTop, which dereference the views it
        // assigns.
        initView();
        initListener();
        loadData();
        backTop();
    }

    /**
     * The client uses the application context, so it is not tied to the activity. It is held in a
     * field and stopped when the view is destroyed.
     */
    private void position() {
        // The geocoder is created before the client starts because onReceiveLocation calls
        // reverseGeoCode on it for every fix.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mLocClient = new LocationClient(getActivity().getApplicationContext());
        mLocClient.registerLocationListener(this); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 600000 ms, that is every ten minutes, so onReceiveLocation and the
        // reverse geocode repeat at that interval.
        option.setScanSpan(600000);
        // Asks for address data so that BDLocation.getCity has a value before reverse geocoding
        // completes.
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters before stopping and nulls each field, so a repeated call skips the cleanup.
        // The geocoder is destroyed after the client, because the client's callback is the one
        // that uses it.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(this);
            mLocClient.stop();
            mLocClient = null;
        }
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
    }

    private void backTop() {
        sv_main.setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScroll(int scrollY) {
                int headerHeight = flash_view.getHeight()
                        - main_header_cont.getHeight();
                // Clamps scrollY into 0..headerHeight and scales it to 0..255. With a 400 px
                // carousel and a 100 px header, headerHeight is 300, so scrollY 150 gives ratio
                // 0.5 and alpha 127, -20 gives 0, and 500 gives 255. If the two heights are equal
                // the float division is 0/0, which is NaN, and the int cast yields 0.
                float ratio = (float) Math.min(Math.max(scrollY, 0), headerHeight) / headerHeight;
                int newAlpha = (int) (ratio * 255);
                mActionBarBackgroundDrawable.setAlpha(newAlpha);
                // The back-to-top button appears once the scroll passes twice the display height,
                // for example 3840 px on a 1920 px tall screen, and hides again below that. The
                // visibility checks keep the fade from restarting on every scroll event.
                if (scrollY >= getActivity().getWindowManager().getDefaultDisplay().getHeight() * 2) {
                    //当滑到到某一高度显示返回顶部按钮
                    if (ib_back_top.getVisibility() == View.GONE) {
                        ib_back_top.startAnimation(alphaAnimationOut);
                        ib_back_top.setVisibility(View.VISIBLE);
                    }
                } else if (scrollY < getActivity().getWindowManager().getDefaultDisplay().getHeight() * 2) {
                    //如果向上滚动小于第一屏，查看按钮是否显示，如果显示，隐藏
                    if (ib_back_top.getVisibility() == View.VISIBLE) {
                        ib_back_top.startAnimation(alphaAnimationIn);
                        ib_back_top.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        // Views are looked up through the activity, so the fragment's layout must already be
        // attached, which holds once onActivityCreated runs.
        btn_left=(TextView) getActivity().findViewById(R.id.btn_left);
        sv_main = (PullToRefreshScrollViewWithFloatTop) getActivity().findViewById(R.id.sv_main);
        flash_view = (FlashView) getActivity().findViewById(R.id.flash_view);
        mylist = (CustomListView) getActivity().findViewById(R.id.mylist);
        my_seach_home_page = (EditText) getActivity().findViewById(R.id.my_seach_home_page);
        ll_overseas = (LinearLayout) getActivity().findViewById(R.id.ll_overseas);
        ll_inland = (LinearLayout) getActivity().findViewById(R.id.ll_inland);
        ll_ambitus = (LinearLayout) getActivity().findViewById(R.id.ll_ambitus);
        linear_camps = (LinearLayout) getActivity().findViewById(R.id.linear_camps);
        ll_study = (LinearLayout) getActivity().findViewById(R.id.ll_study);
        ll_member = (LinearLayout) getActivity().findViewById(R.id.ll_member);
        main_header_cont = (LinearLayout) getActivity().findViewById(R.id.main_header_cont);
        //合并广告位
        mActionBarBackgroundDrawable = getResources().getDrawable(R.color.white).mutate();
        mActionBarBackgroundDrawable.setAlpha(0);
        main_header_cont.setBackgroundDrawable(mActionBarBackgroundDrawable);
        //特殊活动的判断
        if(PrefUtils.getString(getActivity(),"myLayoutTheme","default").equals("NewYear")){
            
            // In the NewYear theme the header gets a solid colour and the left button and tile
            // icons are swapped. The preference defaults to "default", so when no value is stored
            // the normal look is kept.
            main_header_cont.setBackgroundColor(getResources().getColor(R.color.red_nian));
            btn_left.setTextColor(getResources().getColor(R.color.red_nian_text));
            Drawable img_btn_left=getResources().getDrawable(R.drawable.nian_zixun);
            // 必须设置图片大小，否则不显示
            img_btn_left.setBounds(0, 0, img_btn_left.getMinimumWidth(), img_btn_left.getMinimumHeight());
            btn_left.setCompoundDrawables(img_btn_left, null, null, null);
            overseas = (ImageView) getActivity().findViewById(R.id.overseas);
            inland = (ImageView) getActivity().findViewById(R.id.inland);
            ambitus = (ImageView) getActivity().findViewById(R.id.ambitus);
            camps = (ImageView) getActivity().findViewById(R.id.Camps);
            broad = (ImageView) getActivity().findViewById(R.id.broad);
            member = (ImageView) getActivity().findViewById(R.id.member);
            iv_left_title=(ImageView) getActivity().findViewById(R.id.iv_left_title);
            //设置图片
            overseas.setImageDrawable(getResources().getDrawable(R.drawable.nian_jingwai));
            inland.setImageDrawable(getResources().getDrawable(R.drawable.nian_guonei));
            ambitus.setImageDrawable(getResources().getDrawable(R.drawable.nian_zhoubian));
            camps.setImageDrawable(getResources().getDrawable(R.drawable.nian_xialinying));
            broad.setImageDrawable(getResources().getDrawable(R.drawable.nian_youxue));
            member.setImageDrawable(getResources().getDrawable(R.drawable.nian_member));
            iv_left_title.setImageDrawable(getResources().getDrawable(R.drawable.left_title_nian));
        }
        ib_back_top = (ImageButton) getActivity().findViewById(R.id.ib_back_top);
        // Both animations are loaded once here and reused by backTop and onClick each time the
        // button is shown or hidden.
        alphaAnimationIn = (AlphaAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_back_top_in);
        alphaAnimationOut = (AlphaAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_back_top_out);
    }

    @Override
    public void loadData() {
        // The banner and page-one requests run in parallel. page is reset before the recommend
        // call so that the request asks for page 1 and its callback clears listData.
        getHomePageBanner();
        page = 1;
        getHomePageRecommend();
    }

    @Override
    public void initListener() {
        btn_left.setOnClickListener(this);
        my_seach_home_page.setOnClickListener(this);
        ll_overseas.setOnClickListener(this);
        ll_inland.setOnClickListener(this);
        ll_ambitus.setOnClickListener(this);
        linear_camps.setOnClickListener(this);
        ll_study.setOnClickListener(this);
        ll_member.setOnClickListener(this);
        // Registers the fragment itself as scroll listener; backTop runs later and sets its own
        // listener on the same view.
        sv_main.setOnScrollListener(this);
        ib_back_top.setOnClickListener(this);
        sv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down reloads only the recommendation list, not the banners.
                page = 1;
                getHomePageRecommend();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (hasMore) {
                    page++;
                    getHomePageRecommend();
                } else {
                    // With no more pages, the refresh indicator is still ended after a 250 ms
                    // delay. The activity is checked because the runnable may run after the
                    // fragment has been detached.
                    sv_main.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sv_main.onRefreshComplete();
                            if (getActivity() != null) {
                                ToastUtil.showToast(getActivity().getApplicationContext(), "已经是最后一页");
                            }
                        }
                    }, 250);
                }
            }
        });
        flash_view.setOnPageClickListener(new FlashView.FlashViewListener() {
            @Override
            public void onClick(int position) {
                // position is an index into the current bannerlist. A banner with a null or empty
                // URL ignores the click.
                Banner banner = bannerlist.get(position);
                if (banner.getUrl() != null && !banner.getUrl().equals("")) {
                    Intent intent = new Intent(getActivity(), BannerDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", banner.getUrl());
                    bundle.putString("title", banner.getTitle());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Homepage homepage = listData.get(position);
                // Items with cat_id 3 open the nearby detail screen and all others open the
                // general one; both screens receive the id and cat_id.
                Intent intent = new Intent(getActivity(), homepage.getCat_id() == 3 ? NearbyDetailsActivity.class : DetailsActivity.class);
                intent.putExtra("id", homepage.getId());
                intent.putExtra("cat_id", homepage.getCat_id());
                startActivity(intent);
            }
        });

    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_top:
                // Refreshes the list, scrolls to the top, and hides the button with the same fade
                // that backTop uses.
                adapter.notifyDataSetChanged();
                sv_main.getRefreshableView().smoothScrollTo(0, 0);
                ib_back_top.startAnimation(alphaAnimationIn);
                ib_back_top.setVisibility(View.GONE);
                break;
            case R.id.ll_overseas:
                //境外地点，cat_id:1 cityStr ：出发地
                Intent intent = new Intent(getActivity(), ClassifyActivity.class);
                // Each category tile opens ClassifyActivity with a fixed cat_id from 1 to 5 plus
                // the departure city. The city is read at click time, so a later location fix is
                // reflected.
                intent.putExtra("cat_id",1);
                intent.putExtra("cityStr",cittyStr);
                startActivity(intent);
                break;
            case R.id.ll_inland:
                //国内，cat_id=2 cittyStr:出发地
                Intent intent2 = new Intent(getActivity(), ClassifyActivity.class);
                intent2.putExtra("cat_id",2);
                intent2.putExtra("cityStr",cittyStr);
                startActivity(intent2);
                break;
            case R.id.ll_ambitus:
                //周边，cat_id=3  cittyStr:出发地   startLnt 出发地经纬度
                Intent intent3 = new Intent(getActivity(), ClassifyActivity.class);
                intent3.putExtra("cat_id",3);
                intent3.putExtra("cityStr",cittyStr);
                // Only the nearby category also sends coordinates, and they come from the raw fix
                // rather than from the reverse-geocode result.
                intent3.putExtra("startLnt_lat",latitude);
                intent3.putExtra("startLnt_lon",longitude);
                startActivity(intent3);
                break;
            case R.id.linear_camps:
                //亲子夏令营 cat_id=4 cittyStr:出发地
                Intent intent4 = new Intent(getActivity(), ClassifyActivity.class);
                intent4.putExtra("cat_id",4);
                intent4.putExtra("cityStr",cittyStr);
                startActivity(intent4);
                break;
            case R.id.ll_study:
                //游学 cat_id=5 cittyStr:出发地
                Intent intent5 = new Intent(getActivity(), ClassifyActivity.class);
                intent5.putExtra("cat_id",5);
                intent5.putExtra("cityStr",cittyStr);
                startActivity(intent5);
                break;
            case R.id.ll_member:
                // Opens the membership page in the in-app web screen with a fixed title.
                Intent intent6 = new Intent(getActivity(), BannerDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://h5.travel-app.example/vip");
                bundle.putString("title", "会员注册");
                intent6.putExtras(bundle);
                startActivity(intent6);
                break;
            case R.id.btn_left:
                 // A non-cancellable action sheet offers one item. Choosing it opens the dialer
                 // with the number prefilled; ACTION_DIAL only prepares the call and does not
                 // place it.
                 new ActionSheetDialog(getActivity()).builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("拨打：400-000-0000", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    startActivity(new Intent(
                                            "android.intent.action.DIAL", Uri
                                            .parse("tel:4000000000")));
                                }
                            }).show();
                break;
            case R.id.my_seach_home_page:
                // The search box opens the search screen on click instead of taking input here.
                startActivity(new Intent(getActivity(), MySearchActivity.class));
                break;

        }
    }

    private void getHomePageBanner() {
        HttpUtil.get("http://api.travel-app.example/appHome/banner", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Integer code = response.getInt("code");
                    String msg = response.getString("msg");
                    // Code 0 marks success. Any other code shows the server's msg, but only while
                    // the fragment is attached.
                    if (code == 0) {
                        JSONArray results = response.getJSONArray("data");
                        Gson gson = new Gson();
                        // Gson maps the data array straight into Banner objects. The image URLs
                        // are collected in the same order, so carousel positions match bannerlist
                        // indexes.
                        bannerlist = gson.fromJson(results.toString(), new TypeToken<ArrayList<Banner>>() {
                        }.getType());
                        LinkedList<String> imageUrls = new LinkedList<String>();
                        for (Banner banner : bannerlist) {
                            imageUrls.add(banner.getImage());
                        }
                        flash_view.setImageUris(imageUrls);//加载网络图片
                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e1) {
                    // Malformed JSON is only logged, and the previous banners stay in place.
                    e1.printStackTrace();
                }

            }

            // This failure variant shows nothing; the JSON variant below shows the no-network
            // toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "无网络，请检查链接", Toast.LENGTH_LONG).show();
                }
            }

        });
    }

    private void getHomePageRecommend() {
        // page is read when the URL is built, so callers set it before calling.
        HttpUtil.get("http://api.travel-app.example/AppHome/recommend?page=" + page, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Integer code = response.getInt("code");
                    String msg = response.getString("msg");
                    if (code == 0) {
                        JSONObject data = response.getJSONObject("data");
                        hasMore = data.getBoolean("hasMore");
                        JSONArray list = data.getJSONArray("results");
                        Gson gson = new Gson();
                        if (listData == null) {
                            listData = new ArrayList<Homepage>();
                        }
                        // Page 1 replaces the contents and later pages append to them: loading
                        // page 1 and then page 2 with 10 results each leaves 20 items.
                        if (page == 1) {
                            listData.clear();
                        }
                        ArrayList<Homepage> listDataTemp = gson.fromJson(list.toString(), new TypeToken<ArrayList<Homepage>>() {
                        }.getType());
                        listData.addAll(listDataTemp);

                        // The adapter is created on the first success and bound to listData. Later
                        // responses only notify it, because the list object never changes.
                        if (adapter == null) {
                            adapter = new ProductAdapter(getActivity(), listData);
                            mylist.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // A parse error rolls the page back the same way a network failure does; the
                    // check keeps page from dropping below 1.
                    if (page > 1) page--;
                } finally {
                    // finally ends the pull indicator whether parsing succeeded, failed or
                    // returned a non-zero code.
                    sv_main.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (page > 1) page--;
                sv_main.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (page > 1) page--;
                sv_main.onRefreshComplete();
            }
        });
    }

    public void show() {
        // Requests a smooth scroll to the view's own current offsets, so the target is where the
        // view already is.
        sv_main.getRefreshableView().smoothScrollTo(sv_main.getRefreshableView().getScrollX(), sv_main.getRefreshableView().getScrollY());
    }

    @Override
    public void onScroll(int scrollY) {
        // Same header fade as in backTop, without the back-to-top handling.
        int headerHeight = flash_view.getHeight()
                - main_header_cont.getHeight();
        float ratio = (float) Math.min(Math.max(scrollY, 0), headerHeight) / headerHeight;
        int newAlpha = (int) (ratio * 255);
        mActionBarBackgroundDrawable.setAlpha(newAlpha);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A fix updates the raw coordinates and the city, then requests a reverse geocode; that
        // callback may overwrite the city and startLnt.
        if (bdLocation != null) {
            startLnt = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            cittyStr = bdLocation.getCity();
            latitude=bdLocation.getLatitude();
            longitude=bdLocation.getLongitude();
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(startLnt));
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result, or one without address detail, sets the failure text. Otherwise the
        // geocoder's city and location replace those taken from the fix.
        if (reverseGeoCodeResult != null)
            if (reverseGeoCodeResult.getAddressDetail() != null) {
                cittyStr = reverseGeoCodeResult.getAddressDetail().city;
                startLnt = reverseGeoCodeResult.getLocation();
            } else cittyStr = "定位失败";
        else cittyStr = "定位失败";
    }
}
