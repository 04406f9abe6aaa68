/*
 * Shows orders split into three tabs, each a fragment created once in initView and swapped into
 * one container. initView shows the first fragment, and initListener makes each radio button
 * replace the container with its own fragment when it becomes checked. Tapping the back image
 * closes the activity.
 */
package com.milevan.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.milevan.R;
import com.milevan.ui.base.BaseFragmentActivity;

public class IndentActivity extends BaseFragmentActivity {

    Fragment quanbu, daifu, wancheng;
    FragmentTransaction ft;
    ImageView jinwai_fanhui_jinwai;
    RadioButton radioBtn_quanbu, raidoBtn_daifu, radioBtn_wancheng;
    private  FragmentManager manager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        manager = getSupportFragmentManager();
         ft = manager.beginTransaction();
        jinwai_fanhui_jinwai = (ImageView) findViewById(R.id.jinwai_dindan_finish);
        radioBtn_quanbu = (RadioButton) findViewById(R.id.radioBtn_quanbu);
        raidoBtn_daifu = (RadioButton) findViewById(R.id.raidoBtn_daifu);
        radioBtn_wancheng = (RadioButton) findViewById(R.id.radioBtn_wancheng);
        quanbu = new QuanBuFrament();
        daifu = new DaifuFrament();
        wancheng = new WanChengFragment();
        // The initial transaction is committed here; every later tab switch starts its own
        // transaction.
        ft.replace(R.id.main_fram_indent, quanbu).commit();
    }

    @Override
    public void initHead() {

    }

    @Override
    public void initListener() {
        radioBtn_quanbu.setOnCheckedChangeListener(rblistener);
        raidoBtn_daifu.setOnCheckedChangeListener(rblistener);
        radioBtn_wancheng.setOnCheckedChangeListener(rblistener);
        jinwai_fanhui_jinwai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    CompoundButton.OnCheckedChangeListener rblistener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A new transaction is needed for each change because a committed transaction cannot
            // be committed again.
            ft = manager.beginTransaction();
            // Only checking events act and unchecking events are ignored, so a switch between
            // buttons performs one replace.
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.radioBtn_quanbu:
                        ft.replace(R.id.main_fram_indent, quanbu).commit();
                        break;
                    case R.id.raidoBtn_daifu:
                        ft.replace(R.id.main_fram_indent,daifu).commit();
                        break;
                    case R.id.radioBtn_wancheng:
                        ft.replace(R.id.main_fram_indent,wancheng).commit();
                }
            }
        }
    };

    @Override
    public void loadData() {

    }
}
