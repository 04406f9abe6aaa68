/*
 * Shows an order passed in by the previous screen and starts its payment through the WeChat open
 * SDK. onCreate creates the IWXAPI, finds the views, wires the clicks, then loadData reads the
 * OrderDetail extra, fills the views through setData and keeps its order_sn. Tapping submit with
 * the pay box checked runs ApplyWXToPay. It posts order_sn to the pay endpoint, parses the
 * returned data into a PayOrder and hands it to WXPay, which builds a PayReq and sends it through
 * the shared api. pDialog is opened before the request and dismissed on each response path.
 */
package com.milevan.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.bean.OrderDetail;
import com.milevan.bean.PayOrder;
import com.milevan.bean.User;
import com.milevan.custom.SelectableRoundedImageView;
import com.milevan.ui.base.BaseActivity;
import com.milevan.util.HttpUtil;
import com.milevan.util.LogUtil;
import com.milevan.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单页面
 */
public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = LogUtil.makeLogTag(SubmitOrderActivity.class);

    private Context context;
    private Button btn_header_title;//标题内容
    private Button btn_header_back;//返回
    private Button btn_header_publish;//发布

    private TextView tv_content; // 活动名称
    private TextView tv_start_time; // 活动开始时间
    private TextView tv_end_time; // 活动结束时间
    private TextView tv_start_city; //出发地点
    private TextView tv_end_city; // 到达地点
    private TextView tv_total; //总价
    private TextView tv_payment; // 首付
    private SelectableRoundedImageView iv_img_item; //订单展示图
    private TextView tv_meb_num; //成人数、儿童数
    private TextView tv_days; //活动历时
    private CheckBox cb_wx_pay; //微信支付方式
    private IWXAPI api;
    private Button btn_submit_order; //提交订单

    private OrderDetail orderDetail;
    private User user;
    /**
     * Stays empty when no OrderDetail arrived, and in that case the pay request is posted with an
     * empty order_sn.
     */
    private String order_sn = "";
    private int coupon_reduce;
    /**
     * Shared between ApplyWXToPay and its response callbacks; the dialog shown in one request is
     * the one each callback dismisses.
     */
    protected ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        // The api is built once here so that WXPay, which runs later from a network callback, can
        // send through it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        context = this;
        user = UserHolder.getInstance().getLoginUser();

        // This order matters: initView must fill the view fields before initListener and setData
        // dereference them.
        initHead();
        initView();
        initListener();
        loadData();
    }

    /**
     * 初始化消息头
     */
    @Override
    public void initHead() {
        btn_header_back = (Button) findViewById(R.id.btn_header_back);
        btn_header_title = (Button) findViewById(R.id.btn_header_title);
        btn_header_title.setText("订单详情");
        btn_header_publish = (Button) findViewById(R.id.btn_header_publish);
        btn_header_publish.setVisibility(View.GONE);
    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_start_city = (TextView) findViewById(R.id.tv_start_city);
        tv_end_city = (TextView) findViewById(R.id.tv_end_city);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_payment = (TextView) findViewById(R.id.tv_payment);
        tv_meb_num = (TextView) findViewById(R.id.tv_meb_num);
        tv_days = (TextView) findViewById(R.id.tv_days);
        iv_img_item = (SelectableRoundedImageView) findViewById(R.id.iv_img_item);
        //设置默认选择微信支付
        cb_wx_pay = (CheckBox) findViewById(R.id.cb_wx_pay);
        cb_wx_pay.setChecked(true);
        btn_submit_order = (Button) findViewById(R.id.btn_submit_order);
    }

    /**
     * 初始化listener
     */
    @Override
    public void initListener() {
        btn_header_back.setOnClickListener(this);
        btn_submit_order.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // Expects the intent to carry extras with the detail under the key "orderDetail". When it
        // is null, the views keep their layout text and order_sn stays "".
        orderDetail = (OrderDetail) getIntent().getExtras().getSerializable("orderDetail");
        if (orderDetail != null) {
            setData(orderDetail);
            order_sn = orderDetail.getOrder_sn();
        }
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit_order: // 确认支付
                // WeChat is the only payment option here, so an unchecked box sends no request and
                // only shows a toast.
                if (cb_wx_pay.isChecked()) { // 微信支付
                    ApplyWXToPay(order_sn); //申请微信支付
                } else {
                    ToastUtil.showToast(this, "请您选择支付方式");
                }
                break;
            case R.id.btn_header_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void ApplyWXToPay(String order_sn){
        pDialog = ProgressDialog.show(context, null, "正在请求中...");
        RequestParams params = new RequestParams();
        // Only the order number is sent; the server is expected to look up the amount and return
        // the payment fields for it.
        params.put("order_sn", order_sn);
        String uri = "https://api.travel-app.example/order/pay";
        HttpUtil.post(uri, params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A code of 0 means "data" holds the payment fields. Any other code shows the
                    // server's "msg" text and goes no further.
                    int code = response.getInt("code");
                    if (code == 0) {
                        JSONObject data = response.getJSONObject("data");
                        Gson gson = new Gson();
                        // The data object is turned back into a string so that Gson can map its
                        // keys onto PayOrder's fields.
                        PayOrder payOrder = gson.fromJson(data.toString(), new TypeToken<PayOrder>(){}.getType());
                        WXPay(payOrder); //微信支付
                    } else{
                        Toast.makeText(context,response.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Reached when "code", "data" or "msg" is missing or has the wrong type, for
                    // example a reply with no "code" key.
                    pDialog.dismiss();
                    e.printStackTrace();
                    Toast.makeText(context,"服务器请求失败",Toast.LENGTH_LONG).show();
                }
                pDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(context,"无网络，请检查链接",Toast.LENGTH_LONG).show();
                pDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(context,"服务器请求失败",Toast.LENGTH_LONG).show();
                pDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(context,"服务器请求失败",Toast.LENGTH_LONG).show();
                pDialog.dismiss();
            }
        });
    }

    /**
     * The app id and partner id are fixed in code. The prepay id, package, nonce, timestamp and
     * sign are copied from the server's PayOrder as received, with the numeric timestamp turned
     * into a string because PayReq holds strings. This class does not handle the payment outcome
     * after sendReq.
     */
    private void WXPay(PayOrder payOrder){
        PayReq req = new PayReq();
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = "YOUR_WX_PARTNER_ID";
        req.prepayId = payOrder.getPrepayid();//微信返回的支付交易会话ID
        req.packageValue = payOrder.getPackageValue();
        req.nonceStr = payOrder.getNoncestr();//随机字符串
        req.timeStamp = String.valueOf(payOrder.getTimestamp());//时间戳
        req.sign = payOrder.getSign();//签名
        api.sendReq(req);
    }

    /**
     * 设置数据
     */
    private void setData(final OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
        ImageLoader.getInstance().displayImage(orderDetail.getCover().replace("https:", "http:"), iv_img_item);
        tv_content.setText(orderDetail.getTitle());
        tv_start_time.setText(orderDetail.getStart_date());
        tv_end_time.setText(orderDetail.getEnd_date());
        tv_start_city.setText(orderDetail.getCity());
        tv_end_city.setText(orderDetail.getDestination());
        // The total and the down payment are shown with a ¥ sign prefixed to whatever the getters
        // return, with no formatting.
        tv_total.setText("¥" + orderDetail.getOrder_amount());
        tv_payment.setText("¥" + orderDetail.getArles());
        // For example, 2 adults and 1 child display as "2个成人  1个儿童".
        tv_meb_num.setText(orderDetail.getAdult() + "个成人  " + orderDetail.getChild() + "个儿童");
        tv_days.setText("历时" + orderDetail.getDays() + "天");
    }

}
