/*
 * Hosts the settings screen and swaps between its static settings page and an OpinionFragment in
 * the same window. Tapping the opinion row hides the settings view and puts the fragment into the
 * container. Going back removes that fragment and shows the settings view again. The visibility of
 * settingPage is the shared state that onBackPressed reads to decide whether back leaves the
 * activity or returns to the settings page.
 */
package com.milevan.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.milevan.R;
import com.milevan.widget.NewTitleBar;

/**
 * 设置：1 为设置项(意见反馈)，2 为意见反馈(OpinionFragment)
 */
public class SettingActivity extends FragmentActivity implements View.OnClickListener {
	public static final int FRAGMENT_SETTING = 1;
	public static final int FRAGMENT_OPINION = 2;

	private View settingPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		settingPage = findViewById(R.id.setting_main);
		NewTitleBar titleBar = (NewTitleBar) findViewById(R.id.titlebar);
		titleBar.getTitle().setText("设置");
		titleBar.getRightButton().setVisibility(View.GONE);
		titleBar.getLeftButton().setOnClickListener(this);
		findViewById(R.id.opinion).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.opinion:
			switchFragment(FRAGMENT_OPINION);
			break;
		// Any other clicked view, which here is only the title bar's left button, closes the
		// activity.
		default:
			finish();
			break;
		}
	}

	public void switchFragment(int index) {
		Fragment opinion = getSupportFragmentManager().findFragmentById(R.id.setting_fram);
		switch (index) {
		case FRAGMENT_SETTING:
			if (opinion != null) {
				getSupportFragmentManager().beginTransaction().remove(opinion).commitAllowingStateLoss();
			}
			settingPage.setVisibility(View.VISIBLE);
			break;
		case FRAGMENT_OPINION:
			settingPage.setVisibility(View.GONE);
			getSupportFragmentManager().beginTransaction().replace(R.id.setting_fram, new OpinionFragment())
					.commitAllowingStateLoss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// While the opinion fragment is showing, back returns to settings instead of finishing.
		if (settingPage.getVisibility() != View.VISIBLE) {
			switchFragment(FRAGMENT_SETTING);
		} else {
			super.onBackPressed();
		}
	}
}
