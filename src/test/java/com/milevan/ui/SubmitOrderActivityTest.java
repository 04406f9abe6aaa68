/*
 * Creates an order through the server API, opens the order submission screen with it, and checks
 * that paying leaves the screen open and the order unpaid. The order's date is taken from tour
 * 201's own calendar, so the server accepts the order.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.bean.OrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubmitOrderActivityTest {

	@Test
	public void payLeavesTheOrderUnpaid() {
		Booking.start();
		String date = Booking.details(201).getCalendar().get(0).getDate();
		// One adult and one child, which the member count label below shows.
		OrderDetail order = Booking.data(Booking.call("order/done",
				"tour_id=201&cat_id=2&adult=1&children=1&contact=王芳&mobile=13800000000&date=" + date), OrderDetail.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class).putExtra("orderDetail", order);
		SubmitOrderActivity activity = Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
		assertEquals("1个成人  1个儿童", ((TextView) activity.findViewById(R.id.tv_meb_num)).getText().toString());

		activity.findViewById(R.id.btn_submit_order).performClick();
		// The latest dialog is the waiting dialog that the submit tap opened.
		Dialog waiting = ShadowDialog.getLatestDialog();
		// The pay request is over once this dialog closes.
		TestServer.waitFor(() -> !waiting.isShowing());
		// WeChat cannot take the payment here: the screen stays on the order, with no message
		assertFalse(activity.isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());
		// The server still reports state "1" for the order, the unpaid state the test name refers
		// to.
		assertEquals("1", Booking.data(Booking.call("order/detail", "id=" + order.getOrder_sn()), OrderDetail.class).getState_id());
	}
}
