/*
 * Each instance is tied to one platform type, and shareInit must run before share for WeChat,
 * because it creates and registers the API object that share uses. share builds either a WeChat
 * webpage request or a ShareSDK ShareParams. The result is shown in a toast, taken from sendReq's
 * return value for WeChat and from the PlatformActionListener callbacks for the other platforms.
 */
package com.milevan.auth;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

/**
 * Shares a link to one platform: WeChat through its SDK, Sina Weibo and QZone through ShareSDK.
 * The user is told when nothing was shared.
 */
public class AuthAdapter implements PlatformActionListener {
    /**
     * Only WEIXIN and SINA are checked by name; any other value is shared to QZone.
     */
    public enum Type {
        WEIXIN, SINA, QZONE
    }

    /**
     * TEXT_IMAGE matters only for the ShareSDK platforms, where it adds the image URL.
     */
    public enum MessageType {
        TEXT, TEXT_IMAGE
    }

    /**
     * Used both to create the API object and to register the app with WeChat.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private final Type type;
    private Context context;
    /**
     * Set only by shareInit for WEIXIN; it stays null for the other types.
     */
    private IWXAPI api;

    private AuthAdapter(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Only stores the values; no platform is set up until shareInit.
     */
    public static AuthAdapter create(Context context, Type type) {
        return new AuthAdapter(context, type);
    }

    public void shareInit(Activity activity) {
        // Replaces the context given to create, so toasts show against this activity.
        context = activity;
        if (type == Type.WEIXIN) {
            api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
            api.registerApp(WX_APP_ID);
        }
    }

    /**
     * scene is WeChat's: 1 Moments, anything else a chat. WeChat gets the link without a
     * picture; the others get the picture of a TEXT_IMAGE message.
     */
    public void share(MessageType messageType, int scene, String title, String content, String linkUrl, String imageUrl) {
        if (type == Type.WEIXIN) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = linkUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = content;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // "webpage" plus the millisecond clock gives each request its own tag.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            // ShareView passes 1 for its Moments button, which goes to the timeline, and 0 for the
            // chat button; any value other than 1 also goes to a chat.
            req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            // false when WeChat is not there to take it
            if (!api.sendReq(req)) {
                // Only a failed send shows a toast; a request WeChat accepts shows nothing from
                // this class.
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            ShareParams sp = new ShareParams();
            sp.setTitle(title);
            // The link is set as both the title URL and the URL field, so it is present whichever
            // one the platform reads.
            sp.setTitleUrl(linkUrl);
            sp.setText(content);
            sp.setUrl(linkUrl);
            if (messageType == MessageType.TEXT_IMAGE) {
                sp.setImageUrl(imageUrl);
            }
            // SINA maps to Sina Weibo; the only other type that reaches this branch is QZONE.
            Platform platform = ShareSDK.getPlatform(type == Type.SINA ? SinaWeibo.NAME : QZone.NAME);
            // This instance receives the result, so only ShareSDK shares reach the three callbacks
            // below.
            platform.setPlatformActionListener(this);
            // Returns before the share ends; the outcome comes later in onComplete, onError or
            // onCancel.
            platform.share(sp);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Reached only for Sina Weibo and QZone, never for WeChat.
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
    }
}
