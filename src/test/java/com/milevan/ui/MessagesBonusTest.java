package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.UserHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagesBonusTest {

	@Test
	public void theUsersMessagesAreListedAndOneOpensInItsDetail() {
		Booking.start();
		MyMessageCenterActivity center = Robolectric.buildActivity(MyMessageCenterActivity.class).setup().get();
		ListView list = (ListView) center.findViewById(R.id.msg_listview);
		// The first message in the seeded data has the title checked below.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 4);
		list.performItemClick(null, 0, 0);
		MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, shadowOf(center).getNextStartedActivity())
				.setup().get();
		assertEquals("订单出行提醒", ((TextView) detail.findViewById(R.id.tv_mes_title)).getText().toString());
	}

	@Test
	public void theBonusPageOpensWithTheTokenAndItsBridgeActionsWork() {
		Booking.start();
		BonusDetailActivity bonus = Robolectric.buildActivity(BonusDetailActivity.class).setup().visible().get();
		WebView web = (WebView) bonus.findViewById(R.id.wv_webview);
		// The page URL is built by appending the login user's token as the token query parameter.
		assertEquals("https://wap.shop.example/bonus/index?token=" + UserHolder.getInstance().getLoginUser().getToken(),
				shadowOf(web).getLastLoadedUrl());

		WebViewClient bridge = shadowOf(web).getWebViewClient();
		bridge.shouldOverrideUrlLoading(web, "objc://login");
		assertEquals(LoginActivity.class.getName(), shadowOf(bonus).getNextStartedActivity().getComponent().getClassName());
		bridge.shouldOverrideUrlLoading(web, "objc://share?url=https://wap.shop.example/bonus/qr");
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// The share popup is dismissed before the next action.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		bridge.shouldOverrideUrlLoading(web, "objc://backtoapp");
		assertTrue(bonus.isFinishing());
	}
}
