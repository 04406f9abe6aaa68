/*
 * Walks LinkmanActivity's bind-phone flow for a logged-in user who has no phone. The bind button's
 * enabled state follows the number, and later the code. The first click reveals the code field.
 * The confirming click finishes into MainActivity, while the profile update is saved once the
 * server replies.
 */
package com.milevan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milevan.MainActivity;
import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.android.App;
import com.milevan.server.StubServer;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LinkmanActivityTest {

	@Test
	public void bindAPhoneOnlyWithTheCodeItWasSent() throws Exception {
		StubServer server = TestServer.start();
		// a user of a third-party login, with no phone yet
		LoginTask.saveProfile(new JSONObject("{\"uid\":10002,\"nickname\":\"乐乐爸爸\"}"));
		// saveProfile runs first, so the activity already sees this user when it is built.
		LinkmanActivity link = Robolectric.buildActivity(LinkmanActivity.class).setup().get();
		EditText phone = (EditText) link.findViewById(R.id.et_phone);
		EditText code = (EditText) link.findViewById(R.id.et_code);
		View bind = link.findViewById(R.id.bind_phone);

		phone.setText("12800000000");
		assertFalse(bind.isEnabled());
		phone.setText("13700000000");
		assertTrue(bind.isEnabled());
		bind.performClick();
		assertEquals(View.VISIBLE, link.findViewById(R.id.codeContainer).getVisibility());
		assertEquals("确认绑定", ((TextView) link.findViewById(R.id.next_text)).getText().toString());
		assertFalse("confirm waits for the code", bind.isEnabled());

		// The sent toast shows at once. The wait then lets the countdown label reach its retry
		// text before the code is read.
		link.findViewById(R.id.request_code).performClick();
		assertEquals("验证短信已发送至13700000000,请稍等!", ShadowToast.getTextOfLatestToast());
		TextView countdown = (TextView) link.findViewById(R.id.request_code_text);
		TestServer.waitFor(() -> countdown.getText().toString().endsWith("重新获取"));
		Map<String, String> sms = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "smsCodes");
		String sent = sms.get("13700000000");
		// A code that is sure to differ from the sent one keeps the button disabled.
		code.setText(sent.equals("000000") ? "111111" : "000000");
		assertFalse(bind.isEnabled());
		code.setText(sent);
		assertTrue(bind.isEnabled());

		bind.performClick();
		// Finishing and starting MainActivity happen right on the click. The profile is checked by
		// waiting, because the update reply comes later.
		assertTrue(link.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
		// the server's reply to the update is stored as the profile
		TestServer.waitFor(() -> App.PREFS.getUserProfile().contains("\"phonenumber\":\"13700000000\""));
		assertEquals("乐乐爸爸", App.USER.getNickname());
	}
}
