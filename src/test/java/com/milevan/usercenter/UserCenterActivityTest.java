/*
 * Logs in through the account screen and checks that the user center shows the server's profile
 * and that saved edits reach the server. A second login after the save shows the edits were kept
 * on the server.
 */
package com.milevan.usercenter;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.account.AccountActivity;
import com.milevan.android.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

	private static void login() {
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		((EditText) account.findViewById(R.id.et_phone)).setText("13800000000");
		((EditText) account.findViewById(R.id.et_password)).setText("123456");
		account.findViewById(R.id.btn_login).performClick();
		// Login finishes asynchronously, and the account screen finishing marks it done.
		TestServer.waitFor(account::isFinishing);
	}

	private static String text(UserCenterActivity center, int id) {
		return ((TextView) center.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheProfileAndSavesChangesToTheServer() {
		TestServer.start();
		login();
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals("小雨妈妈", text(center, R.id.et_nickname));
		assertEquals("13800000000", text(center, R.id.phone));
		// The test account has no email at first.
		assertEquals("", text(center, R.id.et_email));

		((EditText) center.findViewById(R.id.et_nickname)).setText("小雨的妈妈");
		((EditText) center.findViewById(R.id.et_email)).setText("mama@example.com");
		center.findViewById(R.id.save).performClick();
		// Saving is confirmed by the toast that follows the server's answer.
		TestServer.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

		// logged in anew, the server gives the saved profile
		App.PREFS.setUserProfile("");
		login();
		center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals("小雨的妈妈", text(center, R.id.et_nickname));
		assertEquals("mama@example.com", text(center, R.id.et_email));
	}
}
