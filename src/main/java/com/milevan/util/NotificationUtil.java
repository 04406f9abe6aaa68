/*
 * Adjusts a notification's sound and vibration from the device ringer mode and the user's shake
 * and sound settings. It changes the given Notification in place and returns it. Silent mode
 * removes both; vibrate mode removes sound; normal mode combines the flags, so with both settings
 * on, defaults becomes DEFAULT_VIBRATE | DEFAULT_SOUND. Any other ringer mode leaves the
 * notification unchanged.
 */
package com.milevan.util;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;

import com.milevan.android.App;

public class NotificationUtil {
	/**
	 * 根据铃声模式和用户设置，设置通知的声音和震动。
	 * 
	 * @param context
	 * @param notification
	 * @return
	 */
	public static Notification setAlarmParams(Context context, Notification notification) {
		AudioManager volMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		switch (volMgr.getRingerMode()) {
			case AudioManager.RINGER_MODE_SILENT:// 静音
				notification.sound = null;
				notification.vibrate = null;
				break;
			case AudioManager.RINGER_MODE_VIBRATE:// 震动
				notification.sound = null;
				if (App.PREFS.isShakeOpen()) {
					notification.defaults = Notification.DEFAULT_VIBRATE;
				} else {
					notification.defaults = 0;
					notification.vibrate = null;
				}
				break;
			case AudioManager.RINGER_MODE_NORMAL:// 正常
				if (App.PREFS.isShakeOpen()) {
					notification.defaults = Notification.DEFAULT_VIBRATE;
				} else {
					if (App.PREFS.isSoundOpen()) {
						notification.defaults = Notification.DEFAULT_SOUND;
					} else {
						notification.defaults = 0;
						notification.sound = null;
					}
					notification.vibrate = null;
				}
				if (App.PREFS.isSoundOpen()) {
					// ORed in, so vibration chosen above is kept.
					notification.defaults |= Notification.DEFAULT_SOUND;
				} else {
					notification.sound = null;
				}
				break;
		}
		return notification;
	}
}
