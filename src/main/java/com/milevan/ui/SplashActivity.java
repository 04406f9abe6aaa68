/*
 * Shows a splash screen, then routes to a guide, the main screen or an advert page. loadData shows
 * the cached advert image, or a default one, and starts two background requests. These save the
 * app theme and the newest advert into preferences, so a new advert only appears on a later
 * launch. On a repeat launch, onStart starts a four-second countdown on btn_splash_time and a
 * thread that waits three seconds, then opens MainActivity. Clicks set the volatile isDetail flag,
 * which tells that thread to only close this screen.
 */
package com.milevan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.bean.Advert;
import com.milevan.ui.base.BaseActivity;
import com.milevan.util.HttpUtil;
import com.milevan.util.LogUtil;
import com.milevan.util.PrefUtils;
import com.milevan.util.ToastUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = LogUtil.makeLogTag(SplashActivity.class);
	private static final int sleepTime = 3000;
	private Button btn_splash_enter, btn_splash_time;
	private ImageView splash_milevan;
	private String hUrl,hTitle;
	/**
	 * Written on the UI thread by clicks and read by the sleeping thread after its delay, hence
	 * volatile.
	 */
	private volatile Boolean isDetail = false;
	/**
	 * onStart runs again each time the activity comes back to the foreground. This flag keeps the
	 * timer and the thread from starting twice.
	 */
	private boolean isStarted = false;
	private ArrayList<Advert> advertList;
	private String is_show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.img_splash);
		initHead();
		initView();
		initListener();
		loadData();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isStarted) {
			return;
		}
		isStarted = true;
		// The countdown runs 4000 ms with a tick every 1000 ms. The thread below acts after 3000
		// ms, before this countdown reaches zero.
		new TimeCount(SplashActivity.this, 4000, 1000, btn_splash_time).start();// 构造CountDownTimer对象
		// A first launch goes to GuideActivity and finishes without starting the delay thread.
		if (UserHolder.getInstance().getIsFristOpen()) {
			Intent intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
			finish();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// An interrupt is only printed, and the thread goes on to navigate at
						// once.
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(isDetail){
						finish();
					}else{
						startActivity(new Intent(SplashActivity.this, MainActivity.class));
						finish();
					}
				}
			}).start();
		}
	}

	@Override
	public void initHead() {

	}

	@Override
	public void initView() {
		splash_milevan = (ImageView) findViewById(R.id.splash_milevan);
		btn_splash_enter = (Button) findViewById(R.id.btn_splash_enter);
		btn_splash_time = (Button) findViewById(R.id.btn_splash_time);
	}

	@Override
	public void initListener() {
		splash_milevan.setOnClickListener(this);
		btn_splash_enter.setOnClickListener(this);
		btn_splash_time.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// The cached advert shows only when imageUrl has been saved and is_show equals "1";
		// is_show defaults to "1" when absent. hTitle and hUrl are loaded only here, so otherwise
		// hUrl stays null and advert taps do nothing.
		if(PrefUtils.contains(this, "imageUrl") && PrefUtils.getString(this, "is_show", "1").equals("1")){
			ImageLoader.getInstance().displayImage(
				PrefUtils.getString(this, "imageUrl", "drawable://2130837673"),
				splash_milevan);
			hTitle = PrefUtils.getString(this, "hTitle", "");
			hUrl = PrefUtils.getString(this, "hUrl", "");
		}else{
			splash_milevan.setImageDrawable(this.getResources().getDrawable(
					R.drawable.loading_default));
		}
		getLayoutTheme();
		getAdvertImage();
	}

	private void getAdvertImage() {
		HttpUtil.get("https://api.kidmall.example/ad/advert", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					Integer code = response.getInt("code");
					String msg = response.getString("msg");
					// Only code 0 counts as success, and any other code shows msg in a long toast.
					if (code == 0) {
						JSONObject data = response.getJSONObject("data");
						is_show = data.optString("is_show");
						// is_show is saved before result is read, so it is updated even when
						// result is missing. getJSONArray then throws into the catch.
						PrefUtils.putString(SplashActivity.this, "is_show", is_show);
						JSONArray list = data.getJSONArray("result");
						if(is_show != null && is_show.equals("1")){
							Gson gson = new Gson();
							advertList = (ArrayList<Advert>) gson.fromJson(list.toString(),
									new TypeToken<ArrayList<Advert>>() {}.getType());
							// Only the first advert is used, and it needs an image, a link and a
							// title. It is saved only when its image differs from the cached one,
							// so an unchanged advert is not written again.
							if (advertList != null && !advertList.isEmpty()
									&& advertList.get(0).getImgUrl() != null && advertList.get(0).getAdurl() != null
									&& advertList.get(0).getTitle() != null
									&& !advertList.get(0).getImgUrl()
										.equals(PrefUtils.getString(SplashActivity.this, "imageUrl", "drawable://2130837673"))) {
								PrefUtils.putString(SplashActivity.this, "imageUrl", advertList.get(0).getImgUrl());
								PrefUtils.putString(SplashActivity.this, "hUrl", advertList.get(0).getAdurl());
								PrefUtils.putString(SplashActivity.this, "hTitle",
										advertList.get(0).getTitle());
							}
						}
					} else {
						Toast.makeText(SplashActivity.this, msg, Toast.LENGTH_LONG).show();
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
				ToastUtil.showToast(SplashActivity.this, "无网络，请检查链接");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The image and the countdown button share this case, and without a saved link the tap is
		// ignored.
		case R.id.splash_milevan:
		case R.id.btn_splash_time:
			if(hUrl!=null && !hUrl.equals("")){
				// Set before the detail page starts, so the delay thread only finishes and does
				// not also open MainActivity.
				isDetail = true;
				Intent intent = new Intent(this,AdvertDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", hUrl);
				bundle.putString("title", hTitle);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.btn_splash_enter:
			// Opens MainActivity at once; isDetail tells the delayed thread not to open it again.
			isDetail = true;
			startActivity(new Intent(SplashActivity.this, MainActivity.class));
			break;
		}
	}
	
	
	public void getLayoutTheme(){
		HttpUtil.get("http://api.kidmall.example/appHome/theme", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				ToastUtil.showToast(SplashActivity.this, "无网络，请检查链接");
				
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				
				try {
					response.getInt("code");
					response.getString("msg");
					
					// The data value is read as a string and saved under myLayoutTheme. optString
					// does not throw when data is absent, unlike the getInt and getString checks
					// above.
					String myLayoutTheme =  response.optString("data");
					if(myLayoutTheme != null){
						PrefUtils.putString(SplashActivity.this, "myLayoutTheme", myLayoutTheme);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				
			}
		});
	}

	/**
	 * Shows the whole seconds left on the given button. Integer division drops the fraction, so
	 * 3500 ms shows "3S", and onFinish shows "0S".
	 */
	private class TimeCount extends CountDownTimer {
		private Button btn;

		public TimeCount(Context ctx, long millisInFuture, long countDownInterval,Button btn) {
			super(millisInFuture, countDownInterval);
			this.btn = btn;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn.setClickable(true);
			btn.setText((millisUntilFinished / 1000) + "S");
		}

		@Override
		public void onFinish() {
			btn.setText("0S");
			btn.setClickable(true);
		}
	}
}
