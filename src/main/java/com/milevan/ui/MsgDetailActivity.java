/*
 * Displays one message passed in the launching Intent under the key "message". onCreate reads it,
 * initview binds the views and registers the clicks, and setData fills in the title, formatted
 * time and detail text.
 */
package com.milevan.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.bean.M_Message;
import com.milevan.util.DateUtil;
import com.milevan.util.LogUtil;

/**
 * Extends plain Activity instead of BaseActivity, so it uses its own initview and setData pair in
 * place of the init methods.
 */
public class MsgDetailActivity extends Activity implements View.OnClickListener {

    protected static final String TAG = LogUtil
            .makeLogTag(MsgDetailActivity.class);
    private ImageView iv_back;
    private TextView tv_mes_title;
    private TextView tv_msg_time;
    private TextView tv_msg;
    private Context context;
    private M_Message m_message;
    private TextView msg_link;
    /**
     * 进度对话框
     */
    protected ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        context = this;
        // getExtras() and its "message" entry must both be present, and the entry must be an
        // M_Message stored as a Serializable.
        m_message = (M_Message) getIntent().getExtras().getSerializable(
                "message");
        initview();
        setData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon behaves like the system Back key.
            case R.id.iv_back:
                onBackPressed();
                break;

        }
    }

    /**
     * 加载控件
     */
    private void initview() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_mes_title = (TextView) findViewById(R.id.tv_mes_title);
        tv_msg_time = (TextView) findViewById(R.id.tv_msg_time);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        msg_link = (TextView) findViewById(R.id.msg_link);

        msg_link.setOnClickListener(this);
        iv_back.setOnClickListener(this);

    }

    /**
     * 设置数据
     */
    private void setData() {
        // The stored time value is turned into display text by DateUtil.timestampToString.
        String Msg_time = DateUtil.timestampToString(m_message.getTime());
        int type = m_message.getType();
        tv_mes_title.setText(m_message.getTitle());
        tv_msg_time.setText(Msg_time);
        tv_msg.setText(m_message.getDetail());

        // Only type 1 shows the link view; any other type removes it from the layout with GONE.
        if (type == 1) {
            // 显示文字
            msg_link.setVisibility(View.VISIBLE);
        } else {
            // 隐藏
            msg_link.setVisibility(View.GONE);
        }

    }

}
