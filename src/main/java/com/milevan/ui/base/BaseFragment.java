package com.milevan.ui.base;

import android.support.v4.app.Fragment;

/**
 * Base of the main screen's tab fragments. Each subclass decides when its hooks run.
 */
public abstract class BaseFragment extends Fragment {

	public abstract void initView();

	public abstract void initListener();

	public abstract void loadData();
}
