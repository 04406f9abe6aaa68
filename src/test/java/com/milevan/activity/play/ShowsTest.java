/*
 * One test of PlayActivity. It waits for the show list to finish loading, which is marked by a
 * second footer view. It then checks the two rows and the first show's name, and clicks that show
 * to get a web-page intent carrying its id and a title.
 */
package com.milevan.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.widget.refushlist.AbPullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowsTest {

	@Test
	public void listsTheCityShowsAndOpensTheirPage() {
		TestServer.start();
		PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
		AbPullListView list = (AbPullListView) play.findViewById(R.id.refreshablelistview);
		TestServer.waitFor(() -> list.getFooterViewsCount() == 2);
		assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		// Child 0 is the pull header, so child 1 is the first show's row.
		TextView name = (TextView) list.getChildAt(1).findViewById(R.id.tv_content);
		assertEquals("儿童音乐剧《森林奇遇》", name.getText().toString());

		list.performItemClick(null, 1, 0);
		Intent page = shadowOf(play).getNextStartedActivity();
		// The show id is appended to the page URL rather than sent as its own extra.
		assertTrue(page.getStringExtra("webview_url").endsWith("&id=2001"));
		assertEquals("详情", page.getStringExtra("webview_title"));
	}
}
