/*
 * The panel view is inflated once, and every button sends its click to onClick, which picks a
 * platform and WeChat scene, shares through a new AuthAdapter, and then asks the host to hide the
 * panel. setHost and setShareData must both be called before the first tap, since onClick and
 * share use those fields without null checks. show and hide only change flags the host reads
 * through FloatViewController and return the same root view.
 */
package com.milevan.auth;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.milevan.R;
import com.milevan.home.FloatViewController;
import com.milevan.home.FloatViewHostController;

/**
 * The share panel of the detail screens: WeChat chat, Moments, Sina Weibo, QZone, cancel. It
 * shares the ShareData set last and then asks its host to hide it.
 */
public class ShareView implements FloatViewController, View.OnClickListener {
    private final Activity activity;
    private final View popViewContainer;
    private FloatViewHostController host;
    /**
     * Read when a button is tapped, so the data set last before the tap is what gets shared.
     */
    private ShareData shareData;
    private boolean showing;
    /**
     * Set to true by both show and hide; only setPlaying clears it.
     */
    private boolean playing;

    public ShareView(Activity activity) {
        this.activity = activity;
        // Inflated with no parent; the host attaches the returned root.
        popViewContainer = LayoutInflater.from(activity).inflate(R.layout.pop_share, null);
        popViewContainer.findViewById(R.id.iv_wx).setOnClickListener(this);
        popViewContainer.findViewById(R.id.iv_pyq).setOnClickListener(this);
        popViewContainer.findViewById(R.id.iv_weibo).setOnClickListener(this);
        popViewContainer.findViewById(R.id.iv_qq).setOnClickListener(this);
        popViewContainer.findViewById(R.id.btn_canel).setOnClickListener(this);
    }

    public void setHost(FloatViewHostController host) {
        this.host = host;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wx:
                // Scene 0 sends to a WeChat chat and 1 to Moments; the other platforms ignore the
                // scene.
                share(AuthAdapter.Type.WEIXIN, 0);
                break;
            case R.id.iv_pyq:
                share(AuthAdapter.Type.WEIXIN, 1);
                break;
            case R.id.iv_weibo:
                share(AuthAdapter.Type.SINA, 0);
                break;
            case R.id.iv_qq:
                share(AuthAdapter.Type.QZONE, 0);
                break;
        }
        // Runs after every click, so the cancel button, which has no case above, only hides the
        // panel.
        host.hideFloatView();
    }

    private void share(AuthAdapter.Type type, int scene) {
        // A new adapter is made for each tap, so each share has its own listener and context.
        AuthAdapter adapter = AuthAdapter.create(activity, type);
        // Must come before share so that a WeChat adapter has its API object.
        adapter.shareInit(activity);
        adapter.share(shareData.getShareType(), scene, shareData.getShareTitle(), shareData.getShareContent(),
                shareData.getShareLinkUrl(), shareData.getShareImageUrl());
    }

    /**
     * The hosts hand their results on for a platform's login page; the shares here open none.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
        // Both show and hide mark a transition under way; it stays marked until setPlaying(false)
        // is called.
        showing = true;
        playing = true;
        return popViewContainer;
    }

    @Override
    public View hide() {
        showing = false;
        // Same as show, only with the showing flag cleared.
        playing = true;
        return popViewContainer;
    }
}
