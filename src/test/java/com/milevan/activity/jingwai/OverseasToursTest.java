/*
 * Robolectric tests for the overseas-tour list and detail screens, run against TestServer. Server
 * replies arrive asynchronously, so each step polls view state with TestServer.waitFor before
 * asserting. The first test pages the list to its end, opens a line, collects it and opens its
 * date picker. The second puts a cached page 2 in AppCache before the screen is built. The third
 * opens a line the server does not know. Every test starts the server first, and the collect tests
 * log in with OtherLogin.asUser10001 before any screen exists.
 */
package com.milevan.activity.jingwai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.UrlConfig;
import com.milevan.activity.OtherLogin;
import com.milevan.util.AppCache;
import com.milevan.widget.refushlist.AbPullListView;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OverseasToursTest {

	/**
	 * Reads through the HeaderViewListAdapter to the wrapped adapter, so i counts data rows from 0
	 * and the pull header and footers do not shift it.
	 */
	private static OverSeaBean.Resources row(AbPullListView list, int i) {
		return (OverSeaBean.Resources) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i);
	}

	/**
	 * Counts data rows only; list.getCount() would also count the header and footer views.
	 */
	private static int rows(AbPullListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void listOpensALineWithPricesDatesAndCollect() {
		TestServer.start();
		OtherLogin.asUser10001();
		OverSeasActivity overseas = Robolectric.buildActivity(OverSeasActivity.class).setup().get();
		AbPullListView list = (AbPullListView) overseas.findViewById(R.id.refreshablelistview);
		TestServer.waitFor(() -> rows(list) == 3);
		// Selecting the second-to-last position brings the list to its end so it asks for the next
		// page. The wait for a second footer view is how the test knows that request is finished,
		// and the count must still be three afterwards.
		list.setSelection(list.getCount() - 2);
		TestServer.waitFor(() -> list.getFooterViewsCount() == 2);
		assertEquals(3, rows(list));
		assertEquals("日本东京大阪亲子6日游", row(list, 0).getTitle());

		// Adapter position 1 is data row 0, because position 0 is the pull header; this is the
		// line whose title was checked above.
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(overseas).getNextStartedActivity();
		assertEquals(101, next.getIntExtra(OverSeasDetail.OVERSEAID, 0));
		assertEquals("12999", next.getStringExtra(OverSeasDetail.OLDPRICE));
		// The detail screen is built from the very intent the list started, so it sees the same
		// extras.
		OverSeasDetail detail = Robolectric.buildActivity(OverSeasDetail.class, next).setup().get();
		TextView price = (TextView) detail.findViewById(R.id.nowprice);
		// Waits on both the price and the review count, so the assertions below run only after the
		// detail reply has been bound to the views.
		TestServer.waitFor(() -> "￥9999起".contentEquals(price.getText())
				&& "已有2人评价".contentEquals(((TextView) detail.findViewById(R.id.pingjiarenshu)).getText()));
		assertEquals("日本东京大阪亲子6日游", ((TextView) detail.findViewById(R.id.jingdianname)).getText().toString());
		// The date depends on today's date, so only its yyyy-MM-dd shape is checked.
		assertTrue(((TextView) detail.findViewById(R.id.riqi)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));

		detail.findViewById(R.id.right_collect).performClick();
		// The collect button's tag turning "1" is the signal that the server accepted the collect.
		TestServer.waitFor(() -> "1".equals(detail.findViewById(R.id.right_collect).getTag()));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		detail.findViewById(R.id.jingdianmenpiao).performClick();
		// The ticket button starts ChooseDataActivity, which is built here from the started
		// intent.
		ChooseDataActivity dates = Robolectric.buildActivity(ChooseDataActivity.class, shadowOf(detail).getNextStartedActivity())
				.setup().get();
		// Comparing formatted days ignores the time of day, so the calendar must preselect today.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		assertEquals(day.format(new Date()),
				day.format(((CalendarPickerView) dates.findViewById(R.id.calendar_view)).getSelectedDate()));
	}

	@Test
	public void expiredCachedLaterPageIsNotAddedBesideTheNetworkPage() {
		TestServer.start();
		// page 2 as it was cached an hour ago, when the third line was on it
		AppCache.getInstance().saveCache(UrlConfig.OVERSEASLIST, UrlConfig.OVERSEASLIST + "?pageSize=12&pageIndex=2&os=android",
				"{\"result\":{\"resources\":[{\"lineId\":103,\"title\":\"澳大利亚自然课堂10日游\",\"priceList\":[{\"tcPrice\":21999}]}]}}", -1);
		// The cached page 2 holds a fourth line, 103, yet the list must end with only the three
		// network rows.
		OverSeasActivity overseas = Robolectric.buildActivity(OverSeasActivity.class).setup().get();
		AbPullListView list = (AbPullListView) overseas.findViewById(R.id.refreshablelistview);
		TestServer.waitFor(() -> rows(list) == 3);
		list.setSelection(list.getCount() - 2);
		TestServer.waitFor(() -> list.getFooterViewsCount() == 2);
		assertEquals(3, rows(list));
	}

	@Test
	public void unknownLineReportsTheFaultAndCollectAndCommentsDoNothing() {
		TestServer.start();
		OtherLogin.asUser10001();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverSeasDetail.class).putExtra(OverSeasDetail.OVERSEAID, 999);
		OverSeasDetail detail = Robolectric.buildActivity(OverSeasDetail.class, intent).setup().get();
		TestServer.waitFor(() -> "数据出现异常了,请重试".equals(ShadowToast.getTextOfLatestToast()));

		// Cleared so the next assertion can only see a toast raised by the collect click.
		ShadowToast.reset();
		detail.findViewById(R.id.right_collect).performClick();
		assertEquals("数据出现异常了,请重试", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.pingjia).performClick();
		// A null next intent means the comments button started no screen.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
