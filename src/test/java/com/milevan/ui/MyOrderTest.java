/*
 * Checks the orders list and order detail. Seeded orders are filtered by status and sorted by
 * travel time through header dropdowns. An unpaid order opens a detail that can pay it or cancel
 * it, and cancelling reloads the list. A trip to come shows its travellers and attachments, and
 * its bonus request is accepted once. setUp seeds the orders and waits for the first list, which
 * every test then reads through list.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.bean.OrderDetail;
import com.milevan.server.Paid;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {
	private MyOrderActivity orders;
	private ListView list;

	@Before
	public void setUp() {
		Paid.orders(Booking.start(), "13800000000"); // one order to leave, one done, one cancelled
		orders = Robolectric.buildActivity(MyOrderActivity.class).setup().visible().get();
		list = (ListView) orders.findViewById(R.id.lv_order_list);
		// Tests start only after the first reply has filled the list.
		TestServer.waitFor(() -> list.getAdapter() != null);
	}

	@Test
	public void ordersAreFilteredByStateAndSortedByTravelTime() {
		assertEquals(3, list.getAdapter().getCount());
		// Sorting by travel time must give leave dates in ascending order. They are compared as
		// strings, in natural order, so equal-width dates sort by date.
		List<String> leaving = column(choose(R.id.ll_time_selecte, R.id.tv_travael_time), R.id.tv_leave_time);
		assertEquals(3, leaving.size());
		List<String> sorted = new ArrayList<>(leaving);
		sorted.sort(null);
		assertEquals(sorted, leaving);
		assertEquals("按出行时间排序", ((TextView) orders.findViewById(R.id.tv_time_selected)).getText().toString());

		assertEquals(List.of("已取消"), column(choose(R.id.ll_state_selecte, R.id.tv_cancle), R.id.tv_pay_status));
		assertEquals(List.of("已完成"), column(choose(R.id.ll_state_selecte, R.id.tv_payd), R.id.tv_pay_status));
		assertEquals(List.of("待出发"), column(choose(R.id.ll_state_selecte, R.id.tv_soon_go), R.id.tv_pay_status));
		// a sort keeps the status chosen before it
		assertEquals(List.of("待出发"), column(choose(R.id.ll_time_selecte, R.id.tv_order_time), R.id.tv_pay_status));
		// None of the seeded orders is unpaid, so that filter leaves no rows.
		assertEquals(0, choose(R.id.ll_state_selecte, R.id.tv_soon_pay).getCount());
	}

	@Test
	public void anUnpaidOrderCanBePaidOrCancelledFromItsDetail() {
		String date = Booking.details(201).getCalendar().get(0).getDate();
		// One unpaid order with a single traveller, so its detail shows one traveller row.
		Booking.call("order/done", "tour_id=201&cat_id=2&adult=1&children=0&contact=王芳&mobile=13800000000&date=" + date
				+ "&persons=[{\"name\":\"王芳\",\"mobile\":\"13800000000\"}]");
		ListAdapter unpaid = choose(R.id.ll_state_selecte, R.id.tv_soon_pay);
		assertEquals(List.of("待付款"), column(unpaid, R.id.tv_pay_status));

		list.performItemClick(null, 0, 0);
		// Booking.started gives the intent the list row started; its order_id extra names the
		// order.
		Intent open = Booking.started(orders);
		OrderDeatilActivity detail = Robolectric.buildActivity(OrderDeatilActivity.class, open).setup().get();
		// The order number is filled after the detail's reply, so its length stays 0 until then.
		TestServer.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_order_num)).length() > 0);
		assertEquals(open.getStringExtra("order_id"), ((TextView) detail.findViewById(R.id.tv_order_num)).getText().toString());
		assertEquals("待付款", ((TextView) detail.findViewById(R.id.tv_pay_status)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_no_pay).getVisibility());
		assertEquals(1, ((LinearLayout) detail.findViewById(R.id.ll_order_detail_chuxingren)).getChildCount());

		detail.findViewById(R.id.btn_pay).performClick();
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(SubmitOrderActivity.class.getName(), pay.getComponent().getClassName());
		// Paying hands the same order, by its order_sn, to the submit screen.
		assertEquals(open.getStringExtra("order_id"), ((OrderDetail) pay.getSerializableExtra("orderDetail")).getOrder_sn());

		detail.findViewById(R.id.btn_cancle_pay).performClick();
		TestServer.waitFor(detail::isFinishing);
		// Cancelling finishes the detail with code 222. Passing that code back to the list screen
		// is what makes it reload.
		assertEquals(222, shadowOf(detail).getResultCode());
		ListAdapter before = list.getAdapter();
		shadowOf(orders).receiveResult(open, 222, null);
		// The reload is seen as a new adapter object on the list.
		TestServer.waitFor(() -> list.getAdapter() != before);
		assertEquals("已取消", column(list.getAdapter(), R.id.tv_pay_status).get(0));
	}

	@Test
	public void aTripToComeShowsItsTravellersAndAttachmentsAndAsksForTheBonus() {
		assertEquals(1, choose(R.id.ll_state_selecte, R.id.tv_soon_go).getCount());
		list.performItemClick(null, 0, 0);
		OrderDeatilActivity detail = Robolectric.buildActivity(OrderDeatilActivity.class, Booking.started(orders)).setup().get();
		TestServer.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_order_num)).length() > 0);
		// The trip to come has three travellers, one view each.
		assertEquals(3, ((LinearLayout) detail.findViewById(R.id.ll_order_detail_chuxingren)).getChildCount());
		LinearLayout attachments = (LinearLayout) detail.findViewById(R.id.ll_order_detail_fujian);
		// Attachment texts are read at children 0 and 2.
		assertEquals("行程单", ((TextView) attachments.getChildAt(0)).getText().toString());
		assertEquals("出行须知", ((TextView) attachments.getChildAt(2)).getText().toString());

		detail.findViewById(R.id.btn_feedback_bonus).performClick();
		TestServer.waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
		// A second bonus request for the same order is refused with "已申请过返现".
		detail.findViewById(R.id.btn_feedback_bonus).performClick();
		TestServer.waitFor(() -> "已申请过返现".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens a header's dropdown, taps one of its items and waits for the new list. */
	private ListAdapter choose(int header, int item) {
		// Waiting relies on each choice installing a new adapter. A choice that kept the old
		// adapter would never meet the wait.
		ListAdapter before = list.getAdapter();
		orders.findViewById(header).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		TestServer.waitFor(() -> list.getAdapter() != before);
		return list.getAdapter();
	}

	/**
	 * Builds each row anew with getView and collects one text view's text from each, in row order.
	 */
	private List<String> column(ListAdapter adapter, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
		return texts;
	}
}
