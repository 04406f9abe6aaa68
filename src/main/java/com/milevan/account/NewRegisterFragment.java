/*
 * Fills PhoneFormFragment for sign-up: code type 2, submit calls LoginTask.register, and success
 * closes the account screen, since LoginTask's reply has already saved any returned profile.
 */
package com.milevan.account;

import android.widget.Toast;

/**
 * 手机号注册：取短信验证码，设密码；成功即登录
 */
public class NewRegisterFragment extends PhoneFormFragment {

	@Override
	protected String title() {
		return "注册";
	}

	@Override
	protected String action() {
		return "注册";
	}

	@Override
	protected int codeType() {
		return 2;
	}

	@Override
	protected void submit(String phone, String code, String password) {
		task.register(phone, code, password);
	}

	@Override
	protected void done() {
		Toast.makeText(host, "注册成功", Toast.LENGTH_SHORT).show();
		host.finish();
	}
}
