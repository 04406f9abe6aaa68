/*
 * Fills PhoneFormFragment for password reset: code type 3, submit calls LoginTask.resetPassword,
 * and success returns to the login fragment rather than closing the host.
 */
package com.milevan.account;

import android.widget.Toast;

/**
 * 找回密码：凭短信验证码设新密码，然后回到登录
 */
public class PhoneFindPwdFragment extends PhoneFormFragment {

	@Override
	protected String title() {
		return "找回密码";
	}

	@Override
	protected String action() {
		return "重置密码";
	}

	@Override
	protected int codeType() {
		return 3;
	}

	@Override
	protected void submit(String phone, String code, String password) {
		task.resetPassword(phone, code, password);
	}

	@Override
	protected void done() {
		Toast.makeText(host, "密码已重置，请登录", Toast.LENGTH_SHORT).show();
		host.switchFragment(host.FRAGMENT_LOGIN);
	}
}
