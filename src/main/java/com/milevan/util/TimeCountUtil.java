/*
 * Changes one button from the CountDownTimer callbacks once the caller calls start().
 */
package com.milevan.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可用并显示剩余秒数，结束后恢复
 */
public class TimeCountUtil extends CountDownTimer {
	private Button btn;

	public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, Button btn) {
		super(millisInFuture, countDownInterval);
		this.btn = btn;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn.setEnabled(false);
		// Whole seconds, rounded down: 59500 ms left shows 59.
		btn.setText(millisUntilFinished / 1000 + "秒后重新发送");
	}

	@Override
	public void onFinish() {
		btn.setText("重新发送");
		btn.setEnabled(true);
	}
}
