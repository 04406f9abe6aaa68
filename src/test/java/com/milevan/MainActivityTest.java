/*
 * Robolectric tests of the home screen against a local TestServer started before each test.
 * Expected titles are read straight from the server's Recommend_Controller endpoints. They are
 * compared with the screen after TestServer.waitFor has let the asynchronous loads finish. One
 * test changes city twice through the chooser, one follows the nearby tile to a detail screen, and
 * two check where each drawer entry leads with and without a saved profile.
 */
package com.milevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milevan.activity.detail.HuoDongDetailActivity;
import com.milevan.activity.list.AmuseActivity;
import com.milevan.activity.widget.IndexViewPager;
import com.milevan.android.App;
import com.milevan.cities.CityChooseActivity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Base address of the test server; the direct requests below are built from it.
	 */
	private String origin;

	@Before
	public void setUp() {
		// start() returns the running server, and its origin is kept for direct requests.
		origin = TestServer.start().origin();
	}

	/** The tile titles of a section, as the server gives them for a city. */
	private List<String> titles(String path, String city) throws Exception {
		// City names are not ASCII, so they are URL-encoded. The test relies on the app getting
		// the same list in the same order for the same query.
		try (InputStream in = new URL(origin + "/Recommend_Controller/" + path + "?city="
				+ URLEncoder.encode(city, "UTF-8")).openStream()) {
			// The body is a JSON object whose result array holds one object with a title for each
			// tile.
			JSONArray result = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("result");
			List<String> titles = new ArrayList<>();
			for (int i = 0; i < result.length(); i++) {
				titles.add(result.getJSONObject(i).getString("title"));
			}
			return titles;
		}
	}

	private String firstTitle(String path, String city) throws Exception {
		// Throws IndexOutOfBoundsException, failing the test, if the city has no tiles.
		return titles(path, city).get(0);
	}

	/** The titles of the tiles shown on screen, in the order of the given title views. */
	private static List<String> shown(Activity a, int... tags) {
		List<String> titles = new ArrayList<>();
		for (int id : tags) {
			// isShown is true only when the view and all its ancestors are visible, so tiles in
			// hidden rows are left out.
			if (a.findViewById(id).isShown()) {
				titles.add(((TextView) a.findViewById(id)).getText().toString());
			}
		}
		return titles;
	}

	/** Chooses the city at a position of the city chooser that the home opens. */
	private static void choose(MainActivity home, int position, String city) {
		// The chooser is started for a result, and the shadow records the intent instead of
		// launching it.
		home.findViewById(R.id.choosecity).performClick();
		ShadowActivity.IntentForResult req = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(CityChooseActivity.class.getName(), req.intent.getComponent().getClassName());
		// Built by hand from the recorded intent, because Robolectric does not start the next
		// activity on its own.
		CityChooseActivity chooser = Robolectric.buildActivity(CityChooseActivity.class, req.intent).setup().get();
		ListView cities = (ListView) chooser.findViewById(R.id.city_list);
		// The position is also passed as the id; the assertion after it checks which city that
		// position holds.
		cities.performItemClick(null, position, position);
		// The chooser stores the pick in App.CACHE under user_choose_city before it finishes.
		assertEquals(city, App.CACHE.read("user_choose_city"));
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		// RESULT_OK goes back with null data, so the new city reaches the home only through the
		// cache checked above.
		shadowOf(home).receiveResult(req.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void homeShowsBannerAndSectionsOfTheChosenCityAndOnlyTheNewCitysPlacesAfterAChange() throws Exception {
		// setup() runs the activity through create, start and resume and makes it visible.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		IndexViewPager banner = (IndexViewPager) home.findViewById(R.id.sliding_image);
		TextView week = (TextView) home.findViewById(R.id.tag1);
		TextView month = (TextView) home.findViewById(R.id.item2_tag1);
		TextView season = (TextView) home.findViewById(R.id.item3_tag11);
		TextView city = (TextView) home.findViewById(R.id.tv_location1);
		// Expected first titles are fetched for 北京, the city the home starts in, as the city label
		// assertion below confirms.
		String week1 = firstTitle("getWeekendRecommend", "北京"), month1 = firstTitle("getMonthRecommend", "北京"),
				season1 = firstTitle("getSeaonRecommend", "北京");
		// Waits until the banner has three pages and every section's first tile has text.
		TestServer.waitFor(() -> banner.getAdapter().getCount() == 3 && week.length() > 0 && month.length() > 0
				&& season.length() > 0);
		assertEquals("in 北京", city.getText().toString());
		assertEquals(week1, week.getText().toString());
		assertEquals(month1, month.getText().toString());
		assertEquals(season1, season.getText().toString());
		// four tiles in a section show its second row
		assertEquals(View.VISIBLE, home.findViewById(R.id.item2_line2).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.item3_line2).getVisibility());

		// Picks the city at position 1 of the chooser list.
		choose(home, 1, "上海");
		String week2 = firstTitle("getWeekendRecommend", "上海"), month2 = firstTitle("getMonthRecommend", "上海"),
				season2 = firstTitle("getSeaonRecommend", "上海");
		// Waits for the exact new titles rather than for any change, so old text left from 北京 does
		// not pass.
		TestServer.waitFor(() -> week.getText().toString().equals(week2) && month.getText().toString().equals(month2)
				&& season.getText().toString().equals(season2));
		assertEquals("in 上海", city.getText().toString());

		// 广州 has fewer places for the weekend: no tile of 上海 stays shown
		choose(home, 2, "广州");
		// Full lists this time, so every shown tile can be compared.
		List<String> week3 = titles("getWeekendRecommend", "广州"), month3 = titles("getMonthRecommend", "广州"),
				season3 = titles("getSeaonRecommend", "广州");
		TestServer.waitFor(() -> week.getText().toString().equals(week3.get(0))
				&& month.getText().toString().equals(month3.get(0)) && season.getText().toString().equals(season3.get(0)));
		// Shown tiles must equal the server's list in order, so a tile left over from 上海 or a
		// missing tile fails the test.
		assertEquals(week3, shown(home, R.id.tag1, R.id.tag2, R.id.tag3, R.id.tag4));
		assertEquals(month3, shown(home, R.id.item2_tag1, R.id.item2_tag2, R.id.item2_tag3, R.id.item2_tag4));
		assertEquals(season3, shown(home, R.id.item3_tag11, R.id.item3_tag2, R.id.item3_tag3, R.id.item3_tag4));
	}

	@Test
	public void nearbyTileListsTheCitysActivitiesAndOneOpensItsDetail() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.ll_zhoubian).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		// The nearby tile starts AmuseActivity with huodong_type 2.
		assertEquals(2, next.getIntExtra("huodong_type", 0));
		AmuseActivity nearby = Robolectric.buildActivity(AmuseActivity.class, next).setup().get();
		ListView list = (ListView) nearby.findViewById(R.id.listview);
		// Waits until the list's adapter reports two entries from the test server.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 2);
		// Clicking position 0 starts the detail screen for that entry.
		list.performItemClick(null, 0, 0);
		HuoDongDetailActivity detail = Robolectric.buildActivity(HuoDongDetailActivity.class,
				shadowOf(nearby).getNextStartedActivity()).setup().get();
		// The detail screen loads asynchronously and must end up showing this name.
		TestServer.waitFor(() -> "周末森林探险营".contentEquals(((TextView) detail.findViewById(R.id.name)).getText()));
	}

	/** Runs the menu's slide: frames are drawn here, as the screen would draw them. */
	private static void slide(Activity a) {
		// The decor view is drawn into an offscreen bitmap the size of the window.
		View root = a.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		// 50 steps of 20 ms advance the main looper by one second in all, drawing after each step
		// so the drawer animation moves on.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			root.draw(canvas);
		}
	}

	/** The entries that need a logged-in user. */
	private static final int[] LOGIN_ENTRIES = { R.id.user_info, R.id.menu2, R.id.menu3, R.id.menu4, R.id.menu6 };

	private String opened(MainActivity home, int id) {
		home.findViewById(id).performClick();
		// Runs work posted by the click before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertNotNull("entry opens a screen", next);
		assertNotNull("screen is declared", home.getPackageManager().resolveActivity(next, 0));
		// The short class name is relative to the package, which is why the expected names start
		// with a dot.
		return next.getComponent().getShortClassName();
	}

	@Test
	public void menuOpensAndEachEntryOpensItsScreen() {
		// A saved profile makes the user count as logged in, so the login entries open their own
		// screens.
		App.PREFS.setUserProfile("{\"uid\":10001,\"nickname\":\"小雨妈妈\",\"phonenumber\":\"13800000000\"}");
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer);
		// The left button opens the drawer, and slide runs its animation to the end.
		home.findViewById(R.id.left).performClick();
		slide(home);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		assertEquals("小雨妈妈", ((TextView) home.findViewById(R.id.user_name)).getText().toString());

		assertEquals(".usercenter.UserCenterActivity", opened(home, R.id.user_info));
		assertEquals(".activity.studytour.MyOrderActivity", opened(home, R.id.menu2));
		assertEquals(".activity.MyStartActivity", opened(home, R.id.menu3));
		assertEquals(".collect.MyCollect", opened(home, R.id.menu4));
		// menu5 is not among the login entries and opens the same screen in the logged-out test.
		assertEquals(".circle.CircleActivity", opened(home, R.id.menu5));
		assertEquals(".mv.index.IndexActivity", opened(home, R.id.menu6));
		assertEquals(".activity.message.NewMessageList", opened(home, R.id.message));
		assertEquals(".setting.SettingActivity", opened(home, R.id.setting));

		// menu1 closes the drawer instead of starting a screen.
		home.findViewById(R.id.menu1).performClick();
		slide(home);
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
	}

	@Test
	public void entriesNeedingLoginSendALoggedOutUserToLogin() {
		// No profile is saved in this test, so the home starts logged out.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int entry : LOGIN_ENTRIES) {
			// Each login entry sends a logged-out user to AccountActivity instead.
			assertEquals(".account.AccountActivity", opened(home, entry));
		}
		assertEquals(".circle.CircleActivity", opened(home, R.id.menu5));
	}
}
