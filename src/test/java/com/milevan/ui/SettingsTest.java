/*
 * Covers the settings screen's rows, the password change and the feedback form. The first test
 * runs logged out, where the exit row is hidden and the password row leads to login. The password
 * test starts logged in through Booking and then checks the server's login answer, where code 0
 * means accepted and 1 means refused.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.UserHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void rowsOpenTheirScreensAndPasswordNeedsLoginWhenLoggedOut() {
		MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().visible().get();
		assertEquals(View.GONE, settings.findViewById(R.id.myExit).getVisibility());
		assertEquals(MyMessageActivity.class.getName(), open(settings, R.id.myMessage));
		assertEquals(LoginActivity.class.getName(), open(settings, R.id.myAmendPwd));
		assertEquals(MyFeedbackActivity.class.getName(), open(settings, R.id.myFeedback));
		assertEquals(AboutActivity.class.getName(), open(settings, R.id.about));
		// Share opens a popup window rather than a screen.
		settings.findViewById(R.id.shard).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void aNewPasswordNeedsSixCharactersAndThenTheUserLogsInAgain() {
		Booking.start();
		MyAmendPwdActivity amend = Robolectric.buildActivity(MyAmendPwdActivity.class).setup().get();
		((EditText) amend.findViewById(R.id.update_pwd)).setText("123456");
		((EditText) amend.findViewById(R.id.re_update_pwd)).setText("12345");
		amend.findViewById(R.id.que_update_pwd).performClick();
		// The second field holds only 5 characters, so the length rule fires before anything is
		// sent.
		assertEquals("密码不能少于6位字符", ShadowToast.getTextOfLatestToast());

		((EditText) amend.findViewById(R.id.re_update_pwd)).setText("abc123");
		amend.findViewById(R.id.que_update_pwd).performClick();
		// A successful change sends the user to the main screen and logs them out.
		assertEquals(MainActivity.class.getName(), Booking.started(amend).getComponent().getClassName());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertFalse(UserHolder.getInstance().isLogined());
		// The old password 123456 is now refused and abc123 is accepted.
		assertEquals(1, Booking.call("user/login", "phone=13800000000&password=123456").get("code").getAsInt());
		assertEquals(0, Booking.call("user/login", "phone=13800000000&password=abc123").get("code").getAsInt());
	}

	@Test
	public void feedbackIsSentButEmptyTextIsRefused() {
		TestServer.start();
		MyFeedbackActivity feedback = Robolectric.buildActivity(MyFeedbackActivity.class).setup().get();
		feedback.findViewById(R.id.ti_jiao).performClick();
		// Empty feedback is refused with a toast before any request is made.
		assertEquals("请输入要反馈的内容!", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望多一些周边活动");
		feedback.findViewById(R.id.ti_jiao).performClick();
		// The screen closes only after the server accepts the feedback.
		TestServer.waitFor(feedback::isFinishing);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
	}

	private static String open(MySettingsActivity settings, int row) {
		settings.findViewById(row).performClick();
		// Each call takes its row's intent off the queue, so one row never sees another row's
		// intent.
		return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
	}
}
