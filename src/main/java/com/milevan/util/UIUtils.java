package com.milevan.util;

import com.milevan.UserHolder;

/**
 * 尺寸换算
 */
public class UIUtils {

	public static int dip2px(int dip) {
		float density = UserHolder.getInstance().getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}
