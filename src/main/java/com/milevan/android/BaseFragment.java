/*
 * Base for support fragments: a main-thread Handler that dispatches to handleMessage, a back-key
 * hook a host can ask first, and a progress dialog made once and reused.
 */
package com.milevan.android;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import android.app.ProgressDialog;

/**
 * 其它版本碎片的基类：handler 回到主线程，进度框，返回键
 */
public class BaseFragment extends Fragment implements Handler.Callback {

	protected Handler handler = new Handler(this);
	private ProgressDialog progressDialog;

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/** 返回 true 表示已处理返回键 */
	public boolean onBackPressed() {
		// By default the key is not consumed, so the host goes on with its own back handling.
		return false;
	}

	public void showProgressDialog() {
		if (progressDialog == null) {
			// The fragment must be attached here, since getActivity() supplies the dialog's
			// context.
			progressDialog = new ProgressDialog(getActivity());
		}
		progressDialog.setMessage("正在加载...");
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
