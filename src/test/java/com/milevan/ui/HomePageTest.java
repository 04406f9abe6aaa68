/*
 * Checks the home tab of the main screen: its first page of rows and its banners, loading the next
 * page on a pull-up, retrying the same page after a failed pull-up, and showing one home page
 * after the activity is recreated. pullUp stands in for a real drag, scrolling to the bottom and
 * sending a down, move and up touch sequence. waitForHomePage is also used by LaunchTest.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollViewWithFloatTop;
import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.custom.FlashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	/** Waits for the home page's first 10 rows and its 3 banners; returns the rows' list. */
	static ListView waitForHomePage(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.mylist);
		// The banner pager is FlashView's first child.
		ViewPager banners = (ViewPager) ((FlashView) main.findViewById(R.id.flash_view)).getChildAt(0);
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10
				&& banners.getAdapter() != null && banners.getAdapter().getCount() == 3);
		return list;
	}

	/** Scrolls to the end of the home page and drags it up. */
	private static void pullUp(MainActivity main) {
		PullToRefreshScrollViewWithFloatTop sv = (PullToRefreshScrollViewWithFloatTop) main.findViewById(R.id.sv_main);
		MyScrollView scroll = sv.getRefreshableView();
		View content = scroll.getChildAt(0);
		// Scrolls to the bottom: for example, content 2000 high in an 800 viewport gives y = 1200.
		scroll.scrollTo(0, content.getHeight() - scroll.getHeight());
		// Runs the main looper's pending tasks so the scroll position is applied before the drag
		// starts.
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y = 400 and moves to y = 100, a 300 px drag upward at the
		// bottom, which the pull-to-refresh view takes as a pull-up. All three events share one
		// timestamp.
		sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
		sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	@Test
	public void homeTabListsBannersAndRecommendationsAndLoadsTheNextPageOnPullUp() {
		TestServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		ListView list = waitForHomePage(main);

		// scroll to the end of the home page and drag up: the second (last) page of 5 is added
		pullUp(main);
		// Ten rows from page 1 plus the five on page 2 make 15.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 15);
		assertEquals(15, list.getAdapter().getCount());
	}

	@Test
	public void pullUpThatFailedAsksForTheSamePageAgain() {
		String origin = TestServer.start().origin();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		ListView list = (ListView) main.findViewById(R.id.mylist);
		PullToRefreshScrollViewWithFloatTop sv = (PullToRefreshScrollViewWithFloatTop) main.findViewById(R.id.sv_main);
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);

		// page 2 is asked for where the server has nothing: 404
		System.setProperty("milevan.server", origin + "/x");
		pullUp(main);
		// The view's last child is the loading footer. Once it is hidden again, the failed request
		// has finished.
		View loading = sv.getChildAt(sv.getChildCount() - 1);
		TestServer.waitFor(() -> loading.getVisibility() == View.GONE);
		assertEquals(10, list.getAdapter().getCount());
		// With the server address restored, a second pull-up must again ask for page 2: the count
		// goes from 10 to 15, not to some later page.
		System.setProperty("milevan.server", origin);
		pullUp(main);
		TestServer.waitFor(() -> loading.getVisibility() == View.GONE);
		assertEquals(15, list.getAdapter().getCount());
	}

	@Test
	public void recreatedTabsShowASingleHomePage() {
		TestServer.start();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
		// recreate() destroys and rebuilds the activity, as a configuration change does.
		MainActivity main = controller.recreate().get();
		ViewGroup container = (ViewGroup) main.findViewById(R.id.fragment_container);
		// Exactly one child in the container means the rebuilt activity did not add a second home
		// fragment on top of the restored one.
		assertEquals(1, container.getChildCount());
		ListView list = (ListView) container.findViewById(R.id.mylist);
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
	}
}
