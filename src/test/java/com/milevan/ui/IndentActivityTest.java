/*
 * Checks the three-tab orders screen. Three paid orders from Paid.orders and one unpaid order
 * placed here give four rows under "all", one under "unpaid" and one under "done", whose row shows
 * the finished status.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.server.Paid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndentActivityTest {

	@Test
	public void theThreeTabsShowTheUsersOrdersByState() {
		Paid.orders(Booking.start(), "13800000000");
		String date = Booking.details(201).getCalendar().get(0).getDate();
		// Without a coupon, this order stays unpaid, adding the fourth order and the only one in
		// the unpaid tab.
		Booking.call("order/done", "tour_id=201&cat_id=2&adult=1&children=0&contact=王芳&mobile=13800000000&date=" + date);
		IndentActivity indent = Robolectric.buildActivity(IndentActivity.class).setup().visible().get();
		assertEquals(4, count(indent, R.id.listView_quanbu));
		indent.findViewById(R.id.raidoBtn_daifu).performClick();
		assertEquals(1, count(indent, R.id.listView_daifu));
		indent.findViewById(R.id.radioBtn_wancheng).performClick();
		assertEquals(1, count(indent, R.id.listView_wancheng));
		ListView done = (ListView) indent.findViewById(R.id.listView_wancheng);
		assertEquals("已完成", ((TextView) done.getAdapter().getView(0, null, done).findViewById(R.id.tv_pay_status)).getText().toString());
	}

	/** The rows a tab's list shows once its reply is in. */
	private static int count(IndentActivity indent, int list) {
		// A tab's list may not be in the view tree until its tab is shown, hence the null check.
		// The wait is only met by a non-empty list, so this never returns 0.
		TestServer.waitFor(() -> indent.findViewById(list) != null && ((ListView) indent.findViewById(list)).getAdapter().getCount() > 0);
		return ((ListView) indent.findViewById(list)).getAdapter().getCount();
	}
}
