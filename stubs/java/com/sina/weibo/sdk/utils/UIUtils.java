// A stand-in for the Sina Weibo SDK's UIUtils (not served): only showToast, which shows the text as a
// toast on the main thread (callers call it from HTTP worker threads).
package com.sina.weibo.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class UIUtils {
	public static void showToast(final Context context, final String text, final int duration) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, duration).show();
			}
		});
	}
}
