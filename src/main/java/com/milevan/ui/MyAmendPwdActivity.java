/*
 * Password change screen. The user enters the current password and a new one, and the confirm
 * button sends both to the server through HttpUtil.post. A new password shorter than six
 * characters is stopped locally with a toast. Whatever code the server returns, the local login is
 * cleared: code 0 returns to MainActivity with a success toast, and any other code opens
 * LoginActivity. The checkbox toggles whether the new password is shown as plain text.
 */
package com.milevan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.bean.User;
import com.milevan.ui.base.BaseActivity;
import com.milevan.util.HttpUtil;
import com.milevan.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 *
 */
public class MyAmendPwdActivity extends BaseActivity implements View.OnClickListener {

    ImageView jinwai_fanhui_jinwai;
    User user;
    /**
     * update_pwd holds the current password and re_update_pwd the new one, matching how
     * AmendPwdHttp sends them.
     */
    EditText update_pwd, re_update_pwd;
    Button que_update_pwd;
    CheckBox mCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_amend_pwd);
        // Read once at creation; the request itself does not use it.
        user = UserHolder.getInstance().getLoginUser();
        initView();
        initListener();
        loadData();
    }

    /**
     * 提交修改密码
     */
    public void AmendPwdHttp() {

        RequestParams params = new RequestParams();
        // 原密码
        String update_pwd_str = update_pwd.getText().toString();
        // 新密码
        String re_update_pwd_str = re_update_pwd.getText().toString();

        // Only the new password's length is checked. For example, "abc12" (5 characters) shows the
        // toast and sends nothing, while "abc123" goes through. The current password is sent as
        // typed, even when empty.
        if (re_update_pwd_str.length() < 6) {
            ToastUtil.showToast(this, "密码不能少于6位字符");
        } else {
            params.put("old_pass", update_pwd_str);
            params.put("new_pass", re_update_pwd_str);
            HttpUtil.post("https://api.shop.example/user/modifyPwd", params,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            try {
                                // 获取 是否成功的状态码
                                Integer code = response.getInt("code");
                                // Code 0 means the change succeeded; the stored login is cleared
                                // before going back to MainActivity.
                                if (code == 0) {

                                    UserHolder.getInstance().loginOut();

                                    startActivity(new Intent(
                                            MyAmendPwdActivity.this,
                                            MainActivity.class));

                                    // finish removes this screen so Back from MainActivity does
                                    // not return here; the toast that follows still uses this
                                    // activity as its context.
                                    finish();

                                    ToastUtil.showToast(
                                            MyAmendPwdActivity.this, "修改成功");

                                } else {
                                    // Any non-zero code also clears the login and opens
                                    // LoginActivity with request code 16, with this activity still
                                    // open beneath it.
                                    UserHolder.getInstance().loginOut();
                                    // 退出登录，到登录界面
                                    Intent intent = new Intent(
                                            MyAmendPwdActivity.this,
                                            LoginActivity.class);
                                    startActivityForResult(intent, 16);
                                }

                            } catch (JSONException e) {
                                // A response without an integer "code" ends up here; it is only
                                // logged, and the user sees no message.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            // Both failure overloads show the same toast; the library calls one or
                            // the other depending on whether the error body was parsed as JSON.
                            Toast.makeText(getApplicationContext(), "服务器请求失败!",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(int statusCode,
                                              Header[] headers, Throwable throwable,
                                              JSONObject errorResponse) {
                            Toast.makeText(getApplicationContext(), "服务器请求失败!",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public void initHead() {

    }

    @Override
    public void initView() {
        jinwai_fanhui_jinwai = (ImageView) findViewById(R.id.jinwai_fanhui_my_amend_pwd);

        update_pwd = (EditText) findViewById(R.id.update_pwd);
        re_update_pwd = (EditText) findViewById(R.id.re_update_pwd);
        que_update_pwd = (Button) findViewById(R.id.que_update_pwd);
        mCheckBox = (CheckBox) findViewById(R.id.mCheckBox);

    }

    @Override
    public void initListener() {
        jinwai_fanhui_jinwai.setOnClickListener(this);
        que_update_pwd.setOnClickListener(this);

        mCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {

                            // Checked shows the new password as visible text and swaps the icon;
                            // only the new-password field changes, not the current-password field.
                            re_update_pwd
                                    .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                            mCheckBox.setBackgroundResource(R.drawable.chakan);
                        } else {

                            // Unchecked switches back to masked text input and the closed-eye
                            // icon.
                            re_update_pwd.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                            mCheckBox
                                    .setBackgroundResource(R.drawable.buchakan);
                        }
                    }
                });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jinwai_fanhui_my_amend_pwd:
                finish();
                break;
            case R.id.que_update_pwd:
                // 修改密码
                AmendPwdHttp();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
