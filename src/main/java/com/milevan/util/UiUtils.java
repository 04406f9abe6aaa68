package com.milevan.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.milevan.android.App;

public class UiUtils {
	/**
	 * The Activity and View arguments are not used; every toast uses the application context.
	 */
	public static void showGeneralToast(Activity mContext, String msg, int duration) {
		showGeneralToast(msg, duration);
	}
	
	public static void showGeneralToast(View mView, String msg, int duration) {
		showGeneralToast(msg, duration);
	}
	
	public static void showGeneralToast(final String msg, int duration) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
		} else {
			// Toast needs a Looper on the calling thread, so a worker thread hands the toast to
			// the main thread and returns at once.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static int dip2px(int dip) {
		float density = App.getInstance().getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
	
}
