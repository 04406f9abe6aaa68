/*
 * Tests FamousPlace's paged, pull-to-refresh list of spots and the two spot detail screens against
 * a fresh StubServer. scrollToEnd waits for a given row count and then selects the last row so the
 * next page is requested. pullDown feeds the list a synthetic drag. The detail tests check the
 * loaded texts, the collect toggle kept in the button's tag, and the intents the buttons start.
 * They also check that spot id 9999 gives no collect and no comments screen.
 */
package com.milevan.activity.jingdian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.android.App;
import com.milevan.activity.OtherLogin;
import com.milevan.activity.detail.ScenicDetailActivity;
import com.milevan.activity.invite.InviteFriend;
import com.milevan.widget.refushlist.AbPullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScenicSpotsTest {

	/**
	 * Counts the data rows only, leaving out the pull header and the footers that
	 * HeaderViewListAdapter adds.
	 */
	private static int rows(AbPullListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Scrolls to the last row once page 1 is there, which asks for the next page. */
	static void scrollToEnd(AbPullListView list, int rows) {
		TestServer.waitFor(() -> rows(list) == rows);
		// getCount includes the header at position 0 and the footer, e.g. 1 + 3 + 1 = 5, so count
		// - 2 = 3 selects the last of three rows.
		list.setSelection(list.getCount() - 2);
	}

	private static void pullDown(AbPullListView list) {
		// All three events share one timestamp: a 400 px drag down from y 100 to y 500, released
		// at the same point.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 500, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
	}

	@Test
	public void listPagesToTheEndRefreshesAndOpensASpot() {
		TestServer.start();
		// a finger on the screen: the list is in touch mode, as on a phone
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		FamousPlace place = Robolectric.buildActivity(FamousPlace.class).setup().get();
		AbPullListView list = (AbPullListView) place.findViewById(R.id.refreshablelistview);
		// Beijing's three spots, then the empty page 2 ends paging with the "no more" footer
		scrollToEnd(list, 3);
		// A second footer appears once the empty page 2 has come back, while the row count stays
		// at 3.
		TestServer.waitFor(() -> list.getFooterViewsCount() == 2);
		assertEquals(3, rows(list));

		list.setSelection(0);
		// Waits until the selection has scrolled back, so the pull starts with the first item in
		// view.
		TestServer.waitFor(() -> list.getFirstVisiblePosition() == 0);
		pullDown(list);
		// the refresh drops the "no more" footer and loads page 1 again
		assertEquals(1, list.getFooterViewsCount());
		scrollToEnd(list, 3);
		TestServer.waitFor(() -> list.getFooterViewsCount() == 2);
		// the footer opens nothing; a row opens its spot
		list.performItemClick(null, 1 + 3 + 1, 0);
		assertNull(shadowOf(place).getNextStartedActivity());
		// Position 0 is the pull header, so position 1 is the first row, spot 1001.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(place).getNextStartedActivity();
		assertEquals(FamousDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(1001, detail.getIntExtra(FamousDetail.FAMOUSID, 0));
		assertEquals("城市动物园", detail.getStringExtra(FamousDetail.FAMOUSNAME));
	}

	@Test
	public void refreshInACityWithNoSpotsStops() {
		TestServer.start();
		// Chooses a city that, as the awaited empty view shows, has no spots in the seed data.
		App.CACHE.save("user_choose_city", "杭州");
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		FamousPlace place = Robolectric.buildActivity(FamousPlace.class).setup().get();
		AbPullListView list = (AbPullListView) place.findViewById(R.id.refreshablelistview);
		TestServer.waitFor(() -> place.findViewById(R.id.emptyview_container).getVisibility() == View.VISIBLE);
		// the pull header stays open while the list refreshes
		pullDown(list);
		// Adapter position 0 is the pull header view; the height of its first child shows how far
		// it is open.
		View header = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
		assertTrue(header.getLayoutParams().height > 0);
		// Once the refresh ends with nothing to show, the header collapses to height 0.
		TestServer.waitFor(() -> header.getLayoutParams().height == 0);
	}

	@Test
	public void detailShowsTheSpotAndItsCommentsAndOpensBookingInviteAndComments() {
		TestServer.start();
		OtherLogin.asUser10001();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamousDetail.class)
				.putExtra(FamousDetail.FAMOUSID, 1001).putExtra(FamousDetail.FAMOUSNAME, "城市动物园").putExtra(FamousDetail.OLDPRICCE, "20");
		FamousDetail detail = Robolectric.buildActivity(FamousDetail.class, intent).setup().get();
		TextView comments = (TextView) detail.findViewById(R.id.pingjiarenshu);
		// The wait covers both texts, since either may be filled later than the other.
		TestServer.waitFor(() -> "已有1人评价".contentEquals(comments.getText())
				&& "城市动物园".contentEquals(((TextView) detail.findViewById(R.id.jingdianname1)).getText()));
		assertEquals("¥15起", ((TextView) detail.findViewById(R.id.nowprice)).getText().toString());
		// The old price shows the OLDPRICCE extra, 20.
		assertEquals("原价20", ((TextView) detail.findViewById(R.id.oldprice)).getText().toString());
		assertEquals("游客小王", ((TextView) detail.findViewById(R.id.wodenicheng)).getText().toString());

		detail.findViewById(R.id.right_collect).performClick();
		// The collect state is kept in the button's tag: "1" for collected, "0" for not.
		TestServer.waitFor(() -> "1".equals(detail.findViewById(R.id.right_collect).getTag()));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		detail.findViewById(R.id.phone).performClick();
		assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("webview_url")
				.endsWith("book1.html?sceneryId=1001&priceid=P1001&refid=1001"));
		detail.findViewById(R.id.iv_yue).performClick();
		Intent invite = shadowOf(detail).getNextStartedActivity();
		assertEquals(InviteFriend.class.getName(), invite.getComponent().getClassName());
		assertEquals("1001", invite.getStringExtra("id"));
		// These extras match the ones InvitationsTest feeds into InviteFriend.
		assertEquals("0", invite.getStringExtra("type"));
		detail.findViewById(R.id.pingjia).performClick();
		assertEquals(1001, shadowOf(detail).getNextStartedActivity().getIntExtra("huodong_id", 0));
		detail.findViewById(R.id.right_share).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layer).getVisibility());
	}

	@Test
	public void collectSentTwiceTogglesBack() {
		TestServer.start();
		OtherLogin.asUser10001();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScenicDetailActivity.class).putExtra("scenicid", 1002);
		ScenicDetailActivity detail = Robolectric.buildActivity(ScenicDetailActivity.class, intent).setup().get();
		ImageView collect = (ImageView) detail.findViewById(R.id.right_collect);
		// Waits until the loaded detail has set the tag to "0", so the first click starts from not
		// collected.
		TestServer.waitFor(() -> "0".equals(collect.getTag()));

		collect.performClick();
		TestServer.waitFor(() -> "1".equals(collect.getTag()));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		collect.performClick();
		// A second click reverses the first and brings the tag back to "0".
		TestServer.waitFor(() -> "0".equals(collect.getTag()));
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownSpotIsNeitherCollectedNorOpenedForComments() {
		TestServer.start();
		OtherLogin.asUser10001();
		Intent famous = new Intent(RuntimeEnvironment.getApplication(), FamousDetail.class).putExtra(FamousDetail.FAMOUSID, 9999);
		FamousDetail detail = Robolectric.buildActivity(FamousDetail.class, famous).setup().get();
		// The closing of the loading dialog marks the lookup of the unknown spot as over.
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		detail.findViewById(R.id.right_collect).performClick();
		assertEquals("数据出现异常了,请重试", ShadowToast.getTextOfLatestToast());

		Intent scenic = new Intent(RuntimeEnvironment.getApplication(), ScenicDetailActivity.class).putExtra("scenicid", 9999);
		ScenicDetailActivity other = Robolectric.buildActivity(ScenicDetailActivity.class, scenic).setup().get();
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		other.findViewById(R.id.right_collect).performClick();
		// On this screen, collect for the unknown spot opens no dialog, and comments then starts
		// no activity.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		other.findViewById(R.id.pingjia).performClick();
		assertNull(shadowOf(other).getNextStartedActivity());
	}
}
