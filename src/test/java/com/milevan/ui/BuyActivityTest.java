/*
 * Tests BuyActivity, the date-and-party step of booking, fed with product details that
 * Booking.details fetches from the test server. Each test logs the seed user in first. open wraps
 * the details in an intent. tapFirstDate clicks the first departure day of the month shown and
 * returns its GroupBook, so prices and dates can be checked against it. The tests cover the totals
 * and the draft order passed to FillInMessageActivity, the seat limit, child-only camps and the
 * nearby adult total.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.milevan.ui.Browse.text;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.milevan.R;
import com.milevan.bean.GroupBook;
import com.milevan.bean.MyDetails;
import com.milevan.bean.TripPersonOrder;
import com.milevan.custom.calendar.CalendarAdapter;
import com.milevan.custom.calendar.DateInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BuyActivityTest {

	@Before
	public void setUp() {
		Booking.start();
	}

	@Test
	public void pickDateAndPeopleGoesToCheckout() {
		BuyActivity activity = open(Booking.details(201));
		GroupBook day = tapFirstDate(activity);
		activity.findViewById(R.id.ibt_add_child_meb).performClick();

		// A tapped date starts with 1 adult and 1 child, so one add-child tap gives 2 children.
		// For example, a child price of 100 makes the child total "¥200".
		assertEquals("1成人  2儿童", text(activity, R.id.tv_go_meb_num));
		assertEquals("¥" + day.getAdult_price(), text(activity, R.id.tv_adult_money));
		assertEquals("¥" + 2 * day.getChildren_price(), text(activity, R.id.tv_child_money));

		activity.findViewById(R.id.btn_fill_in_message).performClick();
		Intent next = Booking.started(activity);
		assertEquals(FillInMessageActivity.class.getName(), next.getComponent().getClassName());
		TripPersonOrder draft = (TripPersonOrder) next.getSerializableExtra("tripPersonOrder");
		assertEquals(day.getDate(), draft.getDate());
		// The amount is one adult price plus two child prices. The draft's amount is cast to int
		// before the comparison.
		assertEquals(day.getAdult_price() + 2 * day.getChildren_price(), (int) draft.getAmount());
	}

	@Test
	public void seatLimitAndChildOnlyCategories() {
		MyDetails tour = Booking.details(201);
		// Every departure is limited to 2 seats before the screen opens, so the default party of
		// two already fills a day.
		for (GroupBook g : tour.getCalendar()) g.setNum("2");
		BuyActivity activity = open(tour);
		View next = activity.findViewById(R.id.btn_fill_in_message);
		// Tapping before a date is picked must start nothing. The null dialog check below shows
		// that neither this tap nor the over-limit add opened a dialog.
		next.performClick(); // no date yet
		tapFirstDate(activity); // 1 adult + 1 child on 2 seats
		assertTrue(next.hasOnClickListeners());
		activity.findViewById(R.id.ibt_add_child_meb).performClick();
		// A third person on 2 seats removes the button's click listener instead of showing a
		// dialog.
		assertFalse(next.hasOnClickListeners());
		assertNull(ShadowDialog.getLatestDialog());

		// a camp takes children only: one child fits one seat, and no adult is booked
		MyDetails camp = Booking.details(401);
		// Each camp day gets one seat. The camp takes children only, so a tapped date starts with
		// a single child, shown as "1人".
		for (GroupBook g : camp.getCalendar()) g.setNum("1");
		BuyActivity campActivity = open(camp);
		tapFirstDate(campActivity);
		assertEquals("1人", text(campActivity, R.id.tv_go_meb_num));
		campActivity.findViewById(R.id.btn_fill_in_message).performClick();
		TripPersonOrder draft = (TripPersonOrder) Booking.started(campActivity).getSerializableExtra("tripPersonOrder");
		assertEquals(0, (int) draft.getAdult());
		assertEquals(1, (int) draft.getChild());
	}

	@Test
	public void nearbyAdultTotalFollowsTheAdultCount() {
		// With isNearby set, one add-adult tap gives 2 adults, and the adult total must be twice
		// the adult price.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyActivity.class).putExtra("mDetails", Booking.details(301))
				.putExtra("isNearby", true);
		BuyActivity activity = Robolectric.buildActivity(BuyActivity.class, intent).setup().get();
		GroupBook day = tapFirstDate(activity);
		activity.findViewById(R.id.ibt_add_adult_meb).performClick();
		assertEquals("¥" + 2 * day.getAdult_price(), text(activity, R.id.tv_adult_money));
	}

	private static BuyActivity open(MyDetails details) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyActivity.class).putExtra("mDetails", details);
		return Robolectric.buildActivity(BuyActivity.class, intent).setup().get();
	}

	/** Taps the first day with a departure in the month shown. */
	private static GroupBook tapFirstDate(BuyActivity activity) {
		// The current page of the calendar pager is looked up by currPager as its view id. Its
		// CalendarAdapter also holds cells from the months next to it.
		GridView month = (GridView) activity.viewPager.findViewById(activity.currPager);
		List<DateInfo> days = ((CalendarAdapter) month.getAdapter()).getList();
		for (int i = 0; i < days.size(); i++) {
			// Only cells of the shown month that carry a GroupBook have a departure. The cell
			// index is passed as both position and id.
			if (days.get(i).isThisMonth() && days.get(i).getGroupBook() != null) {
				month.performItemClick(null, i, i);
				return days.get(i).getGroupBook();
			}
		}
		// Without a departure there is no valid date to tap, so the test fails here instead of
		// continuing without a date.
		throw new AssertionError("no departure in the month shown");
	}
}
