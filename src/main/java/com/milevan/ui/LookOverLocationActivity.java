/*
 * Shows one destination on a Baidu map and offers navigation to it. onCreate runs initHead,
 * initView, initListener and loadData in that order. loadData reads the destination and start
 * point from the launching Intent, builds the shared navigation options, then calls initMap, which
 * centres the map, drops a marker and shows a clickable info bubble. Tapping the bubble hands
 * those options to Baidu Map navigation, while the transit-route method shows an install prompt if
 * opening Baidu Map throws. The MapView follows the activity's pause, resume and destroy calls.
 */
package com.milevan.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.milevan.R;
import com.milevan.ui.base.BaseActivity;
import com.milevan.util.LogUtil;

/**
 * 查看位置
 *
 */
public class LookOverLocationActivity extends BaseActivity implements
        View.OnClickListener {

    private static final String TAG = LogUtil
            .makeLogTag(LookOverLocationActivity.class);
    private Button btn_header_back, btn_header_title, btn_header_publish;
    private LatLng workLatLng;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Marker icon used by initOverlay; it is recycled in onDestroy, so it cannot be drawn after
     * the activity is destroyed.
     */
    BitmapDescriptor bdgcoding = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding);
    // 标记物
    private Marker mMarkerA;
    // 弹出的标记物
    private InfoWindow mInfoWindow;
    // 公司位置
    private LatLng companyLatLng;
    // 我的位置
    private LatLng myLatLng;
    /**
     * Set in onCreate and used by the install prompt's confirm button, so showDialog depends on
     * onCreate having run.
     */
    private Context context;
    private String strartName, endName;
    private String location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookvoer_location);
        context = this;
        initHead();
        initView();
        initListener();
        loadData();
    }

    @Override
    public void initHead() {
        btn_header_back = (Button) findViewById(R.id.btn_header_back);
        btn_header_title = (Button) findViewById(R.id.btn_header_title);
        btn_header_publish = (Button) findViewById(R.id.btn_header_publish);
        btn_header_title.setText("查看位置");
        // GONE removes the unused publish button from the header layout so it takes no space.
        btn_header_publish.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        mMapView = (MapView) findViewById(R.id.bmapView);

    }

    @Override
    public void initListener() {
        btn_header_back.setOnClickListener(this);
    }

    @Override
    public void loadData() {

        Intent intent = getIntent();
        // 获取地址列表界面的公司经纬度
        double Lat = intent.getDoubleExtra("Lat", 0);
        double Lon = intent.getDoubleExtra("Lon", 0);
        // 获取公司名称
        location = intent.getStringExtra("location");
        // 公司经纬度
        workLatLng = new LatLng(Lat, Lon);


        // Start name and coordinates mark where navigation begins; missing coordinates also fall
        // back to 0.
        String cityStr = getIntent().getStringExtra("startLocation");
        double start_lat = getIntent().getDoubleExtra("startLnt_lat", 0);
        double start_lnt = getIntent().getDoubleExtra("startLnt_lon", 0);

        workLatLng = new LatLng(Lat, Lon);

        // Built before initMap runs because the bubble's click listener created there reads this
        // field when tapped.
        paraOption = new NaviParaOption();

        paraOption.startName(cityStr)
                .startPoint(new LatLng(start_lat, start_lnt))
                .endName(location).endPoint(workLatLng);
        // Called last so that workLatLng, location and paraOption are already set when the map and
        // bubble are built.
        initMap();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
                onBackPressed();
                break;

        }
    }

    @Override
    protected void onPause() {
        // Forwarding pause and resume to the MapView keeps the map's rendering in step with the
        // activity.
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
        // 注意回收 bitmap 资源

        mMapView.onDestroy();
        super.onDestroy();
        bdgcoding.recycle();

    }

    private void initMap() {
        // 隐藏比例尺和缩放控件
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        // 获取地图控制器
        mBaiduMap = mMapView.getMap();
        // 初始化状态
        MapStatus mMapStatus = new MapStatus.Builder().target(workLatLng)
                .zoom(15.0f).build();
        // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        // 改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        // 经纬度overlay
        initOverlay(workLatLng);

        // Horizontal row with the address on the left and a navigation label on the right; the
        // whole row becomes one bitmap.
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        // view生成bitmap
        TextView tvinfo = new TextView(this);
        // 判断公司位置长度是否大于20
        if (location.length() > 20) {
            location = location.substring(0, 20) + "\n"
                    + location.substring(20);
        }
        tvinfo.setText(location);
        tvinfo.setBackgroundColor(Color.parseColor("#E0CCCCCC"));
        tvinfo.setPadding(10, 5, 10, 5);
        ll.addView(tvinfo);

        TextView tv_nav = new TextView(this);
        tv_nav.setText("导航");
        tv_nav.setPadding(10, 5, 10, 5);
        tv_nav.setTextColor(getResources().getColor(R.color.white));
        tv_nav.setBackgroundColor(getResources().getColor(
                R.color.default_nav_btn_text));
        ll.addView(tv_nav);

        // Because the row is rendered to a single bitmap, a tap anywhere on it fires the listener,
        // not just a tap on the navigation label. The y offset of -100 lifts the bubble above the
        // marker.
        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(ll),
                workLatLng, -100, new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        // Navigates from the Intent's start point to the destination, using the
                        // options built in loadData.
                        BaiduMapNavigation.openBaiduMapNavi(paraOption,
                                LookOverLocationActivity.this);
                    }
                });
        mBaiduMap.showInfoWindow(mInfoWindow);

    }

    /**
     * 使用传入经纬度打开百度地图进行路线规划
     */
    public void startRoutePlanTransit(LatLng myLatLng, LatLng companyLatLng,
                                      String strartName, String endName) {
        // Transit route from the given start to the given end, using the recommended bus strategy;
        // the names label the two ends.
        RouteParaOption para = new RouteParaOption().startPoint(myLatLng)
                .startName(strartName).endPoint(companyLatLng).endName(endName)
                .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);

        try {
            BaiduMapRoutePlan.openBaiduMapTransitRoute(para,
                    LookOverLocationActivity.this);
        } catch (Exception e) {
            // Any exception is treated as Baidu Map being missing or outdated, so the user is
            // offered an install instead.
            e.printStackTrace();
            showDialog();
        }
    }

    /**
     * 添加公司overlay
     */
    public void initOverlay(LatLng companyLatlng) {
        // add marker overlay
        OverlayOptions ooA = new MarkerOptions().position(companyLatlng)
                .icon(bdgcoding).zIndex(9).draggable(true);
        // The marker is draggable and drawn at z-index 9; the returned overlay is kept in
        // mMarkerA.
        mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
    }

    // 导航参数
    NaviParaOption paraOption;

    @SuppressWarnings("deprecation")
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Uses the context saved in onCreate to send the user to get the latest Baidu Map
                // app.
                OpenClientUtil.getLatestBaiduMapApp(context);
            }
        });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }
}
