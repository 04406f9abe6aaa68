/*
 * Confirmation screen for membership sign-up. Cancel goes back. Confirm opens BannerDetailActivity
 * with a page address and title in the "url" and "title" extras, then finishes this screen so Back
 * from that page skips it.
 */
package com.milevan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.milevan.R;
import com.milevan.ui.base.BaseActivity;

public class MemberShipActivity extends BaseActivity implements View.OnClickListener {

    Button member_quxiao, member_que_ren;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_ship);
        // initHead is not called here, and its body is empty.
        initView();
        initListener();
        loadData();
    }

    @Override
    public void initHead() {

    }

    @Override
    public void initView() {
        member_quxiao = (Button) findViewById(R.id.member_quxiao);
        member_que_ren = (Button) findViewById(R.id.member_que_ren);

    }

    @Override
    public void initListener() {
        member_quxiao.setOnClickListener(this);
        member_que_ren.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.member_quxiao:
                onBackPressed();
                break;
            case R.id.member_que_ren:
                // 跳到webview
                Intent intent = new Intent(this, BannerDetailActivity.class);
                Bundle bundle = new Bundle();
                // The page shown is fixed here; BannerDetailActivity receives it under the "url"
                // key.
                bundle.putString("url", "http://h5.shop.example/vip");
                bundle.putString("title", "会员注册");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
        }
    }
}
