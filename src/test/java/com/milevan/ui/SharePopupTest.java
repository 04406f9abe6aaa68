/*
 * Opens share popups from the banner page and from the tour detail page and checks how they close.
 * While a share popup shows, the host window's alpha drops to 0.4, and dismissing the popup
 * restores it to 1.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.PopupWindow;

import com.milevan.R;
import com.milevan.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SharePopupTest {

	/** Opens the membership page and taps its share button. */
	private static BannerDetailActivity openBannerShare() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerDetailActivity.class)
				.putExtra("url", "https://h5.shop.example/vip").putExtra("title", "会员注册");
		// visible() attaches the window whose alpha the popup changes.
		BannerDetailActivity banner = Robolectric.buildActivity(BannerDetailActivity.class, intent).setup().visible().get();
		// On this page the header's publish button is the share button.
		banner.findViewById(R.id.btn_header_publish).performClick();
		return banner;
	}

	@Test
	public void weiboShareReportsFailure() {
		openBannerShare();
		PopupWindow pop = Browse.popup();
		pop.getContentView().findViewById(R.id.iv_weibo).performClick();

		// Tapping Weibo ends in the failure toast and closes the popup.
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		assertFalse(pop.isShowing());
	}

	@Test
	public void sharePopupClosedFromOutsideLightsTheScreenAgain() {
		BannerDetailActivity banner = openBannerShare();
		assertEquals(0.4f, banner.getWindow().getAttributes().alpha, 0.01f);
		// Dismissing directly stands for a touch outside, and the dismiss handler must restore the
		// alpha.
		Browse.popup().dismiss();
		assertEquals(1f, banner.getWindow().getAttributes().alpha, 0.01f);

		// Only the tour page needs the stub server.
		TestServer.start();
		DetailsActivity tour = Robolectric.buildActivity(DetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("id", 101).putExtra("cat_id", 1))
				.setup().visible().get();
		// The tour data must load before its share button acts.
		Browse.waitLoaded();
		tour.findViewById(R.id.share_url).performClick();
		assertEquals(0.4f, tour.getWindow().getAttributes().alpha, 0.01f);
		Browse.popup().dismiss();
		assertEquals(1f, tour.getWindow().getAttributes().alpha, 0.01f);
	}
}
