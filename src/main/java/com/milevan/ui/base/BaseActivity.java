/*
 * Gives the app's screens a shared base. onCreate measures the display height, loads the in and
 * out alpha animations and registers the activity with the UserHolder singleton, and onDestroy
 * unregisters it. showSharePopWindow builds a bottom share sheet whose four targets work in two
 * ways: the two WeChat targets send a webpage message through share and the IWXAPI, and the Weibo
 * and QZone targets post ShareParams through ShareSDK with this activity as the result listener.
 * setShadow dims the window while the sheet is open, and both closePopupWindow and
 * clearShadowOnDismiss restore full opacity.
 */
package com.milevan.ui.base;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.util.LogUtil;
import com.milevan.util.WebChatUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * Implements PlatformActionListener so that Weibo and QZone report the outcome of a share to the
 * activity that opened the sheet.
 */
public abstract class BaseActivity extends InstrumentedActivity implements
		PlatformActionListener {

	private static final String TAG = LogUtil.makeLogTag(BaseActivity.class);

	protected ProgressDialog pDialog;
	// 动画
	protected AlphaAnimation alphaAnimationIn;
	protected AlphaAnimation alphaAnimationOut;
	/**
	 * Display height in pixels, set in onCreate, so it reads 0 until onCreate has run.
	 */
	protected int screenHeight;
	// 微信
	private IWXAPI api = WXAPIFactory
			.createWXAPI(UserHolder.getInstance(), "YOUR_WECHAT_APP_ID");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A fresh DisplayMetrics is filled from the default display, and only heightPixels is
		// kept.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		// loadAnimation returns a general Animation, so this cast holds only while each anim
		// resource is a single alpha animation; a set there would throw ClassCastException.
		alphaAnimationIn = (AlphaAnimation) AnimationUtils.loadAnimation(
				this, R.anim.alpha_back_top_in);
		alphaAnimationOut = (AlphaAnimation) AnimationUtils.loadAnimation(
				this, R.anim.alpha_back_top_out);
		
		// Registered after super.onCreate and removed in onDestroy, so each instance stays in
		// UserHolder's list for as long as it lives.
		UserHolder.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserHolder.getInstance().removeActivity(this);
	}

	/**
	 * Subclasses must supply these four hooks, but this base never calls them, so each subclass
	 * decides when and in what order they run.
	 */
	public abstract void initHead();

	public abstract void initView();
	
	public abstract void initListener();

	public abstract void loadData();

	/**
	 * 
	 * @方法说明 分享的对话框
	 * @方法名称 showSharePopWindow
	 */
	protected void showSharePopWindow(View popView,final String webpageUrl,final String title,final String description) {
		// Inflated with a null parent, so the root layout params of pop_share are ignored and the
		// PopupWindow's MATCH_PARENT width and WRAP_CONTENT height size the sheet.
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_share, null);
		// 控件
		final Button btn_canel = (Button) view.findViewById(R.id.btn_canel);
		ImageView iv_wx = (ImageView) view.findViewById(R.id.iv_wx);
		ImageView iv_weibo = (ImageView) view.findViewById(R.id.iv_weibo);
		ImageView iv_pyq = (ImageView) view.findViewById(R.id.iv_pyq);
		ImageView iv_qq = (ImageView) view.findViewById(R.id.iv_qq);

		// The final true makes the popup focusable, and together with setOutsideTouchable a touch
		// outside the sheet or the back key dismisses it.
		final PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pop.setOutsideTouchable(true);
		// The window is dimmed to 0.4 alpha before the popup appears. It is set back to 1
		// whenever the popup is dismissed.
		pop.setFocusable(true);
		// The listener is set before setShadow runs, so every way of dismissing the sheet lifts
		// the dim.
		pop.setOnDismissListener(clearShadowOnDismiss);
		// 设置背景阴影
		setShadow();
		pop.setAnimationStyle(R.style.mypopwindow_anim_style);

		// 微信好友
		iv_wx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the WeChat SDK scene 0 is the chat session and scene 1 the moments timeline;
				// the sheet closes once the request has been handed off.
				share(0,webpageUrl,title,description);
				closePopupWindow(pop);
			}
		});

		// 微信朋友圈
		iv_pyq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(1,webpageUrl,title,description);
				closePopupWindow(pop);
			}
		});

		// 微博
		iv_weibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareParams sp = new ShareParams();
				// Weibo gets the title and description joined by a newline as one text, plus a
				// fixed logo image and the page URL.
				sp.setText(title+"\n"+description);
				sp.setImageUrl("http://static.example/assets/images/logo.png");
				sp.setSite("示例应用");
				sp.setUrl(webpageUrl);
				Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				weibo.setPlatformActionListener(BaseActivity.this);
				weibo.share(sp);
				closePopupWindow(pop);
			}
		});

		// QQ空间
		iv_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareParams sp = new ShareParams();
				// QZone takes the title and text separately and links both the title and the site
				// to the same page URL.
				sp.setTitle(title);
				sp.setTitleUrl(webpageUrl);
				sp.setText(description);
				sp.setImageUrl("http://static.example/assets/images/logo.png");
				sp.setSite("示例应用");
				sp.setSiteUrl(webpageUrl);
				Platform qzone = ShareSDK.getPlatform (QZone.NAME);
				qzone.setPlatformActionListener(BaseActivity.this); 
				qzone.share(sp);
				closePopupWindow(pop);
			}
		});

		// 取消按钮
		btn_canel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow(pop);
			}
		});

		// popView only supplies the window to attach to, so it must already be attached; the sheet
		// sits at the bottom with no offset.
		pop.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 设置背景阴影
	 */
	protected void setShadow() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The alpha applies to the whole activity window, not just to the area behind the sheet.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
	}

	/** Sets the window back to full brightness however a popup dimmed by setShadow is dismissed. */
	protected final PopupWindow.OnDismissListener clearShadowOnDismiss = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			// getWindow is called only when a dismissal happens, so this one field can serve every
			// popup the activity shows.
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1f;
			getWindow().setAttributes(lp);
		}
	};

	/**
	 * 取消对话框
	 * 
	 * @param popupWindow
	 */
	protected void closePopupWindow(final PopupWindow popupWindow) {
		// A null or already closed popup is a no-op. dismiss also fires the OnDismissListener, so
		// alpha is set to 1 twice, with the same result.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1f;
			getWindow().setAttributes(lp);
		}
	}
	
	// 微信分享实现
	private void share(int reqScene,String webpageUrl,String title,String description){
		// The URL object becomes the message's media, and the launcher icon is decoded on every
		// call and turned into thumbnail bytes.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),	R.drawable.ic_launcher);
		msg.thumbData = WebChatUtil.bmpToByteArray(thumb, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = reqScene;
		// This path bypasses ShareSDK, so the PlatformActionListener callbacks below are not told
		// of its outcome.
		api.sendReq(req);
	}
	private String buildTransaction(final String type) {
		// For example, type "webpage" at millis 12345 gives "webpage12345", and a null type gives
		// "12345". Two shares in the same millisecond get the same id.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	// 分享回调事件的实现
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only Weibo and QZone shares land here, because they are the only platforms given this
		// activity as listener.
		Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
	}
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
	}
	/**
	 * A cancelled Weibo or QZone share shows nothing.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * Both animations are created once in onCreate and shared by every caller, so they are null
	 * before that.
	 */
	public AlphaAnimation getAlphaAnimationIn() {
		return alphaAnimationIn;
	}

	public AlphaAnimation getAlphaAnimationOut() {
		return alphaAnimationOut;
	}
}
