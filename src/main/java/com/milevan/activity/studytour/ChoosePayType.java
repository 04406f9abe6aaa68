/*
 * Offers a pay button that starts a WeChat payment for one order. setData stores the order number,
 * and a tap on the button sends it to the pay-order endpoint on App.THREAD. A reply with retcode 0
 * is turned into a PayReq and handed to the WeChat API, and any other outcome shows a toast. show
 * and hide only flip the showing and playing flags and return the inflated layout, which the
 * FloatViewHostController set through setHost is left to display. While that layout is attached to
 * a window, a receiver listens for the app's response broadcast.
 */
package com.milevan.activity.studytour;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milevan.R;
import com.milevan.UrlConfig;
import com.milevan.android.App;
import com.milevan.home.FloatViewController;
import com.milevan.home.FloatViewHostController;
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

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.message.BasicNameValuePair;

public class ChoosePayType extends FrameLayout implements FloatViewController,View.OnClickListener{
	protected View popViewContainer;
    protected boolean showing;
    protected boolean playing;
    protected FloatViewHostController host;  
    protected Activity activity;
    private String order_sn;
    private IWXAPI api;
    private LinearLayout payBtn;
    private final IntentFilter receiverFilter = new IntentFilter("com.milevan.AppContrller.Response");
	/**
	 * The type extra defaults to 0, so a broadcast without it falls to the default branch and is
	 * ignored.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", 0);
			switch (type) {
			case 24://微信支付结果，这里不做处理
				intent.getIntExtra("result", -1);
				break;

			default:
				break;
			}
		}
	};
    public ChoosePayType(Context context) {
        this(context, null);
    }
    public ChoosePayType(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }
    public ChoosePayType(Context context, AttributeSet attributeSet,int def) {
        super(context, attributeSet, def);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The popup layout is inflated without a parent and is never added to this FrameLayout; it
        // reaches the screen only through getRoot, show or hide.
        popViewContainer = inflater.inflate(R.layout.popup_choose_paytype,null);
        payBtn = (LinearLayout) popViewContainer.findViewById(R.id.buttom_container);
        payBtn.setOnClickListener(this);
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
		// Registration follows the popup's window attachment: the receiver is registered on each
		// attach and removed on the matching detach, so it does not outlive the popup's time on
		// screen.
		popViewContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				getContext().registerReceiver(receiver, receiverFilter);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				getContext().unregisterReceiver(receiver);
			}
		});
    }
	@Override
	public void onClick(View v) {
		
		// Only the pay container has this class as its click listener, so the default branch is
		// not reached from views set up here.
		switch (v.getId()) {
		case R.id.buttom_container:
			weixinPay(order_sn);//调起微信支付
			break;

		default:
			break;
		}
	}
	
		//微信支付
		 private void weixinPay(String payno){
			 // Stores the order number in App.PREFS before anything is sent, then posts a GET with
			 // a single order_sn parameter; the outcome comes back through one of the three
			 // callback methods below.
			 ArrayList<NameValuePair> mValuePairs = new ArrayList<NameValuePair>();
				mValuePairs.add(new BasicNameValuePair("order_sn", payno));
				App.PREFS.setPayno(payno);
				DefaultHttpCallback mCallback = new DefaultHttpCallback(new DefaultHttpCallback.EventListener() { 
					@Override
					public void onSuccess(HttpResult result) {
						try {
							String in = result.getResult();
							ELog.i(in);
							// A null body skips both the payment and the error toast, so nothing
							// visible happens.
							if (in != null) {
								 Gson gson = new Gson();
								   PayOrderBean bean = gson.fromJson(in,PayOrderBean.class);
		                            // Only retcode 0 leads to a payment; otherwise the server's
		                            // retmsg is shown, and the empty-string prefix makes a null
		                            // message show as the text null.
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
		                            	UiUtils.showGeneralToast(ChoosePayType.this,"" + bean.getRetmsg(), Toast.LENGTH_SHORT);
		                            }
		                          
							} 
						
						} catch (ParseException e) {
							e.printStackTrace();
							UiUtils.showGeneralToast(ChoosePayType.this,"获取订单信息失败", Toast.LENGTH_SHORT);
						} catch (IOException e) {
							e.printStackTrace();
							UiUtils.showGeneralToast(ChoosePayType.this,"获取订单信息失败", Toast.LENGTH_SHORT);
						}
					}
					
					@Override
					public void onForceClose(ExceptionHttpResult result) {
						UiUtils.showGeneralToast(ChoosePayType.this,"获取订单信息失败", Toast.LENGTH_SHORT);
						
					}
					
					@Override
					public void onException(ExceptionHttpResult result) {
						UiUtils.showGeneralToast(ChoosePayType.this,"获取订单信息失败", Toast.LENGTH_SHORT);
					}

				});
				HttpRequest request = new HttpRequest(UrlConfig.GETPAYORDER, mValuePairs, HttpRequest.Method.GET, mCallback);
				App.THREAD.execute(request);
}
	    
	/**
	 * Must be called before the button is tapped, since onClick sends whatever order_sn holds at
	 * that moment, null included.
	 */
	public void setData(String order_sn) {
		this.order_sn = order_sn;
	}
@Override
public boolean isShowing() {
	return showing;
}

@Override
public boolean isPlaying() {
	return playing;
}

@Override
public void setPlaying(boolean playing) {
	this.playing = playing;
}

@Override
public View getRoot() {
	return popViewContainer;
}

@Override
public View show() {
	// show and hide change no visibility themselves; both return the same popup view for the host
	// to use.
	this.showing = true;
    this.playing = true; 
    return popViewContainer;
}

@Override
public View hide() {
	this.showing = false;
	this.playing = false;
	return popViewContainer;
}

public FloatViewHostController getHost() {
	return host;
}

/**
 * activity is set from the host only when it is a Fragment or an Activity; for any other host it
 * keeps its previous value.
 */
public void setHost(FloatViewHostController host) {
	this.host = host;
    if (host instanceof Fragment) {
        activity =  host.getActivity();
    } else if (host instanceof Activity) {
        activity = (Activity) host;
    }
}
	
}
