/*
 * Opens the nearby-activity detail screen for given ids, waits for the server's data to fill it,
 * and checks the map, booking and blocked actions. setUp starts the stub server before every test,
 * and the VIP test also uses that handle so Paid can grant membership on it. Booking.logIn chooses
 * which user the screen sees, and that user is read when a button is tapped, not when the screen
 * opens.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.milevan.ui.Browse.next;
import static com.milevan.ui.Browse.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.bean.MyDetails;
import com.milevan.server.Paid;
import com.milevan.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NearbyDetailsActivityTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = TestServer.start();
	}

	private static NearbyDetailsActivity open(int id) {
		// Every open passes category 3 and a start location, and the location is later handed on
		// to the map screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbyDetailsActivity.class).putExtra("id", id)
				.putExtra("cat_id", 3).putExtra("startLocation", "北京");
		NearbyDetailsActivity activity = Robolectric.buildActivity(NearbyDetailsActivity.class, intent).setup().get();
		// The title is filled only once the detail request answers, so an empty title means the
		// data has not loaded yet.
		TestServer.waitFor(() -> text(activity, R.id.details_text_title_qoinzi).length() > 0);
		return activity;
	}

	@Test
	public void nearbyDetailShowsThePlaceOnTheMap() {
		NearbyDetailsActivity activity = open(301);
		assertEquals("周末森林探险营", text(activity, R.id.details_text_title_qoinzi).trim());
		assertEquals("¥268", text(activity, R.id.details_text_xianjia_qinzi));
		assertEquals("北京市怀柔区雁栖镇森林营地", text(activity, R.id.text_mudidi_content));

		// The map icon hands the address and the start location on to the location screen.
		activity.findViewById(R.id.iv_map).performClick();
		Intent map = next(activity, LookOverLocationActivity.class);
		assertEquals("北京市怀柔区雁栖镇森林营地", map.getStringExtra("location"));
		assertEquals("北京", map.getStringExtra("startLocation"));
		LookOverLocationActivity look = Robolectric.buildActivity(LookOverLocationActivity.class, map).setup().get();
		assertEquals("查看位置", text(look, R.id.btn_header_title));
	}

	@Test
	public void vipOnlyActivityIsBookedByVipsAndSendsOthersToMembership() {
		Booking.logIn("13800000000", "123456");
		NearbyDetailsActivity activity = open(302);
		// The price of this activity shows as free.
		assertEquals("免费", text(activity, R.id.details_text_xianjia_qinzi));
		// A user without VIP is sent to the membership screen instead of to booking.
		activity.findViewById(R.id.buy_qinzi).performClick();
		MemberShipActivity member = Robolectric.buildActivity(MemberShipActivity.class, next(activity, MemberShipActivity.class)).setup().get();
		member.findViewById(R.id.member_que_ren).performClick();
		// Confirming membership opens a page titled for member registration.
		assertEquals("会员注册", shadowOf(member).getNextStartedActivity().getStringExtra("title"));

		Paid.vip(server, "13900000000");
		Booking.logIn("13900000000", "654321");
		// The same open screen is tapped again, and now that a VIP is logged in it goes to
		// booking.
		activity.findViewById(R.id.buy_qinzi).performClick();
		Intent buy = next(activity, BuyActivity.class);
		assertTrue(buy.getBooleanExtra("isNearby", false));
		MyDetails details = (MyDetails) buy.getSerializableExtra("mDetails");
		assertEquals(Integer.valueOf(302), details.getId());
		// The booking carries the activity id and its single calendar date.
		assertEquals(1, details.getCalendar().size());
	}

	@Test
	public void refusedActivityCanBeNeitherBookedNorSharedNorLiked() {
		Booking.logIn("13800000000", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbyDetailsActivity.class).putExtra("id", 101)
				.putExtra("cat_id", 3).putExtra("startLocation", "北京");
		NearbyDetailsActivity activity = Robolectric.buildActivity(NearbyDetailsActivity.class, intent).setup().get();
		// Loading is judged here by the review tab reading zero reviews.
		TestServer.waitFor(() -> text(activity, R.id.radioBtn_pinjia).equals("评价(0)"));

		activity.findViewById(R.id.buy_qinzi).performClick();
		activity.findViewById(R.id.shar_url_qinzi).performClick();
		CheckBox like = (CheckBox) activity.findViewById(R.id.details_shoucang_qinzi);
		like.performClick();
		// None of the three taps opened a screen or a popup, and the like box stayed unchecked.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(Browse.popup());
		assertFalse(like.isChecked());
	}
}
