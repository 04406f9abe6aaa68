/*
 * Lets the user rate the item from the huodong_id extra as good or bad, write a comment, and
 * publish it through ActivityDiscussHttpController. A single click listener handles back, publish
 * and the two rating buttons by comparing the clicked view. Publishing needs a chosen rating and a
 * trimmed text of at least 10 characters. It then shows a progress dialog and waits for the
 * PUBLISHSUCCESS message, which either closes the screen or shows a failure toast.
 */
package com.milevan.activity.detail;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milevan.R;
import com.milevan.TitleBar;
import com.milevan.android.BaseActivity;
import com.milevan.tools.ELog;
import android.app.ProgressDialog;

public class DiscussForActivity extends BaseActivity {
    private TitleBar titlebar;
    private Button btnLeft, btnRight, btnHaoPing, btnChaPing;
    private EditText input;
    private TextView tip;
    /**
     * -1 means no rating has been chosen yet; the buttons set 1 or 0, and that value is sent as
     * the level parameter.
     */
    private int PriseType = -1;
    private int atId;
    private ActivityDiscussHttpController controller;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huodong_publish_comment);
        init();
    }

    private void init() {
        initUI();
        initData();
    }

    private void initData() {
        // The controller posts its reply to the handler this activity inherits, and handleMessage
        // receives it.
        controller = new ActivityDiscussHttpController(this,handler);

    }

    protected ProgressDialog dialog;

    private void initUI() {
        // A missing extra gives 0, which is then published as the sceneryId.
        atId = getIntent().getIntExtra("huodong_id", 0);
        titlebar = (TitleBar) findViewById(R.id.titlebar);
        titlebar.getTitle().setText("我的");
        btnRight = titlebar.getRightButton();
        btnRight.setText(getResources().getString(R.string.publish));
        btnLeft = titlebar.getLeftButton();
        btnHaoPing = (Button) findViewById(R.id.haoping);
        btnChaPing = (Button) findViewById(R.id.chaping);
        input = (EditText) findViewById(R.id.content);
        tip = (TextView) findViewById(R.id.tip);


        btnLeft.setOnClickListener(clickListener);
        btnRight.setOnClickListener(clickListener);
        btnHaoPing.setOnClickListener(clickListener);
        btnChaPing.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnLeft) {
                // Back closes the screen without sending anything.
                DiscussForActivity.this.finish();
            }
            else if (v==btnRight)
            {
                // The checks run in order: rating first, then empty text, then length, so each
                // click shows at most one toast.
                if (PriseType==-1){
                    Toast.makeText(DiscussForActivity.this, "请选择好评或者差评", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Trimming means surrounding spaces do not count, so "  abc  " is 3 characters
                    // long and is refused.
                    String text=input.getText().toString().trim();
                    if (TextUtils.isEmpty(text)){
                        Toast.makeText(DiscussForActivity.this, "请输入评论，并且评论不少于10个字", Toast.LENGTH_SHORT).show();
                    }
                    else if (text.length()<10)
                    {
                        Toast.makeText(DiscussForActivity.this, "评论不少于10个字", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // The dialog stays up until handleMessage receives the PUBLISHSUCCESS
                        // reply.
                        showProgressDialog("正在发布，请稍后...");
                        controller.publishact(atId,PriseType,text);

                    }
                }
            }
            else if (v==btnHaoPing){
                // Choosing one rating highlights it and resets the other, so at most one button
                // looks selected and PriseType matches the highlighted button.
                PriseType=1;
                btnHaoPing.setBackgroundResource(R.drawable.huodong_comment_publish_prise_choose);
                btnHaoPing.setTextColor(getResources().getColor(R.color.white));
                btnChaPing.setBackgroundResource(R.drawable.huodong_comment_publish_prise_default);
                btnChaPing.setTextColor(getResources().getColor(R.color.huodong_comment_text_unchoose));
            }
            else if (v==btnChaPing){
                PriseType=0;
                btnChaPing.setBackgroundResource(R.drawable.huodong_comment_publish_prise_choose);
                btnChaPing.setTextColor(getResources().getColor(R.color.white));
                btnHaoPing.setBackgroundResource(R.drawable.huodong_comment_publish_prise_default);
                btnHaoPing.setTextColor(getResources().getColor(R.color.huodong_comment_text_unchoose));
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case ActivityDiscussHttpController.PUBLISHSUCCESS:
                this.dismissProgressDialog();
                try {
                    // A JSON body with code 1 closes the screen and any other code shows a toast.
                    // A body that fails to parse, such as the plain failure text, is logged and shows the same toast.
                    DiscussListBean bean=new Gson().fromJson(msg.obj.toString(),DiscussListBean.class);
                    if (bean.getCode()==1){
                        finish();
                    }
                    else
                    {
                        Toast.makeText(DiscussForActivity.this, "发布评论失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(DiscussForActivity.this, "发布评论失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return false;
    }

    @Override
    protected void applicationDidEnterForeground() {
        ELog.i("Add :DiscussForActivity");
    }

    @Override
    protected void applicationDidEnterBackground() {
        ELog.i("Remove :DiscussForActivity");
    }

}
