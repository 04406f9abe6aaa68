/*
 * Drives the order form from a checkout draft of product 201 to a created order. One test adds a
 * new traveller through the picker and its add form, opens the terms page, and submits. Another
 * checks which coupon is chosen by default and replaces it through the coupon screen. A third
 * fills two of four traveller slots. Each screen is built on its own, and the helpers carry each
 * started intent and each set result back by hand. The draft field is refreshed by open and read
 * by the tests to work out expected prices.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.milevan.ui.Browse.text;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.UserHolder;
import com.milevan.bean.OrderDetail;
import com.milevan.bean.TripPerson;
import com.milevan.bean.TripPersonOrder;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FillInMessageActivityTest {
	/**
	 * Travel date used by every checkout and order call: the first date in product 201's calendar.
	 */
	private String date;
	/**
	 * Checkout reply of the most recent open call. Its amount and bonus give the expected totals.
	 */
	private TripPersonOrder draft;

	@Before
	public void setUp() {
		Booking.start();
		// Booking.start runs before each test, so each one begins from the server's seeded state.
		date = Booking.details(201).getCalendar().get(0).getDate();
	}

	@Test
	public void fillInCreatesTheOrder() {
		FillInMessageActivity activity = open(1, 1);
		// the first traveller is added to the family list on the way
		((ListView) activity.findViewById(R.id.clv_contanct_list)).performItemClick(null, 0, 0);
		// Tapping the first traveller slot starts the picker for a result. The same intent is
		// later used to hand the picker's result back.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		TripsPersonActivity picker = build(TripsPersonActivity.class, pick);
		picker.findViewById(R.id.ll_add_person).performClick();
		Intent add = shadowOf(picker).getNextStartedActivityForResult().intent;
		AddTripPersonActivity form = build(AddTripPersonActivity.class, add);
		type(form, R.id.et_name, "王芳");
		type(form, R.id.et_phone, "13800000000");
		form.findViewById(R.id.btn_header_publish).performClick();
		// Passes the saved form's result to the picker so the new person appears there. The
		// picker's first row is then chosen and sent back to the form in the same way.
		returnResult(picker, add, form);
		((ListView) picker.findViewById(R.id.lv_trips_list)).performItemClick(null, 0, 0);
		returnResult(activity, pick, picker);
		activity.findViewById(R.id.tv_important_terms).performClick();
		MyShareActivity terms = build(MyShareActivity.class, shadowOf(activity).getNextStartedActivity());
		assertEquals("预定须知和重要条款", text(terms, R.id.btn_header_title));
		// The terms page must load the order-note URL that came with the checkout draft.
		assertEquals(draft.getOrder_note_url(), shadowOf((WebView) terms.findViewById(R.id.share_webview)).getLastLoadedUrl());
		submit(activity);

		OrderDetail order = (OrderDetail) Booking.started(activity).getSerializableExtra("orderDetail");
		assertEquals("王芳", order.getPersons().get(0).getName());
		// With no coupon added, the default coupon is 80, so the amount is the draft's amount
		// minus its bonus minus 80. For example, 3000 with bonus "100" gives "2820".
		assertEquals(String.valueOf(draft.getAmount() - Integer.parseInt(draft.getBonus()) - 80), order.getOrder_amount());
		// it is listed in my orders as unpaid
		JsonObject listed = Booking.call("order/list", "order_status=1").getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals(order.getOrder_sn(), listed.get("order_sn").getAsString());
		assertEquals("待付款", listed.get("current_state").getAsString());
	}

	@Test
	public void defaultCouponIsTheLargestThatApplies() {
		// a 100 voucher is added and used up on an order; 80 and 20 stay usable
		String id = null;
		// coupon/add replies with every coupon the user holds. The loop keeps the id of the 100
		// one.
		for (JsonElement c : Booking.call("coupon/add", "code=SHUJIA100").getAsJsonArray("data"))
			if (c.getAsJsonObject().get("money").getAsInt() == 100) id = c.getAsJsonObject().get("id").getAsString();
		// An order paid with that coupon uses it up, so the form that opens next can only pick
		// from the 80 and the 20.
		Booking.call("order/done", "tour_id=201&cat_id=2&adult=1&children=0&contact=a&mobile=13800000000&date=" + date + "&coupon_id=" + id);
		FillInMessageActivity activity = open(1, 1);
		// Price before any coupon. The shown total is this minus the chosen coupon: total − 80
		// first, then total − 20.
		int total = draft.getAmount() - Integer.parseInt(draft.getBonus());
		assertEquals("¥80", text(activity, R.id.tv_daijinquan_red_money));
		assertEquals("¥" + (total - 80), text(activity, R.id.tv_total_price));

		// another one is chosen in my coupons
		activity.findViewById(R.id.rl_daijinquan_max).performClick();
		Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
		MyCouponActivity coupons = build(MyCouponActivity.class, choose);
		ListView list = coupons.findViewById(R.id.lv_daijinquan);
		// The coupon list is filled from a server reply, so taps must wait for its adapter.
		TestServer.waitFor(() -> list.getAdapter() != null);
		JsonArray owned = Booking.call("coupon/list", "").getAsJsonArray("data");
		// Row i is clicked where the server's own coupon list holds the 20 at index i. This relies
		// on the screen keeping the server's order.
		for (int i = 0; i < owned.size(); i++)
			if (owned.get(i).getAsJsonObject().get("money").getAsInt() == 20) list.performItemClick(null, i, i);
		returnResult(activity, choose, coupons);
		assertEquals("¥20", text(activity, R.id.tv_daijinquan_red_money));
		assertEquals("¥" + (total - 20), text(activity, R.id.tv_total_price));
	}

	@Test
	public void fewerTravellersThanPeopleKeepTheirOrder() {
		ArrayList<TripPerson> family = new ArrayList<TripPerson>();
		for (String name : new String[] { "王芳", "李小雨" }) {
			TripPerson p = new TripPerson();
			p.setName(name);
			family.add(p);
		}
		// Two family members are placed in the user holder, so the picker offers them at positions
		// 0 and 1 without a server call.
		UserHolder.getInstance().setTripPerson(family);
		// Two adults and two children give four traveller slots.
		FillInMessageActivity activity = open(2, 2);
		pick(activity, 0, 0);
		// Slots 1 and 2 stay empty, yet the order keeps the filled slots' order: 王芳 from slot 0,
		// then 李小雨 from slot 3.
		pick(activity, 3, 1);
		submit(activity);

		OrderDetail order = (OrderDetail) Booking.started(activity).getSerializableExtra("orderDetail");
		assertEquals(2, order.getPersons().size());
		assertEquals("王芳", order.getPersons().get(0).getName());
		assertEquals("李小雨", order.getPersons().get(1).getName());
	}

	/** The order form for a draft of product 201 as the checkout prices it, filled once the coupons are in. */
	private FillInMessageActivity open(int adult, int child) {
		// Prices a draft on the server and wraps it as the form's tripPersonOrder extra. The
		// contact list gets its adapter only after the form's own requests finish, which is the
		// point this method waits for.
		draft = Booking.data(Booking.call("order/checkout", "id=201&cat_id=2&adult=" + adult + "&child=" + child + "&date=" + date),
				TripPersonOrder.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FillInMessageActivity.class).putExtra("tripPersonOrder", draft);
		FillInMessageActivity activity = build(FillInMessageActivity.class, intent);
		TestServer.waitFor(() -> ((ListView) activity.findViewById(R.id.clv_contanct_list)).getAdapter() != null);
		return activity;
	}

	/** Picks the family member at `person` for the traveller slot `slot`. */
	private static void pick(FillInMessageActivity activity, int slot, int person) {
		((ListView) activity.findViewById(R.id.clv_contanct_list)).performItemClick(null, slot, slot);
		// The slot tap starts the picker for a result. Its intent is kept so the picker's result
		// can be routed back.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		TripsPersonActivity picker = build(TripsPersonActivity.class, pick);
		((ListView) picker.findViewById(R.id.lv_trips_list)).performItemClick(null, person, person);
		returnResult(activity, pick, picker);
	}

	/** Contact, submit, and agree to the contract. */
	private static void submit(FillInMessageActivity activity) {
		type(activity, R.id.et_username, "王芳");
		type(activity, R.id.et_contanct_phone, "13800000000");
		// Drops earlier started activities, such as the picker or the terms page, so that only
		// what submission starts is left to be read.
		shadowOf(activity).clearNextStartedActivities();
		activity.findViewById(R.id.btn_submit_order).performClick();
		// Submitting shows the contract in a popup window. The order is created only after its
		// agree button is tapped.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_agree).performClick();
	}

	private static <T extends Activity> T build(Class<T> type, Intent intent) {
		// Builds and resumes the activity with the given intent as its launch intent.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void returnResult(Activity to, Intent request, Activity from) {
		// Separately built activities are not linked, so the result code and data that `from` set
		// are delivered to `to` under the request intent by hand.
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/**
	 * setText fires the field's text watchers, just as typing would.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
