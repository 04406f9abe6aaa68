/*
 * Hosts the login, registration and password-recovery screens in one container, R.id.account_fram,
 * and starts on login. switchFragment swaps the container's fragment by code with a bottom-in,
 * top-out animation and reuses cached instances. Back from registration or password recovery
 * returns to login; otherwise back behaves normally. Activity results are passed to whichever
 * fragment is in the container.
 */
package com.milevan.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.milevan.R;
import com.milevan.android.BaseFragment;
import com.milevan.tools.ELog;

public class AccountActivity extends FragmentActivity {

	private NewLoginFragment fragLogin;

	private NewRegisterFragment fragRegister;
	
	private PhoneFindPwdFragment fragFind;

	/**
	 * These are constant variables, so they can serve as case labels in switchFragment; any other
	 * code falls to default and does nothing.
	 */
	public final int FRAGMENT_LOGIN = 2;

	public final int FRAGMENT_REGISTER = 3;
	
	public final int FRAGMENT_FINDPWD = 4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.account_layout);

		switchFragment(FRAGMENT_LOGIN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ELog.i("");
		// The cast requires the container's fragment to extend BaseFragment; it receives the
		// result before the activity's own handling.
		BaseFragment fragCurrent = (BaseFragment) getSupportFragmentManager()
				.findFragmentById(R.id.account_fram);
		if (fragCurrent != null) {
			fragCurrent.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void switchFragment(int currentFragment) {
		FragmentManager fragManager = getSupportFragmentManager();
		switch (currentFragment) {
		case FRAGMENT_LOGIN:
			if (fragLogin == null) {
				fragLogin = new NewLoginFragment();
			}
			// commitAllowingStateLoss lets the swap run even after the activity has saved its
			// state, at the risk of the change being lost on restore.
			fragManager
					.beginTransaction()
					.setCustomAnimations(R.anim.screen_bottom_in,
							R.anim.screen_top_out)
					.replace(R.id.account_fram, fragLogin)
					.commitAllowingStateLoss();
			break;
		case FRAGMENT_REGISTER:
			if (fragRegister == null) {
				fragRegister = new NewRegisterFragment();
			}
			fragManager
					.beginTransaction()
					.setCustomAnimations(R.anim.screen_bottom_in,
							R.anim.screen_top_out)
					.replace(R.id.account_fram, fragRegister)
					.commitAllowingStateLoss();
			// Dropping the cached login fragment means the next return to login builds a fresh
			// NewLoginFragment, while the register and find-password instances are kept.
			fragLogin = null;
			break;
		case FRAGMENT_FINDPWD:
			if (fragFind == null) {
				fragFind = new PhoneFindPwdFragment();
			}
			fragManager
					.beginTransaction()
					.setCustomAnimations(R.anim.screen_bottom_in,
							R.anim.screen_top_out)
					.replace(R.id.account_fram, fragFind)
					.commitAllowingStateLoss();
			fragLogin = null;
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		BaseFragment fragCurrent = (BaseFragment) getSupportFragmentManager()
				.findFragmentById(R.id.account_fram);
		if (fragCurrent != null && fragCurrent instanceof NewRegisterFragment) {
			switchFragment(FRAGMENT_LOGIN);
		}else if(fragCurrent != null && fragCurrent instanceof PhoneFindPwdFragment){
			switchFragment(FRAGMENT_LOGIN);
		} else {
			super.onBackPressed();
		}
	}

}
