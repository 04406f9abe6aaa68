/*
 * Confirms signing out of the account: the cancel button just leaves the screen, while the exit
 * button logs the user out through UserHolder, shows a short notice, opens MainActivity and then
 * leaves this screen. initView must run before initListener because the listeners are attached to
 * the buttons it looks up.
 */
package com.milevan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.ui.base.BaseActivity;

public class MyExitActivity extends BaseActivity implements View.OnClickListener {

	Button syso_exit;
	Button syso_quxiao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_exit_activity);
		initView();
		initListener();
		loadData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.syso_quxiao:// 取消
			onBackPressed();

			break;
		case R.id.syso_exit:// 退出账号

			// Order matters here: the session is cleared before MainActivity starts, so the new
			// screen sees the logged-out state, and this screen is then closed through the back
			// handling so it is not left under MainActivity.
			UserHolder.getInstance().loginOut();
			Toast.makeText(MyExitActivity.this, "已退出登录", Toast.LENGTH_SHORT)
					.show();

			Intent intent = new Intent(MyExitActivity.this, MainActivity.class);
			startActivity(intent);
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void initHead() {

	}

	@Override
	public void initView() {
		syso_exit = (Button) findViewById(R.id.syso_exit);
		syso_quxiao = (Button) findViewById(R.id.syso_quxiao);

	}

	@Override
	public void initListener() {
		syso_exit.setOnClickListener(this);
		syso_quxiao.setOnClickListener(this);

	}

	@Override
	public void loadData() {

	}
}
