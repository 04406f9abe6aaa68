/*
 * Shows one of three fragment instances, held in fields, inside a white FrameLayout that this
 * fragment builds in code, and swaps between them with replace transactions on the account_fram
 * container. The fragment shown first comes from the "frag" argument when the view is created, and
 * defaults to login. Later changes go through switchFragment. Activity results and back presses
 * are passed to whichever fragment is in the container, and getFragmentFlag maps that fragment
 * back to its flag.
 */
package com.milevan.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.milevan.R;
import com.milevan.android.BaseFragment;
import com.milevan.tools.ELog;

import java.lang.reflect.Field;

public class NewAccountFragment extends BaseFragment {

	/**
	 * Argument key read in onViewCreated; its int value should be one of the FRAGMENT_ flags
	 * below.
	 */
	public static final String KEY_FRAGMENT = "frag";

	/**
	 * Returned by getFragmentFlag when the container is empty or holds some other type;
	 * switchFragment ignores it.
	 */
	public static final int FRAGMENT_HOME = -1;
	public static final int FRAGMENT_LOGIN = 1;
	public static final int FRAGMENT_REGISTER = 3;
	public static final int FRAGMENT_PHONE_FIND_PASSWORD = 5;
	
	/**
	 * Assigned in onCreate, so it is null until then, and every method that uses it needs onCreate
	 * to have run first.
	 */
	FragmentManager manager;

	/**
	 * Each fragment is created once per host and reused every time switchFragment selects it.
	 */
	NewLoginFragment fragLogin = new NewLoginFragment();
	NewRegisterFragment fragRegister = new NewRegisterFragment();
	PhoneFindPwdFragment fragPhoneFindPassword = new PhoneFindPwdFragment();

	public NewAccountFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ELog.i("");
		manager = getFragmentManager();
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ELog.i("");
		FrameLayout fram = new FrameLayout(container.getContext());
		// All transactions and lookups target this id, so without it replace would find no
		// container.
		fram.setId(R.id.account_fram);
		fram.setBackgroundColor(Color.WHITE);
		return fram;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ELog.i("");
		Bundle args = getArguments();
		// A missing bundle or key falls back to login; an unknown flag leaves the container empty,
		// because switchFragment's default case does nothing.
		if (args != null && args.containsKey(KEY_FRAGMENT)) {
			int frag = args.getInt(KEY_FRAGMENT);
			switchFragment(frag);
		} else {
			switchFragment(FRAGMENT_LOGIN);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ELog.i("");
		// Only the fragment currently in the container receives the result; if the container is
		// empty, the result is dropped.
		Fragment frag = manager.findFragmentById(R.id.account_fram);
		if (frag != null) {
			frag.onActivityResult(requestCode, resultCode, data);
		}
	}
	

	/**
	 * 通过反射将 mChildFragmentManager 置空
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		ELog.i("onDetach()");
		// If the field is missing, a RuntimeException is thrown out of onDetach.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public int getFragmentFlag() {
		int flag = FRAGMENT_HOME;
		// Example: after switchFragment(FRAGMENT_REGISTER) the container holds fragRegister, so
		// this method returns 3.
		Fragment frag = manager.findFragmentById(R.id.account_fram);
		if (frag != null) {
			if (frag instanceof NewLoginFragment) {
				flag = FRAGMENT_LOGIN;
			} else if (frag instanceof NewRegisterFragment) {
				flag = FRAGMENT_REGISTER;
			} else if (frag instanceof PhoneFindPwdFragment) {
				flag = FRAGMENT_PHONE_FIND_PASSWORD;
			}
		}
		return flag;
	}

	public void switchFragment(int flag) {
		Fragment frag = null;
		switch (flag) {
		case FRAGMENT_LOGIN:
			frag = fragLogin;
			manager.beginTransaction().replace(R.id.account_fram, frag)
					.commitAllowingStateLoss();
			break;
		case FRAGMENT_REGISTER:
			frag = fragRegister;
			manager.beginTransaction().replace(R.id.account_fram, frag)
					.commitAllowingStateLoss();
			break;
		case FRAGMENT_PHONE_FIND_PASSWORD:
			frag = fragPhoneFindPassword;
			// Only this switch is animated; the four resources are the enter, exit, pop-enter and
			// pop-exit animations, in that order.
			manager.beginTransaction()
					.setCustomAnimations(R.anim.screen_right_in,
							R.anim.fade_out, R.anim.fade_in,
							R.anim.screen_right_out).replace(R.id.account_fram, frag)
					.commitAllowingStateLoss();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onBackPressed() {
		// The fragment in the container must be a BaseFragment, or this cast throws.
		BaseFragment frag = (BaseFragment)getFragmentManager().findFragmentById(R.id.account_fram);
		if (frag != null) {
			// True means the child fragment handled the back press. Otherwise LoginTask.hadLogin()
			// runs, and false leaves the back press to the caller.
			boolean b = frag.onBackPressed();
			if (b) {
				return true;
			} else {
				LoginTask.hadLogin();
				return false;
			}
		}
		return false;
	}
}
