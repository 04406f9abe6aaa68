/*
 * Checks the coupon screen. Four coupons are listed. A valid code adds its coupon at the top, the
 * same code again is refused by the server, and a blank code is refused before any request, so the
 * count stays at five.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCouponTest {

	@Test
	public void aCodeAddsItsCouponOnceAndAnEmptyCodeIsRefused() {
		Booking.start();
		MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		ListView list = (ListView) coupons.findViewById(R.id.lv_daijinquan);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());

		add(coupons, "HUANYING50");
		TestServer.waitFor(() -> list.getAdapter().getCount() == 5);
		// A fresh row view is built for position 0 to read its title; the new coupon comes first.
		assertEquals("新用户50元代金券", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.tv_daijinquan_title)).getText().toString());

		add(coupons, "HUANYING50");
		TestServer.waitFor(() -> "该代金码已被使用".equals(ShadowToast.getTextOfLatestToast()));
		add(coupons, " ");
		// Read without waiting: the blank-code check does not wait on a server reply, so the toast
		// is already shown after the click.
		assertEquals("请输入代金码", ShadowToast.getTextOfLatestToast());
		assertEquals(5, list.getAdapter().getCount());
	}

	private static void add(MyCouponActivity coupons, String code) {
		((EditText) coupons.findViewById(R.id.et_daijinquan)).setText(code);
		coupons.findViewById(R.id.btn_tianjia).performClick();
	}
}
