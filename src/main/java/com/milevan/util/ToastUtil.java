/*
 * Keeps the last toast in a static field so the next call can cancel it.
 */
package com.milevan.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 只保留一个 Toast：新的提示替换正在显示的提示
 */
public class ToastUtil {
	private static Toast toast;

	public static void showToast(Context context, String text) {
		cancelToast();
		// The application context stops the static toast from holding an activity.
		toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void cancelToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
