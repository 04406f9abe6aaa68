/*
 * Drives AccountActivity's login form against a fresh StubServer. login fills in the phone and
 * password and clicks the button. Each test then waits for the app's asynchronous reply and checks
 * the stored profile or the refusal.
 */
package com.milevan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.android.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

	@Before
	public void setUp() {
		// A new server per test resets the seed data and replaces the previous server.
		TestServer.start();
	}

	private AccountActivity login(String phone, String password) {
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		((EditText) account.findViewById(R.id.et_phone)).setText(phone);
		((EditText) account.findViewById(R.id.et_password)).setText(password);
		account.findViewById(R.id.btn_login).performClick();
		return account;
	}

	@Test
	public void loginStoresTheProfile() {
		AccountActivity account = login("13800000000", "123456");
		// The login reply arrives on another thread, so the test waits for finishing before
		// reading App.PREFS and App.USER.
		TestServer.waitFor(account::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(10001, App.PREFS.getUid());
		assertEquals("小雨妈妈", App.USER.getNickname());
		assertEquals("13800000000", App.USER.getPhoneNum());
	}

	@Test
	public void wrongPasswordIsRefused() {
		AccountActivity account = login("13800000000", "000000");
		TestServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(account.isFinishing());
		// An empty profile string shows that nothing was saved after the refusal.
		assertEquals("", App.PREFS.getUserProfile());
	}
}
