/*
 * Tests for the study-tour list, the abroad and home detail screens, sign-up and a failed load. A
 * @Before step starts TestServer for each test. The static helpers next, text and open are also
 * imported by TourOrderTest. row scrolls and then idles the main looper, so the selected row is
 * laid out before its child view is read.
 */
package com.milevan.activity.studytour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.activity.OtherLogin;
import com.milevan.account.AccountActivity;
import com.milevan.widget.dialog.TwoButtonDialog;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudyTourTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	/**
	 * Reads from the application's shadow, so a screen started by any activity is seen; tests rely
	 * on it being null when nothing was started.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Sets the component on the given intent itself, so callers pass an intent with only
		// extras, or reuse one a screen started.
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** Scrolls the list to a position, as a finger would, and returns that row. */
	static View row(ListView list, int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// ListView keeps only visible rows as children, so the position is turned into a child
		// index relative to the first visible position.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String name(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.name)).getText().toString();
	}

	@Test
	public void theTwoListsOpenTheirTwoDetailScreens() {
		StudyTourActivity activity = open(StudyTourActivity.class, new Intent());
		ListView list = (ListView) activity.findViewById(R.id.refreshablelistview);
		// home tours first (row 0 is the pull header); at the end the next page is empty: no more
		TestServer.waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals("草原夏令营7日", name(list, 1));
		assertEquals("￥5699", ((TextView) row(list, 1).findViewById(R.id.money)).getText().toString());
		// Scrolling to row 3 reaches the end of the first page and triggers the next-page request.
		// That page is empty, so the count grows by one, to 6, when the no-more footer is added at
		// position 5.
		row(list, 3);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 6);
		TextView footer = (TextView) row(list, 5);
		assertEquals("没有更多活动了", footer.getText().toString());
		list.performItemClick(footer, 5, 0);
		// Clicking the no-more footer starts nothing.
		assertEquals(null, next());
		list.performItemClick(row(list, 1), 1, 0);
		Intent home = next();
		// Rows of the home list open StudyTourHomeDetail.
		assertEquals(StudyTourHomeDetail.class.getName(), home.getComponent().getClassName());
		assertEquals(401, home.getIntExtra("studytourid", 0));

		// ll_item2 switches the same list to abroad tours, so the wait is on row 1's name
		// changing, not on a new list.
		activity.findViewById(R.id.ll_item2).performClick();
		TestServer.waitFor(() -> "英国名校游学14日".equals(name(list, 1)));
		list.performItemClick(row(list, 1), 1, 0);
		Intent abroad = next();
		assertEquals(StudyTourDetail.class.getName(), abroad.getComponent().getClassName());
		assertEquals(501, abroad.getIntExtra("studytourid", 0));
	}

	@Test
	public void abroadDetailShowsTheTourItsTipsCallAndCollect() {
		OtherLogin.asUser10001();
		StudyTourDetail activity = open(StudyTourDetail.class, new Intent().putExtra("studytourid", 501));
		TestServer.waitFor(() -> text(activity, R.id.tv_name).equals("英国名校游学14日"));
		// The price strings are asserted exactly, spacing and units included.
		assertEquals("总价:   ￥27999元/人", text(activity, R.id.tv_actual_price));
		assertEquals("报名预付 ￥8000元/人", text(activity, R.id.tv_price));
		assertEquals(3, ((ViewPager) activity.findViewById(R.id.header_viewpager)).getAdapter().getCount());
		assertEquals(14, ((ViewGroup) activity.findViewById(R.id.listview_schedule)).getChildCount());

		activity.findViewById(R.id.re_visa).performClick();
		// The visa row starts TourTipActivity, built here from that intent.
		TourTipActivity tip = open(TourTipActivity.class, next());
		assertEquals("签证须知", text(tip, R.id.titlebar_title));
		tip.findViewById(R.id.visa_type_more_iv).performClick();
		assertEquals(View.VISIBLE, tip.findViewById(R.id.visa_type_more).getVisibility());

		activity.findViewById(R.id.call_btn).performClick();
		TwoButtonDialog call = (TwoButtonDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否拨打4000000000？", call.getMessageView().getText().toString());
		// The left dialog button confirms the call, and the started intent carries a tel: URI.
		call.getLeftButton().performClick();
		assertEquals("tel:4000000000", next().getData().toString());

		View collect = activity.findViewById(R.id.right_collect);
		collect.performClick();
		// The tag becoming "1" marks a collect accepted by the server.
		TestServer.waitFor(() -> "1".equals(collect.getTag()));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.right_share).performClick();
		// Share shows the layer view rather than starting a screen.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layer).getVisibility());
	}

	@Test
	public void signUpPicksABatchAndAsksALoggedOutUserToLogIn() {
		StudyTourHomeDetail activity = open(StudyTourHomeDetail.class, new Intent().putExtra("studytourid", 401));
		TestServer.waitFor(() -> text(activity, R.id.tv_name).equals("草原夏令营7日"));
		activity.findViewById(R.id.sign_btn).performClick();
		// Idling lets the batch popup be laid out before its views are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("选择团次", text(activity, R.id.tv_pop_title));
		// the batch 30 days ago is over and not offered; the first one left is in 18 days
		TextView batch = (TextView) activity.findViewById(R.id.category_tv);
		assertEquals("第1期", batch.getText().toString());
		batch.performClick();
		// Computed from today, so the expected start date holds on any day the test runs.
		String date = LocalDate.now().plusDays(18).toString();
		assertEquals(date, text(activity, R.id.startdate_tv));

		activity.findViewById(R.id.next_btn).performClick();
		// Without a login, next_btn sends the user to AccountActivity; the same click after
		// logging in opens the order form.
		assertEquals(AccountActivity.class.getName(), next().getComponent().getClassName());
		OtherLogin.asUser10001();
		activity.findViewById(R.id.next_btn).performClick();
		Intent order = next();
		assertEquals(OrderCommitActivity.class.getName(), order.getComponent().getClassName());
		// Home tours are sent as tour_type 2, while TourOrderTest opens the British tour with 1.
		// The ids, day count and price all travel as strings.
		assertEquals(2, order.getIntExtra("tour_type", 0));
		assertEquals("401", order.getStringExtra("tour_id"));
		assertEquals(date, order.getStringExtra("order_date"));
		assertEquals("7", order.getStringExtra("tour_day_num"));
		assertEquals("1000", order.getStringExtra("order_price_apply"));
	}

	@Test
	public void homeTourThatDidNotLoadIsNotCollected() {
		TestServer.start().stop();
		OtherLogin.asUser10001();
		StudyTourHomeDetail activity = open(StudyTourHomeDetail.class, new Intent().putExtra("studytourid", 401));
		// The loading dialog closing marks the failed load as finished.
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		activity.findViewById(R.id.right_collect).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// No request dialog and no collect tag show that the click sent nothing.
		assertNull(activity.findViewById(R.id.right_collect).getTag());
	}
}
