/*
 * Robolectric tests for the collection list. The first test logs in as a user and collects one
 * spot and one overseas line through their detail screens. It then checks that MyCollect lists
 * both items and that tapping each row starts the matching detail screen with that item's id. The
 * second test leaves no server answering and checks that the list shows the failure toast and
 * hides its spinner.
 */
package com.milevan.collect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.activity.OtherLogin;
import com.milevan.activity.jingdian.FamousDetail;
import com.milevan.activity.jingwai.OverSeasDetail;
import com.milevan.widget.refushlist.AbPullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {

	/**
	 * The tag must read "0" before the tap, which shows the detail screen has loaded its state.
	 * Waiting for "1" afterwards means the collection has been stored before the next screen asks
	 * for it.
	 */
	private static void collect(Activity detail) {
		TestServer.waitFor(() -> "0".equals(detail.findViewById(R.id.right_collect).getTag()));
		detail.findViewById(R.id.right_collect).performClick();
		TestServer.waitFor(() -> "1".equals(detail.findViewById(R.id.right_collect).getTag()));
	}

	@Test
	public void listsTheCollectedSpotAndLineAndOpensTheirDetail() {
		TestServer.start();
		OtherLogin.asUser10001();
		collect(Robolectric.buildActivity(FamousDetail.class, new Intent(RuntimeEnvironment.getApplication(), FamousDetail.class)
				.putExtra(FamousDetail.FAMOUSID, 1003)).setup().get());
		collect(Robolectric.buildActivity(OverSeasDetail.class, new Intent(RuntimeEnvironment.getApplication(), OverSeasDetail.class)
				.putExtra(OverSeasDetail.OVERSEAID, 102).putExtra(OverSeasDetail.OVERSEAIMAGE, "")).setup().get());

		MyCollect mine = Robolectric.buildActivity(MyCollect.class).setup().get();
		AbPullListView list = (AbPullListView) mine.findViewById(R.id.refreshablelistview);
		// The list wraps its adapter in a HeaderViewListAdapter, so the wrapped adapter's count
		// leaves out the header row. A count of 2 means both collections have come back.
		TestServer.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
		// Position 0 is the header. The line, which was collected second, is expected at position
		// 1, so the newest collection comes first.
		list.performItemClick(null, 1, 0);
		Intent line = shadowOf(mine).getNextStartedActivity();
		assertEquals(OverSeasDetail.class.getName(), line.getComponent().getClassName());
		assertEquals(102, line.getIntExtra(OverSeasDetail.OVERSEAID, 0));
		list.performItemClick(null, 2, 0);
		Intent spot = shadowOf(mine).getNextStartedActivity();
		assertEquals(FamousDetail.class.getName(), spot.getComponent().getClassName());
		assertEquals(1003, spot.getIntExtra(FamousDetail.FAMOUSID, 0));
	}

	@Test
	public void listThatCouldNotBeLoadedStopsSpinningAndSaysSo() {
		// start().stop() leaves nothing answering, so the list request fails and the screen must
		// recover on its own.
		TestServer.start().stop();
		OtherLogin.asUser10001();
		MyCollect mine = Robolectric.buildActivity(MyCollect.class).setup().get();
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("获取收藏列表失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, mine.findViewById(R.id.progress).getVisibility());
	}
}
