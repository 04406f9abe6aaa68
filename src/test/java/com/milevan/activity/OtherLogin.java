package com.milevan.activity;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

/** Logs the other version in as a seed user, by writing the profile where App.PREFS reads it. */
public final class OtherLogin {
	private OtherLogin() {
	}

	/** Seed user 13800000000 (uid 10001). */
	public static void asUser10001() {
		RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
				.putString("user_profile", "{\"uid\":10001,\"nickname\":\"小雨妈妈\",\"phonenumber\":\"13800000000\"}").commit();
	}
}
