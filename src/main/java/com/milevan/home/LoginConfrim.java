package com.milevan.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.milevan.account.AccountActivity;
import com.milevan.widget.dialog.TwoButtonDialog;

/**
 * 需要登录时的确认框：取消，或去登录(AccountActivity)
 */
public class LoginConfrim {
	private Context cx;

	public LoginConfrim(Context cx) {
		this.cx = cx;
	}

	public void openDialog() {
		final TwoButtonDialog dialog = new TwoButtonDialog(cx);
		dialog.getTitleView().setText("提示");
		dialog.getMessageView().setText("您还没有登录，请先登录");
		dialog.getLeftButton().setText("取消");
		dialog.getRightButton().setText("登录");
		dialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				cx.startActivity(new Intent(cx, AccountActivity.class));
			}
		});
		dialog.show();
	}
}
