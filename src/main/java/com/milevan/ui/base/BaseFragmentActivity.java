/*
 * Gives fragment-hosting screens the same shared base as the plain activity base, built on the
 * support FragmentActivity. onCreate records the display height, loads the alpha animations and
 * registers with UserHolder, and onDestroy unregisters. showSharePopWindow opens a bottom sheet:
 * its WeChat targets build an IWXAPI webpage request in share, and its Weibo and QZone targets go
 * through ShareSDK and report back to onComplete or onError. setShadow dims the window while the
 * sheet is up, and both the sheet's inline dismiss listener and closePopupWindow set the alpha
 * back to 1.
 */
package com.milevan.ui.base;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
 * The ShareSDK listener interface lets Weibo and QZone results come back to this screen as toasts.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements
		PlatformActionListener {

	private static final String TAG = LogUtil
			.makeLogTag(BaseFragmentActivity.class);

	protected ProgressDialog pDialog;

	// 动画
	protected AlphaAnimation alphaAnimationIn;
	protected AlphaAnimation alphaAnimationOut;
	/**
	 * Pixel height of the default display, filled in onCreate and 0 before it.
	 */
	protected int screenHeight;
	// 微信
	private IWXAPI api = WXAPIFactory
			.createWXAPI(UserHolder.getInstance(), "YOUR_WECHAT_APP_ID");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only heightPixels is kept from the freshly filled metrics.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		// The casts require both anim resources to be plain alpha animations; any other Animation
		// type throws ClassCastException.
		alphaAnimationIn = (AlphaAnimation) AnimationUtils.loadAnimation(
				this, R.anim.alpha_back_top_in);
		alphaAnimationOut = (AlphaAnimation) AnimationUtils.loadAnimation(
				this, R.anim.alpha_back_top_out);
		
		// Paired with removeActivity in onDestroy, so UserHolder holds each instance from creation
		// to destruction.
		UserHolder.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserHolder.getInstance().removeActivity(this);
	}

	/**
	 * These abstract hooks are never called by this base; subclasses invoke them in whatever order
	 * they need.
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
		// A null root means pop_share's own layout params are dropped, so the PopupWindow's width
		// and height arguments decide the sheet's size.
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_share, null);
		// 控件
		final Button btn_canel = (Button) view.findViewById(R.id.btn_canel);
		ImageView iv_pyq = (ImageView) view.findViewById(R.id.iv_pyq);
		ImageView iv_wx = (ImageView) view.findViewById(R.id.iv_wx);
		ImageView iv_weibo = (ImageView) view.findViewById(R.id.iv_weibo);
		ImageView iv_qq = (ImageView) view.findViewById(R.id.iv_qq);

		// Passing true makes the sheet focusable, so back and outside touches close it.
		final PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pop.setOutsideTouchable(true);
		// The activity window is dimmed to 0.4 alpha next; any dismissal of the popup restores it
		// to 1.
		pop.setFocusable(true);
		// Each call creates its own listener, and it looks up the window only at dismiss time to
		// undo setShadow.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// 设置背景阴影
		setShadow();
		pop.setAnimationStyle(R.style.mypopwindow_anim_style);

		// 微信好友
		iv_wx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scene 0 is the WeChat chat session and scene 1 the moments timeline, per the
				// SDK's scene values.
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
				// Weibo receives a single text of the title, a newline and the description, plus
				// the page URL and a fixed logo.
				sp.setText(title+"\n"+description);
				sp.setImageUrl("http://static.example/assets/images/logo.png");
				sp.setSite("示例应用");
				sp.setUrl(webpageUrl);
				Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				weibo.setPlatformActionListener(BaseFragmentActivity.this);
				weibo.share(sp);
				closePopupWindow(pop);
			}
		});

		// QQ空间
		iv_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareParams sp = new ShareParams();
				// QZone keeps the title and the text apart and uses the page URL for both the
				// title link and the site link.
				sp.setTitle(title);
				sp.setTitleUrl(webpageUrl);
				sp.setText(description);
				sp.setImageUrl("http://static.example/assets/images/logo.png");
				sp.setSite("示例应用");
				sp.setSiteUrl(webpageUrl);
				Platform qzone = ShareSDK.getPlatform (QZone.NAME);
				qzone.setPlatformActionListener(BaseFragmentActivity.this); 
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

		// The sheet attaches to popView's window at the bottom edge, so popView must already be
		// attached.
		pop.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 设置背景阴影
	 */
	protected void setShadow() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// It dims the entire activity window to 0.4 until something sets the alpha back to 1.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
	}

	/**
	 * 取消对话框
	 * 
	 * @param popupWindow
	 */
	protected void closePopupWindow(final PopupWindow popupWindow) {
		// Does nothing for null or hidden popups. dismiss also runs the dismiss listener, so alpha
		// ends at 1 either way.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1f;
			getWindow().setAttributes(lp);
		}
	}
	
	// 微信分享实现
	private void share(int reqScene,String webpageUrl,String title,String description){
		// The message wraps the page URL, shows the title and description, and carries the
		// launcher icon, decoded on each share, as its thumbnail bytes.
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
		// This WeChat request bypasses ShareSDK, so onComplete and onError are not told of its
		// result.
		api.sendReq(req);
	}
	private String buildTransaction(final String type) {
		// For example, "webpage" at millis 12345 gives "webpage12345", and null gives "12345".
		// Requests made in the same millisecond share an id.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	// 分享回调事件的实现
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Only Weibo and QZone shares reach this toast, because only they get this activity as
		// their listener.
		Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
	}
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
	}
	/**
	 * A cancelled share gives no feedback.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * Set in onCreate and the same instance for every caller; null if read earlier.
	 */
	public AlphaAnimation getAlphaAnimationIn() {
		return alphaAnimationIn;
	}

	public AlphaAnimation getAlphaAnimationOut() {
		return alphaAnimationOut;
	}
}
