/*
 * Binds each order to a row of myorder_item_layout and handles taps on that row. getView shows the
 * order number, content, price and paid state; the price appears either inside the pay button or
 * on its own. The pay button runs weixinPay, which fetches the order's payment data and hands a
 * PayReq to the WeChat API. A tap elsewhere on the row opens the order detail. MyOrderActivity
 * supplies the list through setData and calls notifyDataSetChanged afterwards.
 */
package com.milevan.activity.studytour;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milevan.IntentUtil;
import com.milevan.R;
import com.milevan.UrlConfig;
import com.milevan.android.App;
import com.milevan.http.DefaultHttpCallback;
import com.milevan.http.ExceptionHttpResult;
import com.milevan.http.HttpRequest;
import com.milevan.http.HttpResult;
import com.milevan.tools.ELog;
import com.milevan.util.UiUtils;
import com.milevan.wxpay.PayOrderBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.message.BasicNameValuePair;

public class MyOrderAdapter extends BaseAdapter{

	/**
	 * Starts empty, so getCount is 0 until setData is called.
	 */
	private List<MyOrderBean.OrderItem> data = new ArrayList<MyOrderBean.OrderItem>();
	private LayoutInflater inflater;
	private Context context;
	private IWXAPI api;
	private SpannableStringBuilder builder = new SpannableStringBuilder();;

	public MyOrderAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		  api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
	}


	/**
	 * Keeps the caller's list rather than a copy; changes to it show after the next
	 * notifyDataSetChanged.
	 */
	public void setData(List<MyOrderBean.OrderItem> data) {
		this.data = data;
	}


	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift whenever the list changes.
		return position;
	}

 @Override
 public View getView(final int position, View convertView, ViewGroup parent) {
  // A fresh holder is made on each call but is replaced by the stored one when a recycled row is
  // reused; only new rows look up their views.
  ViewHolder vh = new ViewHolder();
  if (convertView == null) {
	   convertView = inflater.inflate(R.layout.myorder_item_layout, null);
	     vh.tv_pay = (TextView) convertView.findViewById(R.id.ispay_tv);
			vh.tv_order = (TextView) convertView.findViewById(R.id.orderno_tv);
			vh.tv_name = (TextView) convertView.findViewById(R.id.order_title);
			vh.tv_city = (TextView) convertView.findViewById(R.id.order_city);
			vh.tv_date = (TextView) convertView.findViewById(R.id.order_date);
			vh.tv_price = (TextView) convertView.findViewById(R.id.order_price);
			vh.pay_btn = (LinearLayout) convertView.findViewById(R.id.buy_tv);
			vh.root = (RelativeLayout) convertView.findViewById(R.id.rootview);
	   convertView.setTag(vh);
  } else {
   vh = (ViewHolder) convertView.getTag();
  }
  String money = data.get(position).getOrder_price();
  String show_money="";
  // A null price shows as 免费; a price of "99" shows as ￥99.
  if(money==null){
	   show_money ="免费";
  }else{
		   show_money ="￥"+money;
  }
  // Only is_pay "1" counts as paid; any other value, including "0", shows the pending state with
  // the pay button.
  if (data.get(position).getIs_pay().equals("1")) {
	  
	  vh.tv_pay.setText("已支付");
	  vh.tv_pay.setTextColor(Color.rgb(141, 219, 159));
	  vh.pay_btn.setVisibility(View.GONE);
	  // Each branch sets the visibility of both the pay button and tv_price, because a recycled
	  // row may come from the other state.
	  vh.tv_price.setVisibility(View.VISIBLE);
	  vh.tv_price.setTextSize(18f);
	  vh.tv_price.setText(show_money);
   
  
  } else {
		 vh.tv_pay.setText("待支付");
		 vh.pay_btn.setVisibility(View.VISIBLE);
		  vh.tv_pay.setTextColor(Color.rgb(214, 103, 22));
		  vh.tv_price.setVisibility(View.GONE);
		 // In the pending state the price lives inside the pay button and is looked up there on
		 // every bind.
		 TextView tv_price = (TextView) vh.pay_btn.findViewById(R.id.buy_price);
		 tv_price.setText(show_money);
  }
  vh.tv_order.setText(data.get(position).getOrder_sn());
  vh.tv_name.setText(data.get(position).getOrder_content());
  // Index 0 of order_info is shown as the city and index 1 as the date; a missing entry shows as empty.
  List<String> info = data.get(position).getOrder_info();
  vh.tv_city.setText(info != null && info.size() > 0 ? info.get(0) : "");
  vh.tv_date.setText(info != null && info.size() > 1 ? info.get(1) : "");
  // New listeners are attached on every bind, so a recycled row acts on its current position
  // rather than the one it first showed.
  vh.pay_btn.setOnClickListener(new VListener(data.get(position),vh.pay_btn,position));
  vh.root.setOnClickListener(new VRootListener(data.get(position),vh.root,position));
  return convertView;
 }
	
	//微信支付
	 private void weixinPay(String payno){
		 // Stores the order number in App.PREFS and GETs the pay order for it on App.THREAD. Only
		 // a reply with retcode 0 becomes a PayReq sent to WeChat; other replies show retmsg, and
		 // failures show a fixed toast.
		 List<NameValuePair> mValuePairs = new ArrayList<NameValuePair>();
			mValuePairs.add(new BasicNameValuePair("order_sn", payno));
			App.PREFS.setPayno(payno);
			DefaultHttpCallback mCallback = new DefaultHttpCallback(new DefaultHttpCallback.EventListener() { 
				@Override
				public void onSuccess(HttpResult result) {
					try {
						String in = result.getResult();
						ELog.i(in);
						// A null body ends the callback with no payment and no toast.
						if (in != null) {
							 Gson gson = new Gson();
							   PayOrderBean bean = gson.fromJson(in,PayOrderBean.class);
	                            if(bean.getRetcode()==0){
	                            	PayReq req = new PayReq();
	                    			req.appId = "YOUR_WECHAT_APP_ID";
	                    			req.partnerId ="YOUR_WECHAT_PARTNER_ID";
	                    			req.prepayId  = bean.getPrepayid();
	                    			req.packageValue = bean.getPackage_qv();
	                    			req.nonceStr =bean.getNoncestr();
	                    			// PayReq takes the timestamp as text, so a value of 1234
	                    			// becomes "1234".
	                    			req.timeStamp = Long.toString(bean.getTimestamp());
	                    			req.sign = bean.getSign();
	                    			api.sendReq(req);
	                            }else{
	                            	UiUtils.showGeneralToast("" + bean.getRetmsg(), Toast.LENGTH_SHORT);
	                            }
	                          
						} 
					
					} catch (ParseException e) {
						e.printStackTrace();
						UiUtils.showGeneralToast("获取订单信息失败", Toast.LENGTH_SHORT);
					} catch (IOException e) {
						e.printStackTrace();
						UiUtils.showGeneralToast("获取订单信息失败", Toast.LENGTH_SHORT);
					}
				}
				
				@Override
				public void onForceClose(ExceptionHttpResult result) {
					UiUtils.showGeneralToast("获取订单信息失败", Toast.LENGTH_SHORT);
					
				}
				
				@Override
				public void onException(ExceptionHttpResult result) {
					UiUtils.showGeneralToast("获取订单信息失败", Toast.LENGTH_SHORT);
				}

			});
			HttpRequest request = new HttpRequest(UrlConfig.GETPAYORDER, mValuePairs, HttpRequest.Method.GET, mCallback);
			App.THREAD.execute(request);
    }
	
 /**
  * Holds a row's views so that recycled rows skip findViewById; it is stored as the row's tag.
  */
 static class ViewHolder {
	 private TextView tv_pay;
	 private LinearLayout pay_btn;
	 private TextView tv_order;
	 private TextView tv_name;
	 private TextView tv_city;
	 private TextView tv_date;
	 private TextView tv_price;
	 private RelativeLayout root;
 }

 class VListener implements View.OnClickListener{
	 private MyOrderBean.OrderItem item;
	 private LinearLayout pay_btn;
	 private int index;
	 public VListener(MyOrderBean.OrderItem item,LinearLayout pay_btn,int index) {
		this.item = item;
		this.pay_btn = pay_btn;
		this.index = index;
	}
	@Override
	public void onClick(View v) {
		// The order is read from data by position at click time, so it comes from whatever list
		// setData last installed.
		String order_sn = data.get(index).getOrder_sn();
		ELog.i("order_sn,,,," + order_sn);
		weixinPay(order_sn);
	}
	 
 }

 class VRootListener implements View.OnClickListener{
	 private MyOrderBean.OrderItem item;
	 private RelativeLayout root;
	 private int index;
	 public VRootListener(MyOrderBean.OrderItem item,RelativeLayout root,int position) {
		super();
		this.item = item;
		this.root = root;
		this.index = position;
	}
	@Override
	public void onClick(View v) {
		String daynum ="";
		// Only orders of type 2 pass their first order_info entry as daynum; all other orders, and
		// a null or empty order_info, pass an empty string.
		if(item.getType()==2){
			if(item.getOrder_info()!=null&&!item.getOrder_info().isEmpty())
			daynum = item.getOrder_info().get(0);
		}
		IntentUtil.gotoMyOrderDetail(context,item.getOrder_sn(),item.getType(),daynum);
	}
	 
 }


}
