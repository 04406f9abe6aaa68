/*
 * Side sliding-menu fragment that shows the user's photo and nickname, the app version, and rows
 * that open other screens, several of them only after login. Views are bound in onCreateView, and
 * update() fills them from App.USER. A broadcast receiver is registered in onCreate and removed in
 * onDestroy. On response broadcasts of type 13 it refreshes the menu, and the first refresh also
 * broadcasts a type 14 request. Login-gated rows open AccountActivity when the user is not logged
 * in.
 */
package com.milevan.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.milevan.IntentUtil;
import com.milevan.MainActivity;
import com.milevan.R;
import com.milevan.account.AccountActivity;
import com.milevan.android.App;
import com.milevan.android.UserProfile;
import com.milevan.message.MessageService;
import com.milevan.mv.index.IndexActivity;
import com.milevan.usercenter.UserCenterActivity;

import java.text.MessageFormat;

/**
 * 侧滑菜单界面
 * 
 */
@SuppressLint("ValidFragment")
public class MenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Context used for navigation, resources and broadcasts; it comes from the constructor, or
     * from onAttach when none was given.
     */
    private Context cx;
    private View mContentView;

    private ImageView photo;
    private TextView nickName;
    private RelativeLayout home;
    private RelativeLayout collection;
    private RelativeLayout message;
    private RelativeLayout order;
    private RelativeLayout chat;
    private RelativeLayout mv;
    private RelativeLayout user_info;
    private ImageView im_message;
    private ImageView im_setting;
    private ImageView logBtn;
    private TextView logTip;

    /**
     * An empty URL or a failed load shows the default photo; RGB_565 uses two bytes per pixel and
     * has no alpha.
     */
    public final static DisplayImageOptions OPTIONS_HEAD_ROUND = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.login_default_photo)
            .showImageOnFail(R.drawable.login_default_photo).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public MenuFragment() {
    }

    public MenuFragment(Context cx) {
        this.cx = cx;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fill cx only when the constructor left it null, so a context passed to the constructor
        // is kept.
        if (cx == null) {
            cx = activity;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver stays registered from here until onDestroy, so it can fire even before
        // onCreateView has bound the views.
        getActivity().registerReceiver(receiver, receiverFilter);
    }

    /**
     * Set true on the first initMenuData call, so the type 14 request goes out once per fragment
     * instance.
     */
    private boolean isHomeInited;
    private final IntentFilter receiverFilter = new IntentFilter(
            "com.milevan.AppContrller.Response");
    // 收到类型为13的响应广播时刷新菜单数据
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra defaults to 0, which matches no case, so broadcasts without a type
            // are ignored.
            int type = intent.getIntExtra("type", 0);
            if (type == 13) {
                initMenuData();
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated without a parent and returned for the framework to attach.
        mContentView = inflater.inflate(R.layout.menu_content, null);
        // The versionName fills the first argument of the menu_bottom pattern. Any exception, such
        // as a failed package lookup, is swallowed and leaves the layout's own text.
        try {
            ((TextView) mContentView.findViewById(R.id.version))
                    .setText(MessageFormat
                            .format(
                                    cx.getResources().getString(
                                            R.string.menu_bottom),
                                    cx.getPackageManager().getPackageInfo(
                                            cx.getPackageName(), 0).versionName));
        } catch (Exception e) {
        }
        // initClick must run before update, because update writes into the views bound there.
        initClick();
        update();

        return mContentView;

    }

    private void initClick() {
        home = (RelativeLayout) mContentView.findViewById(R.id.menu1);
        order = (RelativeLayout) mContentView.findViewById(R.id.menu2);
        collection = (RelativeLayout) mContentView.findViewById(R.id.menu3);
        message = (RelativeLayout) mContentView.findViewById(R.id.menu4);
        chat = (RelativeLayout) mContentView.findViewById(R.id.menu5);
        mv = (RelativeLayout) mContentView.findViewById(R.id.menu6);
        user_info = (RelativeLayout) mContentView.findViewById(R.id.user_info);
        im_message = (ImageView) mContentView.findViewById(R.id.message);
        im_setting = (ImageView) mContentView.findViewById(R.id.setting);
        photo = (ImageView) mContentView.findViewById(R.id.user_img_border);
        nickName = (TextView) mContentView.findViewById(R.id.user_name);
        logBtn = (ImageView)mContentView.findViewById(R.id.menu_logbtn);
        logTip= (TextView)mContentView.findViewById(R.id.login_tip);

        user_info.setOnClickListener(this);
        im_message.setOnClickListener(this);
        im_setting.setOnClickListener(this);
        home.setOnClickListener(this);
        order.setOnClickListener(this);
        collection.setOnClickListener(this);
        message.setOnClickListener(this);
        chat.setOnClickListener(this);
        mv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.message:
            IntentUtil.gotoNewMessageList(cx);
            break;
        case R.id.user_info:
            // An empty stored profile string is read as logged out and opens the account screen.
            // Otherwise the type 13 request and the user center only happen when the host is
            // MainActivity; for other hosts the click does nothing.
            if (TextUtils.isEmpty(App.PREFS.getUserProfile())) {
                Intent intent = new Intent(getActivity(), AccountActivity.class);
                startActivity(intent);
            } else {
                if (cx instanceof MainActivity) {
                    cx.sendBroadcast(MessageService
                            .createRequestNotify(13));
                    startActivity(new Intent(cx, UserCenterActivity.class));
                }
            }
            break;
        case R.id.menu1:
            // The home row only closes the sliding menu, and only when the host is MainActivity.
            if (cx instanceof MainActivity) {
                ((MainActivity) cx).closeSlidingMenu();
            }
            break;
        case R.id.menu2:
            // Order, the two rows below and the MV row follow the same gate: when
            // IntentUtil.isLogin is false, the account screen opens instead.
            if (IntentUtil.isLogin(cx)) {
                IntentUtil.gotoMyOrderActivity(cx);
            } else {
                Intent intent = new Intent(getActivity(), AccountActivity.class);
                startActivity(intent);
            }
            break;
        case R.id.menu3:
            if (IntentUtil.isLogin(cx)) {
                IntentUtil.gotoMyStartActivity(cx);
            } else {
                Intent intent = new Intent(getActivity(), AccountActivity.class);
                startActivity(intent);
            }
            break;
        case R.id.menu4:
            if (IntentUtil.isLogin(cx)) {
                IntentUtil.gotoCollect(cx);
            } else {
                Intent intent = new Intent(getActivity(), AccountActivity.class);
                startActivity(intent);
            }
            break;
        case R.id.menu5:
            IntentUtil.gotopengyouquan(cx);
            break;
        case R.id.menu6:
            if (IntentUtil.isLogin(cx)) {
                // Broadcasts a type 13 request, clears the first-to-MV flag, then starts
                // IndexActivity with request code 3.
                getActivity()
                        .sendBroadcast(
                                MessageService
                                        .createRequestNotify(13));
                App.PREFS.setFirstToMV(false);
                startActivityForResult(new Intent(getActivity(),
                        IndexActivity.class), 3);
            } else {
                Intent intent = new Intent(getActivity(), AccountActivity.class);
                startActivity(intent);
            }
            break;
        case R.id.setting:
            IntentUtil.gotoSetting(cx);
            break;

        default:
            break;
        }
    }

    /**
     * 更新界面数据
     */
    public void update() {
        // The shared App.USER profile is read directly, and its nickname must be non-null because
        // equals is called on it below.
        final UserProfile profile = App.USER;
        if (profile.hasPhoto()) {
            // The URL asks for twice the dimension size, so a 60px dimension requests a 120px
            // photo.
            final int photoSize = getResources().getDimensionPixelSize(
                    R.dimen.userinfo_bg_head_photo_size) * 2;
            final String url = profile.getPhotoUrl(photoSize);
            // The load is asynchronous, and OPTIONS_HEAD_ROUND supplies the default photo for an
            // empty URL or a failed load.
            ImageLoader.getInstance().displayImage(url, photo,
                    OPTIONS_HEAD_ROUND, App.CIRCLE_IMAGE_LOADING_LISTENER);
        } else {
            photo.setImageResource(R.drawable.login_default_photo);
        }
        // An empty nickname or the guest name "游客" shows the login button and prompt. The nickname
        // is hidden with INVISIBLE, so it keeps its space.
        if ((profile.getNickname().equals(""))
                || (profile.getNickname().equals("游客"))) {
            logBtn.setVisibility(View.VISIBLE);
            logTip.setVisibility(View.VISIBLE);
            logTip.setText("让我们更加相互了解一些吧");
            nickName.setVisibility(View.INVISIBLE);
        } else {
            // For a named user the login button and prompt use GONE and take no space.
            logBtn.setVisibility(View.GONE);
            logTip.setVisibility(View.GONE);
            nickName.setVisibility(View.VISIBLE);
            nickName.setText(profile.getNickname());
        }
    }

    /**
     * Runs on each type 13 response broadcast.
     */
    private void initMenuData() {
        if (!isHomeInited) {
            // 首次初始化时发送一次类型为14的请求
            final Intent req = MessageService
                    .createRequestNotify(14);
            getActivity().sendBroadcast(req);
            // The flag is set only after the type 14 request has been sent.
            isHomeInited = true;
        }
        // The profile views are refreshed on every call, not only the first.
        update();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, which needs getActivity() to still return the host,
        // so each onCreate registration is matched.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

}
