/*
 * Shows an About screen with a fixed header title and the installed app's version name. onCreate
 * calls initHead, initView and then loadData in that order, because loadData writes into the
 * TextView that initView looks up. The back button is wired inside initHead, so initListener has
 * nothing to add.
 */
package com.milevan.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.ui.base.BaseActivity;

/**
 *   @description 关于我们  
 */
public class AboutActivity extends BaseActivity {
    private Button btn_header_back;
    private Button btn_header_title;
    private Button btn_header_publish;
    private TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initHead();
        initView();
        loadData();
    }
    @Override
    public void initHead() {
        btn_header_back = (Button) findViewById(R.id.btn_header_back);
        btn_header_title = (Button) findViewById(R.id.btn_header_title);
        btn_header_publish = (Button) findViewById(R.id.btn_header_publish);
        btn_header_title.setText("关于我们");
        // INVISIBLE rather than GONE keeps the publish button's space in the header, so the title
        // keeps its position.
        btn_header_publish.setVisibility(View.INVISIBLE);
        btn_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
    @Override
    public void initView() {
        tv_version = (TextView) findViewById(R.id.tv_version);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {
        // The label is "V " followed by the version name, so a failed lookup shows just "V ".
        tv_version.setText("V "+getVersion());
    }


    protected String getVersion() {
        // Looks up this app's own package with no extra flags and returns its versionName. If the
        // package is not found, the stack trace is printed and the empty default is returned
        // instead of throwing.
        PackageManager pm = getPackageManager();
        PackageInfo packinfo;
        String versionName = "";
        try {
             packinfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
