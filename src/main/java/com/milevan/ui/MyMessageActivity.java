/*
 * Settings screen for message alerts with two check boxes, sound and vibration, whose states are
 * kept in preferences under "shengyin_isChecked" and "zhengdong_isChecked". loadData restores both
 * boxes (unchecked when nothing is stored), and each later change is written back under the same
 * key and shown as a toast. Turning vibration on or off also sets the notification vibrate setting
 * through AudioManager, whose deprecated API is why deprecation warnings are suppressed.
 */
package com.milevan.ui;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.milevan.R;
import com.milevan.ui.base.BaseActivity;
import com.milevan.util.PrefUtils;
import com.milevan.util.ToastUtil;

@SuppressWarnings("deprecation")
public class MyMessageActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private ImageView iv_fanhui;
	private CheckBox cb_zhendong;
	private CheckBox cb_shengyin;

	private AudioManager manager;
	private Vibrator vibrator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_message);

		initView();
		// loadData runs before initListener on purpose: restoring the boxes with setChecked would
		// otherwise fire onCheckedChanged, showing toasts and rewriting the preferences and
		// vibrate setting each time the screen opens.
		loadData();
		initListener();
	}

	@Override
	public void initHead() {

	}

	@Override
	public void initView() {

		iv_fanhui = (ImageView) findViewById(R.id.jinwai_fanhui_my_message);

		cb_shengyin = (CheckBox) findViewById(R.id.cb_shengyin);
		cb_zhendong = (CheckBox) findViewById(R.id.cb_zhendong);

		// 操作手机震动的服务 -- 一定需要一个权限
		manager = (AudioManager) getSystemService(AUDIO_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}

	@Override
	public void initListener() {
		iv_fanhui.setOnClickListener(this);
		cb_shengyin.setOnCheckedChangeListener(this);
		cb_zhendong.setOnCheckedChangeListener(this);
	}

	@Override
	public void loadData() {
		//从preference文件中，取出状态	
		Boolean zhengdong_isChecked = PrefUtils.getBoolean(this,
				"zhengdong_isChecked", false);
		if (zhengdong_isChecked) {
			cb_zhendong.setChecked(true);
		} else {
			cb_zhendong.setChecked(false);
		}

		Boolean shengyin_isChecked = PrefUtils.getBoolean(this,
				"shengyin_isChecked", false);
		if (shengyin_isChecked) {
			cb_shengyin.setChecked(true);
		} else {
			cb_shengyin.setChecked(false);
		}
	}

	/**
	 * Only the back icon is registered for clicks, so any click here closes the screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// The keys written here must match those read in loadData, or the saved state would not be
		// restored on the next visit.
		switch (buttonView.getId()) {
		case R.id.cb_shengyin:
			changeSound(isChecked);
			PrefUtils.putBoolean(this, "shengyin_isChecked", isChecked);
			break;

		case R.id.cb_zhendong:
			changeZhenDong(isChecked);
			PrefUtils.putBoolean(this, "zhengdong_isChecked", isChecked);
			break;

		default:
			break;
		}

	}

	/**
	 * Only shows a toast for the new state; the persisted value is written by the caller after
	 * this returns.
	 */
	private void changeSound(boolean isChecked) {
		if (isChecked) {
			ToastUtil.showToast(MyMessageActivity.this, "声音开启");
		} else {
			ToastUtil.showToast(MyMessageActivity.this, "声音关闭");
		}
	}

	private void changeZhenDong(boolean isChecked) {
		/*
		 * 设置通知的震动模式
		 */
		if (isChecked) {
			// Changes the system-wide notification vibrate setting, not just this app's behaviour,
			// so it stays in effect after the screen is closed.
			manager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
					AudioManager.VIBRATE_SETTING_ON);
			ToastUtil.showToast(MyMessageActivity.this, "震动开启");
		} else {
			manager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
					AudioManager.VIBRATE_SETTING_OFF);
			ToastUtil.showToast(MyMessageActivity.this, "震动关闭");

		}
	}
}
