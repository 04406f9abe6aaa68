/*
 * Settings screen whose rows open other screens, show a share popup, or close the screen, all
 * routed through one onClick by view id. Login state from UserHolder decides two things: the exit
 * row is hidden when nobody is logged in, and the password row opens LoginActivity instead of
 * MyAmendPwdActivity.
 */
package com.milevan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.ui.base.BaseActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MySettingsActivity extends BaseActivity implements
		View.OnClickListener {
	ImageView jinwai_fanhui_jinwai;
	RelativeLayout myMessage;

	RelativeLayout shard;

	RelativeLayout update;

	RelativeLayout myFeedback;

	RelativeLayout about;

	RelativeLayout myExit;

	RelativeLayout myAmendPwd;

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		setContentView(R.layout.activity_my_settings);

		initView();
		initListener();
		loadData();
	}

	@Override
	public void initHead() {
	}

	@Override
	public void initView() {
		// The field name and the view id differ. onClick matches the id jinwai_fanhui_settings for
		// the back action.
		jinwai_fanhui_jinwai = (ImageView) findViewById(R.id.jinwai_fanhui_settings);
		myMessage = (RelativeLayout) findViewById(R.id.myMessage);
		shard = (RelativeLayout) findViewById(R.id.shard);
		update = (RelativeLayout) findViewById(R.id.update);
		myFeedback = (RelativeLayout) findViewById(R.id.myFeedback);
		about = (RelativeLayout) findViewById(R.id.about);
		myExit = (RelativeLayout) findViewById(R.id.myExit);
		myAmendPwd = (RelativeLayout) findViewById(R.id.myAmendPwd);

		// Login state is read only here. If the user logs in or out while this screen is open, the
		// exit row keeps its first visibility.
		if (!UserHolder.getInstance().isLogined()) {
			myExit.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListener() {
		jinwai_fanhui_jinwai.setOnClickListener(this);
		myMessage.setOnClickListener(this);
		shard.setOnClickListener(this);
		update.setOnClickListener(this);
		myFeedback.setOnClickListener(this);
		about.setOnClickListener(this);
		myExit.setOnClickListener(this);
		myAmendPwd.setOnClickListener(this);

	}

	@Override
	public void loadData() {
	}

	@Override
	public void onClick(View view) {
		Intent intnet = null;
		switch (view.getId()) {
		case R.id.jinwai_fanhui_settings:
			finish();
			break;
		case R.id.myMessage:
			intnet = new Intent(this, MyMessageActivity.class);
			startActivity(intnet);
			break;
		case R.id.shard:
			// showSharePopWindow is not declared in this class, so it comes from BaseActivity or a
			// class above it. It receives the shard row first, followed by three fixed strings.
			showSharePopWindow(
					shard,
					"http://a.app.qq.com/o/simple.jsp?pkgname=com.milevan",
					"乐途亲子出行", "带孩子去哪儿玩    就上乐途");
			break;
		case R.id.myAmendPwd:
			// Changing the password requires a logged-in user. Otherwise the row opens
			// LoginActivity, and because that is a plain startActivity, the user has to tap the
			// row again afterwards.
			if (UserHolder.getInstance().isLogined()) {
				intnet = new Intent(this, MyAmendPwdActivity.class);
				startActivity(intnet);
			} else {

				intnet = new Intent(this, LoginActivity.class);
				startActivity(intnet);
			}
			break;
		case R.id.myFeedback:
			intnet = new Intent(this, MyFeedbackActivity.class);
			startActivity(intnet);
			break;
		case R.id.about:
			intnet = new Intent(this, AboutActivity.class);
			startActivity(intnet);
			break;
		case R.id.myExit:
			intnet = new Intent(this, MyExitActivity.class);
			startActivity(intnet);
			break;
		}

	}

}
