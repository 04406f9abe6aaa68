/*
 * Tests DetailsActivity with tours fetched from the test server. open starts the screen for an id
 * in category 1 and waits for the first load. The first test checks the title, price, tag, review
 * count and all-ages label, then checks that each tap starts the expected screen: gift, fee page,
 * dialer, BuyActivity and, for a tour with a teacher, YuyueActivity's web page. The second test
 * shows that liking needs a login and that like and unlike are stored on the server. The third
 * opens an unknown id.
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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;

import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.bean.Gifts;
import com.milevan.bean.MyDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	private static DetailsActivity open(int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("id", id).putExtra("cat_id", 1);
		DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
		Browse.waitLoaded();
		return activity;
	}

	@Test
	public void detailShowsTheTourAndBooksIt() {
		// Booking.logIn stores the user in UserHolder the same way the login screen does, before
		// the screen is opened.
		Booking.logIn("13800000000", "123456");
		DetailsActivity activity = open(101);
		assertTrue(text(activity, R.id.details_text_title_item).startsWith("日本东京大阪亲子6日游"));
		assertEquals("¥9999", text(activity, R.id.details_text_xianjia_item));
		assertEquals("热卖", text(activity, R.id.tv_details_tag));
		// The review count comes in a later reply, so the test waits for "评价(2)" instead of
		// asserting right after the load.
		TestServer.waitFor(() -> text(activity, R.id.radioBtn_pinjia).equals("评价(2)"));
		// filled after the gift icons: eight ages show as "all ages"
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_allages).getVisibility());

		GridView gifts = (GridView) activity.findViewById(R.id.gridview_gifts);
		// Tapping the first gift starts GiftsActivity with that Gifts object. The gift's icon URL
		// ends with the tour's gift image path.
		gifts.performItemClick(null, 0, 0);
		Gifts gift = (Gifts) next(activity, GiftsActivity.class).getSerializableExtra("gift");
		assertTrue(gift.getIcon().endsWith("/img/gift101.png"));

		activity.findViewById(R.id.rl_fee_explain).performClick();
		Intent fee = next(activity, BannerDetailActivity.class);
		assertEquals("费用说明", fee.getStringExtra("title"));
		assertTrue(fee.getStringExtra("url").endsWith("/h5/fee/101"));

		activity.findViewById(R.id.text_kefu).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
		assertEquals("tel:4000000000", shadowOf(activity).getNextStartedActivity().getData().toString());

		activity.findViewById(R.id.button_buy).performClick();
		Intent buy = next(activity, BuyActivity.class);
		assertEquals(Integer.valueOf(101), ((MyDetails) buy.getSerializableExtra("mDetails")).getId());
		// The default is true, so this check passes only if the extra is present and false.
		assertFalse(buy.getBooleanExtra("isNearby", true));

		// a tour with a teacher: booking the teacher opens the teacher's page
		DetailsActivity withTeacher = open(103);
		withTeacher.findViewById(R.id.yule_Layout).performClick();
		// YuyueActivity is built from the very intent DetailsActivity started, so its web view
		// loads the teacher page for tour 103.
		YuyueActivity yuyue = Robolectric.buildActivity(YuyueActivity.class, next(withTeacher, YuyueActivity.class)).setup().get();
		assertTrue(shadowOf((WebView) yuyue.findViewById(R.id.wv_webview)).getLastLoadedUrl().endsWith("/h5/teacher/103"));
	}

	@Test
	public void likeNeedsLoginAndTwoTapsRestoreIt() {
		DetailsActivity activity = open(102);
		CheckBox like = (CheckBox) activity.findViewById(R.id.details_shoucang);
		// Without a login, the tap starts LoginActivity and the box stays unchecked.
		like.performClick();
		next(activity, LoginActivity.class);
		assertFalse(like.isChecked());

		Booking.logIn("13800000000", "123456");
		like.performClick();
		TestServer.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// A new screen for the same tour reads the like state from the server, so a checked box
		// here shows the like was stored.
		assertTrue(((CheckBox) open(102).findViewById(R.id.details_shoucang)).isChecked());

		like.performClick();
		TestServer.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(like.isChecked());
		assertFalse(((CheckBox) open(102).findViewById(R.id.details_shoucang)).isChecked());
	}

	@Test
	public void unknownTourShowsTheServerMessageAndSharesNothing() {
		// The server knows no tour with id 999. Its error message is shown as a toast, and tapping
		// share opens no popup.
		DetailsActivity activity = open(999);
		activity.findViewById(R.id.share_url).performClick();
		assertNull(Browse.popup());
		assertEquals("产品不存在", ShadowToast.getTextOfLatestToast());
	}
}
