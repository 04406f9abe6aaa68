/*
 * Exercises InviteFriend, the form that builds an invitation for a spot, and the screens that show
 * it later. One test fills the form, picks the date in the dialog and finds the invitation in
 * MyStartActivity's list. One sends to a stopped server and expects the form to stay open. One
 * opens ShowInviteActivity straight from IntentUtil, without a server.
 */
package com.milevan.activity.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milevan.IntentUtil;
import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.activity.MyStartActivity;
import com.milevan.activity.OtherLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvitationsTest {

	/**
	 * Writes into one of the form's EditTexts, found by id.
	 */
	private static void type(InviteFriend form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** An invitation made from a spot: refused until every field is filled, then created on the server and listed under my activities. */
	@Test
	public void invitationFromASpotIsCreatedAndListedUnderMyActivities() {
		TestServer.start();
		OtherLogin.asUser10001();
		// The extras give the spot id as a string, the title that tv_title shows, and type "0".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteFriend.class).putExtra("id", "1001")
				.putExtra("url", "").putExtra("title", "城市动物园").putExtra("type", "0");
		InviteFriend form = Robolectric.buildActivity(InviteFriend.class, intent).setup().get();
		assertEquals("城市动物园", text(form.getWindow().getDecorView(), R.id.tv_title));
		type(form, R.id.et_zhuti, "周末一起看熊猫");
		type(form, R.id.et_age, "4");
		type(form, R.id.et_2age, "8");
		type(form, R.id.et_renshu, "3");
		type(form, R.id.et_jihesdidian, "动物园南门");
		form.findViewById(R.id.ivsend).performClick();
		// Five fields are filled but not the date, so the form is refused.
		assertEquals("请将内容填写完毕", ShadowToast.getTextOfLatestToast());

		form.findViewById(R.id.et_jiheshijian).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, so 0 is January and the field becomes 2027-01-09.
		picker.updateDate(2027, 0, 9);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.waitFor(() -> "2027-01-09".equals(text(form.getWindow().getDecorView(), R.id.et_jiheshijian)));
		form.findViewById(R.id.ivsend).performClick();
		// A send that succeeds finishes the form.
		TestServer.waitFor(form::isFinishing);
		// the share goes to WeChat, which is not there to take it
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

		MyStartActivity mine = Robolectric.buildActivity(MyStartActivity.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.listview);
		// The list fills after its request returns; its one row is the invitation just created.
		TestServer.waitFor(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals("周末一起看熊猫", text(row, R.id.tv_name));
		assertEquals("2027-01-09", text(row, R.id.tv_time));
		assertEquals("1", text(row, R.id.num));
		row.performClick();
		// The row opens a web page for the invitation, whose id is any run of digits the server
		// assigned.
		assertTrue(shadowOf(mine).getNextStartedActivity().getStringExtra("webview_url").matches(".*/appointment/share_inapp\\?id=\\d+"));
	}

	@Test
	public void invitationThatCouldNotBeSentKeepsTheFormOpen() {
		// Stopped right after starting, so milevan.server names an origin nothing answers on and
		// the send fails.
		TestServer.start().stop();
		OtherLogin.asUser10001();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteFriend.class).putExtra("id", "1001")
				.putExtra("url", "").putExtra("title", "城市动物园").putExtra("type", "0");
		InviteFriend form = Robolectric.buildActivity(InviteFriend.class, intent).setup().get();
		type(form, R.id.et_zhuti, "周末一起看熊猫");
		type(form, R.id.et_age, "4");
		type(form, R.id.et_2age, "8");
		type(form, R.id.et_renshu, "3");
		type(form, R.id.et_jihesdidian, "动物园南门");
		((TextView) form.findViewById(R.id.et_jiheshijian)).setText("2027-01-09");
		form.findViewById(R.id.ivsend).performClick();
		// Waits for the progress dialog to close, which marks the failed request as over.
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("提交失败, 请稍后重试", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertEquals("周末一起看熊猫", text(form.getWindow().getDecorView(), R.id.et_zhuti));
	}

	@Test
	public void invitationPageShowsTheInvitation() {
		// Built but not set up: the activity only serves as the context IntentUtil starts from.
		MyStartActivity host = Robolectric.buildActivity(MyStartActivity.class).get();
		IntentUtil.gotoMyStartActivity(host, "周末一起看熊猫", "4", "8", "2027-01-09", "3", "动物园南门", "");
		ShowInviteActivity show = Robolectric.buildActivity(ShowInviteActivity.class, shadowOf(host).getNextStartedActivity())
				.setup().get();
		View page = show.getWindow().getDecorView();
		assertEquals("周末一起看熊猫", text(page, R.id.et_zhuti));
		assertEquals("2027-01-09", text(page, R.id.et_jiheshijian));
		assertEquals("4", text(page, R.id.et_age));
		assertEquals("8", text(page, R.id.et_2age));
		assertEquals("3", text(page, R.id.et_renshu));
		assertEquals("动物园南门", text(page, R.id.et_jihesdidian));
	}
}
