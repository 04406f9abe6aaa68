/*
 * Profile tab that shows the logged-in user's name and avatar and routes taps on its rows to other
 * screens. The layout is inflated in onCreateView. The views are then looked up through the host
 * activity in onActivityCreated, and initListener wires every row to the single onClick. Both
 * onResume and onHiddenChanged re-read the login user from UserHolder and call setData, so the
 * header follows logins and logouts made on other screens. Most rows check login first and send a
 * logged-out user to LoginActivity.
 */
package com.milevan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.bean.User;
import com.milevan.custom.CircleImageView;
import com.milevan.ui.base.BaseFragment;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_login;
    private CircleImageView iv_photo;
    /**
     * All of these are found through the activity's view tree, so their ids must be unique within
     * that tree.
     */
    private RelativeLayout rl_my_msg, rl_my_order, rl_my_collect, rl_my_coupon, rl_my_trip, rl_setting, type_container;
    /**
     * The last user passed to setData; null means logged out.
     */
    private User user;
    private ImageView iv_red_tips;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header each time the fragment resumes, for example on return from
        // LoginActivity or PersonDataActivity. This relies on initView having already run in
        // onActivityCreated, which comes before onResume.
        setData(UserHolder.getInstance().getLoginUser());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_me, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here and not in onCreateView because the lookups search the activity's views. Those
        // include this fragment's layout only after onCreateView has returned and the layout has
        // been attached.
        initView();
        initListener();
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        user = UserHolder.getInstance().getLoginUser();
        if (!hidden) {
            setData(user);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_name: // 登录/注册
                // This row works the opposite way from the others: logged-in users open
                // PersonDataActivity for a result with request code 0, and logged-out users open
                // LoginActivity without a result.
                if (UserHolder.getInstance().isLogined()) {
                    Intent intent = new Intent(getActivity(),
                            PersonDataActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(intent);
                }


                break;
            case R.id.iv_user_photo: // 头像
                // Same login gate as the rows below it: a logged-out user opens LoginActivity with
                // request code 0, and a logged-in user opens the target screen.
                if (!UserHolder.getInstance().isLogined()) {
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(getActivity(),
                            PersonDataActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.type_container: // 优豆
                if (!UserHolder.getInstance().isLogined()) {
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(getActivity(),
                            BonusDetailActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.rl_my_msg: // 我的消息
                if (!UserHolder.getInstance().isLogined()) {
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(getActivity(),
                            MyMessageCenterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_my_order: // 我的订单
                if (!UserHolder.getInstance().isLogined()) {
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(getActivity(),
                            MyOrderActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_my_collect: // 我的收藏
                if (!UserHolder.getInstance().isLogined()) {
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(getActivity(),
                            MyCollectActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_my_coupon:// 我的优惠券
                if (!UserHolder.getInstance().isLogined()) {
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(getActivity(),
                            MyCouponActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_my_trip: // 我的行程
                // Trip and settings open without any login check.
                startActivity(new Intent(getActivity(), MyTripActivity.class));
                break;
            case R.id.rl_setting: // 账号设置
                startActivity(new Intent(getActivity(), MySettingsActivity.class));
                break;

            default:
                break;
        }
    }

    public void setData(User user) {
        this.user = user;
        // Logged-out state shows the login prompt text and the default photo.
        if (user == null) { // 未登录
            tv_login.setText("登陆/注册");
            iv_photo.setImageResource(R.drawable.nologin_default_photo);
        } else {
            tv_login.setText(user.getUname());
            // Every "https:" in the avatar address is rewritten to "http:" before ImageLoader
            // loads the image into iv_photo.
            ImageLoader.getInstance().displayImage(user.getAvatar().replace("https:", "http:"), iv_photo);

        }
    }

    @Override
    public void initView() {
        tv_login = (TextView) getActivity().findViewById(R.id.tv_name);
        iv_photo = (CircleImageView) getActivity().findViewById(R.id.iv_user_photo);
        rl_my_msg = (RelativeLayout) getActivity().findViewById(R.id.rl_my_msg);
        rl_my_order = (RelativeLayout) getActivity().findViewById(R.id.rl_my_order);
        rl_my_collect = (RelativeLayout) getActivity().findViewById(R.id.rl_my_collect);
        rl_my_coupon = (RelativeLayout) getActivity().findViewById(R.id.rl_my_coupon);
        rl_my_trip = (RelativeLayout) getActivity().findViewById(R.id.rl_my_trip);
        rl_setting = (RelativeLayout) getActivity().findViewById(R.id.rl_setting);
        type_container = (RelativeLayout) getActivity().findViewById(R.id.type_container);
        iv_red_tips = (ImageView) getActivity().findViewById(R.id.iv_red_tips);


    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {
        // Every clickable view shares this fragment as its listener, and onClick tells them apart
        // by id, so any view added here needs a matching case there.
        rl_my_msg.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        rl_my_order.setOnClickListener(this);
        rl_my_collect.setOnClickListener(this);
        rl_my_coupon.setOnClickListener(this);
        rl_my_trip.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        type_container.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the request code 0 launches are not processed beyond the superclass; the
        // header refresh happens in onResume.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
