/*
 * Hosts three tab fragments in one container. It switches among them by hiding the current one and
 * then showing or adding the target, so each tab keeps its view once added. currentFragment is the
 * only record of which tab is on screen. After a recreation, fragments restored by the system are
 * removed by tag before the layout is set, so that only the fresh instances from initView are
 * shown. loadData shows the home tab at start.
 */
package com.milevan.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.milevan.R;
import com.milevan.ui.base.BaseFragmentActivity;

/**
 * 主界面：首页、年龄、我的三个标签，切换时显示/隐藏对应的 Fragment。
 * 三个 Fragment 都通过 getActivity().findViewById 查找控件，所以它们的视图都挂在本界面的容器里。
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

	private RadioButton rb_shouye;
	private RadioButton rb_age;
	private RadioButton rb_wode;

	private HomePageFragment homePageFragment;
	private AgeFragment ageFragment;
	private MeFragment meFragment;
	private Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Without this step, restored copies would stay in the container next to the new
			// instances that are added under the same class-name tags.
			removeRestoredFragments();
		}
		setContentView(R.layout.activity_main);
		initHead();
		initView();
		initListener();
		loadData();
	}

	@Override
	public void initHead() {

	}

	@Override
	public void initView() {
		rb_shouye = (RadioButton) findViewById(R.id.rb_shouye);
		rb_age = (RadioButton) findViewById(R.id.rb_age);
		rb_wode = (RadioButton) findViewById(R.id.rb_wode);
		homePageFragment = new HomePageFragment();
		ageFragment = new AgeFragment();
		meFragment = new MeFragment();
	}

	@Override
	public void initListener() {
		rb_shouye.setOnClickListener(this);
		rb_age.setOnClickListener(this);
		rb_wode.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		showFragment(homePageFragment);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_shouye:
			showFragment(homePageFragment);
			// show() runs on every home tap, even when home is already current and showFragment
			// returned early.
			homePageFragment.show();
			break;
		case R.id.rb_age:
			showFragment(ageFragment);
			// AgeFragment 不会自己加载，第一次显示时由这里触发（它自己只加载一次）
			ageFragment.loadData();
			break;
		case R.id.rb_wode:
			showFragment(meFragment);
			break;
		}
	}

	/**
	 * 隐藏当前标签，显示（第一次时添加）目标标签；事务立即执行，之后即可使用其视图
	 */
	private void showFragment(Fragment fragment) {
		// Tapping the tab that is already showing does nothing.
		if (fragment == currentFragment) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null) {
			ft.hide(currentFragment);
		}
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			// The class name is used as the tag, which is what removeRestoredFragments looks up.
			ft.add(R.id.fragment_container, fragment, fragment.getClass().getName());
		}
		ft.commit();
		// Runs the transaction now so the caller can use the fragment's views right away, as the
		// age tab does with loadData.
		getSupportFragmentManager().executePendingTransactions();
		currentFragment = fragment;
	}

	private void removeRestoredFragments() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		String[] tags = { HomePageFragment.class.getName(), AgeFragment.class.getName(), MeFragment.class.getName() };
		for (String tag : tags) {
			Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
			if (f != null) {
				ft.remove(f);
			}
		}
		ft.commit();
		getSupportFragmentManager().executePendingTransactions();
	}
}
