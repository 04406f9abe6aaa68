/*
 * Covers the register and find-password fragments inside AccountActivity. Helpers click links and
 * type into fields, and requestCode waits for the sent-SMS toast. sms reads the code the
 * StubServer stored for a phone, so tests can type the right code or a wrong one. submit clears
 * the toast first and returns the next one, and current reports which fragment fills account_fram.
 */
package com.milevan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.android.App;
import com.milevan.server.StubServer;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccountPhoneTest {
	private StubServer server;
	private AccountActivity account;

	@Before
	public void setUp() {
		server = TestServer.start();
		account = Robolectric.buildActivity(AccountActivity.class).setup().get();
	}

	/** The code the stand-in's SMS carries to a phone. */
	private String sms(String phone) {
		// Reads the private store.smsCodes map, which goes from phone to code; get returns null
		// for a phone that was never sent a code.
		Map<String, String> codes = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "smsCodes");
		return codes.get(phone);
	}

	private void open(int link) {
		account.findViewById(link).performClick();
		// Idling runs the fragment transaction the click posted, so current sees the new fragment.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void type(int field, String text) {
		((EditText) account.findViewById(field)).setText(text);
	}

	private void requestCode(String phone) {
		type(R.id.et_phone, phone);
		account.findViewById(R.id.get_code).performClick();
		TestServer.waitFor(() -> "验证短信已发送，请稍等!".equals(ShadowToast.getTextOfLatestToast()));
	}

	private String submit() {
		// Without the reset, the previous toast would already satisfy the wait and would be
		// returned.
		ShadowToast.reset();
		account.findViewById(R.id.submit).performClick();
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private Object current() {
		return account.getSupportFragmentManager().findFragmentById(R.id.account_fram);
	}

	@Test
	public void registerWithAPhoneCodeRefusingABadNumberAndAWrongCode() {
		open(R.id.tv_register);
		type(R.id.et_phone, "12800000000");
		account.findViewById(R.id.get_code).performClick();
		// The malformed number is refused without any wait, so the check happens before a request
		// is made.
		assertEquals("手机号码的格式不正确", ShadowToast.getTextOfLatestToast());

		requestCode("13700000000");
		String code = sms("13700000000");
		// Picks a code that cannot match: if the sent code is 000000 it types 111111, otherwise
		// 000000.
		type(R.id.et_code, code.equals("000000") ? "111111" : "000000");
		type(R.id.et_password, "abc123");
		assertEquals("验证码不正确", submit());
		assertEquals("", App.PREFS.getUserProfile());

		type(R.id.et_code, code);
		assertEquals("注册成功", submit());
		assertTrue(account.isFinishing());
		// The new account is stored with uid 10003, as the server returned it.
		assertEquals(10003, App.PREFS.getUid());
		assertEquals("13700000000", App.USER.getPhoneNum());
	}

	@Test
	public void resetThePasswordWithAPhoneCodeThenLogInWithIt() {
		open(R.id.tv_findpwd);
		requestCode("13800000000");
		type(R.id.et_code, sms("13800000000"));
		type(R.id.et_password, "abcdef");
		assertEquals("密码已重置，请登录", submit());
		// Idled again so the switch back to the login fragment that follows the reset is
		// committed.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(current() instanceof NewLoginFragment);

		type(R.id.et_phone, "13800000000");
		type(R.id.et_password, "abcdef");
		account.findViewById(R.id.btn_login).performClick();
		TestServer.waitFor(account::isFinishing);
		assertEquals(10001, App.PREFS.getUid());
	}

	@Test
	public void backFromRegisterOrFindPasswordReturnsToLogin() {
		open(R.id.tv_register);
		assertTrue(current() instanceof NewRegisterFragment);
		account.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(current() instanceof NewLoginFragment);

		open(R.id.tv_findpwd);
		assertTrue(current() instanceof PhoneFindPwdFragment);
		// The title bar's left button leads back to login just as the back key does, and neither
		// finishes the activity.
		open(R.id.left);
		assertTrue(current() instanceof NewLoginFragment);
		assertFalse(account.isFinishing());
	}
}
