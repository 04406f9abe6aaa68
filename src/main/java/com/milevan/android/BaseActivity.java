/*
 * Base for activities, giving each a Handler on the main thread that dispatches to handleMessage,
 * and a progress dialog made on first use and then reused. A counter shared by all subclass
 * instances turns onStart and onStop into calls that mark the whole app entering the foreground or
 * the background.
 */
package com.milevan.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import android.app.ProgressDialog;

/**
 * 其它版本界面的基类：handler 回到主线程，进度框，应用进入前台/后台的通知
 */
public abstract class BaseActivity extends Activity implements Handler.Callback {

	/** 已启动(可见)的界面数，由 0 变 1 为进入前台，由 1 变 0 为进入后台 */
	private static int startedCount = 0;

	/**
	 * Created with this activity as its Callback on the thread that builds the activity, so
	 * background work can post messages here to touch views.
	 */
	protected Handler handler = new Handler(this);
	private ProgressDialog progressDialog;

	@Override
	public boolean handleMessage(Message msg) {
		// false means not handled; subclasses override this to receive their messages.
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The post-increment fires only when the count was 0 before, at the first visible
		// activity. Switching from A to B runs B's onStart before A's onStop, so the count goes 1,
		// 2, 1 and neither event fires.
		if (startedCount++ == 0) {
			applicationDidEnterForeground();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The pre-decrement fires when the last started activity stops, taking the count from 1 to
		// 0.
		if (--startedCount == 0) {
			applicationDidEnterBackground();
		}
	}

	protected abstract void applicationDidEnterForeground();

	protected abstract void applicationDidEnterBackground();

	public void showProgressDialog() {
		showProgressDialog("正在加载...");
	}

	public void showProgressDialog(String message) {
		// One dialog per activity: the first call creates it and later calls change only its
		// message.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		// Dismisses only a dialog that exists and is showing, so extra calls do nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
