/*
 * Hosts the home screen in a DrawerLayout: the left drawer holds the menu fragment and the main
 * area holds the home content fragment. The activity opens and closes the drawer for its fragments
 * and forwards activity results to the content fragment. Back closes an open drawer before it
 * leaves the screen.
 */
package com.milevan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.milevan.activity.main.MainContentFragment;
import com.milevan.menu.MenuFragment;

/**
 * 首页：侧滑菜单(MenuFragment)盖在首页内容(MainContentFragment)之上
 */
public class MainActivity extends FragmentActivity {

	private DrawerLayout drawer;
	private MainContentFragment content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_sliding);
		drawer = (DrawerLayout) findViewById(R.id.drawer);
		// Kept in a field because onActivityResult passes every result to it; the menu fragment is
		// not kept.
		content = new MainContentFragment(this);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_content_frame, content)
				.replace(R.id.main_menu_frame, new MenuFragment(this))
				.commit();
	}

	public void openSlidingMenu() {
		drawer.openDrawer(Gravity.LEFT);
	}

	public void closeSlidingMenu() {
		drawer.closeDrawer(Gravity.LEFT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择城市等结果由本界面收到，交给首页内容处理
		content.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		if (drawer.isDrawerOpen(Gravity.LEFT)) {
			closeSlidingMenu();
		} else {
			super.onBackPressed();
		}
	}
}
