/*
 * Holds process-wide state behind static fields: a cached thread pool, accessors for two private
 * SharedPreferences files, one shared UserProfile, a distance format and image-loader options.
 * onCreate stores the instance that prefs() and getNetworkType() read, so neither may run before
 * the Application has been created. Prefs and Cache open their file by name on each call and write
 * with apply(), which returns before the data reaches disk.
 */
package com.milevan.android;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.milevan.R;
import com.milevan.message.MessageService;
import com.milevan.tools.ImageTools;
import com.milevan.util.AppCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用全局对象：后台线程、偏好设置、简单缓存、当前用户、图片选项
 */
public class App extends Application {

	/**
	 * Result of getNetworkType.
	 */
	public enum NetworkType {
		NONE, WIFI, MOBILE
	}

	/**
	 * Null until onCreate runs; every static helper that opens preferences or a system service
	 * goes through it.
	 */
	private static App instance;

	/** 后台线程池；网络请求在此执行，回调也在此线程上 */
	public static final ExecutorService THREAD = Executors.newCachedThreadPool();
	public static final Prefs PREFS = new Prefs();
	public static final Cache CACHE = new Cache();
	/**
	 * Built from an empty JSON object, so until copyFrom fills it uid is 0, nickname and photo are
	 * "", and both genders are -1.
	 */
	public static final UserProfile USER = new UserProfile(new JSONObject());
	/** 距离(公里)，保留一位小数 */
	public static final NumberFormat RATE_FORMAT = new DecimalFormat("0.0");

	/**
	 * The same placeholder drawable is shown while loading, on failure and for an empty URI.
	 * Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
	 * pixel instead of four.
	 */
	public static final DisplayImageOptions OPTIONS_PIC = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loading_default).showImageOnFail(R.drawable.loading_default)
			.showImageForEmptyUri(R.drawable.loading_default).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Copies every setting of OPTIONS_PIC and changes only the displayer, to one that rounds the
	 * corners with radius 10.
	 */
	public static final DisplayImageOptions OPTIONS_ROUND_PIC = new DisplayImageOptions.Builder()
			.cloneFrom(OPTIONS_PIC).displayer(new RoundedBitmapDisplayer(10)).build();

	/** 图片加载完成后显示成圆形(头像) */
	public static final ImageLoadingListener CIRCLE_IMAGE_LOADING_LISTENER = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Acts only when the target is an ImageView and a bitmap arrived; otherwise the
			// loader's own display stays as it is.
			if (view instanceof ImageView && loadedImage != null) {
				// setCircular rounds by half the shorter side, which gives a true circle only on a
				// square bitmap, so the bitmap goes through ImageTools.clip2square first.
				RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(view.getResources(),
						ImageTools.clip2square(loadedImage));
				d.setCircular(true);
				((ImageView) view).setImageDrawable(d);
			}
		}
	};

	/**
	 * Returns null if called before onCreate.
	 */
	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before AppCache.init and the receiver registration, so anything they reach through
		// getInstance or prefs already sees this object.
		instance = this;
		AppCache.init(this);
		// Registered on the application itself, so the receiver lasts as long as the process and
		// gets every broadcast with MessageService.ACTION_REQUEST.
		registerReceiver(new MessageService(), new IntentFilter(MessageService.ACTION_REQUEST));
	}

	public static NetworkType getNetworkType() {
		// Goes through the stored instance, so it is valid only after onCreate.
		ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one that exists but is not connected, counts as NONE.
		if (info == null || !info.isConnected()) {
			return NetworkType.NONE;
		}
		// Any connected type other than Wi-Fi, for example Ethernet, is reported as MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
	}

	/**
	 * Shared by Prefs and Cache; the name picks the file, and MODE_PRIVATE keeps it to this app.
	 */
	private static SharedPreferences prefs(String name) {
		return instance.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 偏好设置(文件 app_prefs)。user_profile 为登录用户资料的 JSON，空表示未登录。
	 */
	public static class Prefs {
		public String getUserProfile() {
			return prefs("app_prefs").getString("user_profile", "");
		}

		public void setUserProfile(String profile) {
			prefs("app_prefs").edit().putString("user_profile", profile).apply();
		}

		/** 当前用户 id，取自 user_profile 的 uid；未登录为 0 */
		public int getUid() {
			String profile = getUserProfile();
			// A missing or empty profile string means no one is logged in.
			if (TextUtils.isEmpty(profile)) {
				return 0;
			}
			try {
				// optInt gives 0 when uid is absent or not a number, and malformed JSON is caught
				// below and also gives 0, so 0 always means no usable user.
				return new JSONObject(profile).optInt("uid");
			} catch (Exception e) {
				return 0;
			}
		}

		/** 推送消息，以 ^ 分隔 */
		public String getPushMessage() {
			return prefs("app_prefs").getString("push_message", "");
		}

		public void setPushMessage(String message) {
			prefs("app_prefs").edit().putString("push_message", message).apply();
		}

		public String getSearchword() {
			return prefs("app_prefs").getString("searchword", "");
		}

		public void setSearchword(String word) {
			prefs("app_prefs").edit().putString("searchword", word).apply();
		}

		public boolean getLocationSuccess() {
			// Defaults to false, and the coordinates below default to 0, so a reading of 0,0 must
			// be checked against this flag.
			return prefs("app_prefs").getBoolean("location_success", false);
		}

		public float getLatitude() {
			return prefs("app_prefs").getFloat("latitude", 0);
		}

		public float getLongitude() {
			return prefs("app_prefs").getFloat("longitude", 0);
		}

		public void setPayno(String payno) {
			prefs("app_prefs").edit().putString("payno", payno).apply();
		}

		public boolean isSoundOpen() {
			// Sound and shake both count as on until a false value is stored.
			return prefs("app_prefs").getBoolean("sound_open", true);
		}

		public boolean isShakeOpen() {
			return prefs("app_prefs").getBoolean("shake_open", true);
		}

		public void setFirstToMV(boolean first) {
			prefs("app_prefs").edit().putBoolean("first_to_mv", first).apply();
		}

		public String getSinaId() {
			return prefs("app_prefs").getString("sina_id", "");
		}

		public String getQQId() {
			return prefs("app_prefs").getString("qq_id", "");
		}

		public String getWeiXinId() {
			return prefs("app_prefs").getString("weixin_id", "");
		}
	}

	/**
	 * 简单键值缓存(文件 app_cache)，没有的键读出 null
	 */
	public static class Cache {
		public String read(String key) {
			// The null default separates a key never saved from one saved as an empty string.
			return prefs("app_cache").getString(key, null);
		}

		public void save(String key, String value) {
			// apply() updates the in-memory copy at once, so a read right after this call already
			// sees the new value.
			prefs("app_cache").edit().putString(key, value).apply();
		}
	}
}
