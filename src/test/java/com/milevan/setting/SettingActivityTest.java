/*
 * Tests the feedback form inside SettingActivity. The @Before method taps the opinion entry, idles
 * the looper and keeps the OpinionFragment and its view. send fills in the text, taps the submit
 * button and returns the fragment's private req field, so a test can tell whether a request was
 * built. One test follows a sent text to the thanks toast, the finished activity and the server's
 * stored feedback. The other checks that blank text or a missing network sends nothing.
 */
package com.milevan.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.server.StubServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private StubServer server;
	private SettingActivity settings;
	private OpinionFragment opinion;
	private View form;

	@Before
	public void openFeedback() {
		server = TestServer.start();
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.opinion).performClick();
		// The fragment transaction started by the click is committed on the main looper, so the
		// looper must be idled before findFragmentById can find the fragment.
		shadowOf(Looper.getMainLooper()).idle();
		opinion = (OpinionFragment) settings.getSupportFragmentManager().findFragmentById(R.id.setting_fram);
		form = opinion.getView();
	}

	/** Types the text and taps 提交; returns the request the form sent, or null. */
	private Object send(String text) {
		((EditText) form.findViewById(R.id.opinion_text)).setText(text);
		form.findViewById(R.id.right).performClick();
		// req is read by reflection. A null value means the form refused before it built a
		// request.
		return ReflectionHelpers.getField(opinion, "req");
	}

	@Test
	public void feedbackIsSentToTheServer() {
		assertNotNull(send("希望多一些周边活动"));
		TestServer.waitFor(settings::isFinishing);
		assertEquals("感谢反馈", ShadowToast.getTextOfLatestToast());
		// The server's store field and its feedback list are private, so both are reached by
		// reflection. Entry 0 is the only feedback sent in this test.
		List<JsonObject> received = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "feedback");
		assertEquals("希望多一些周边活动", received.get(0).get("content").getAsString());
	}

	@Test
	public void emptyTextOrNoNetworkSendsNothing() {
		// Text made only of spaces counts as empty, so no request is built.
		assertNull(send("  "));
		// With no active network, valid text is still refused before any request is made.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(send("希望多一些周边活动"));
		// Runs any queued callbacks first, so the checks below prove that neither a finish nor a
		// toast came later.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(settings.isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
