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

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private String origin;

	@Before
	public void setUp() {
		origin = TestServer.start().origin();
	}

	/** The first tile title of a section, as the server gives it for a city. */
	private String firstTitle(String path, String city) throws Exception {
		try (InputStream in = new URL(origin + "/Recommend_Controller/" + path + "?city="
				+ URLEncoder.encode(city, "UTF-8")).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("result")
					.getJSONObject(0).getString("title");
		}
	}

	@Test
	public void homeShowsBannerAndSectionsOfTheChosenCityAndReloadsForAnother() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		IndexViewPager banner = (IndexViewPager) home.findViewById(R.id.sliding_image);
		TextView week = (TextView) home.findViewById(R.id.tag1);
		TextView month = (TextView) home.findViewById(R.id.item2_tag1);
		TextView season = (TextView) home.findViewById(R.id.item3_tag11);
		TextView city = (TextView) home.findViewById(R.id.tv_location1);
		String week1 = firstTitle("getWeekendRecommend", "北京"), month1 = firstTitle("getMonthRecommend", "北京"),
				season1 = firstTitle("getSeaonRecommend", "北京");
		TestServer.waitFor(() -> banner.getAdapter().getCount() == 3 && week.length() > 0 && month.length() > 0
				&& season.length() > 0);
		assertEquals("in 北京", city.getText().toString());
		assertEquals(week1, week.getText().toString());
		assertEquals(month1, month.getText().toString());
		assertEquals(season1, season.getText().toString());
		// four tiles in a section show its second row
		assertEquals(View.VISIBLE, home.findViewById(R.id.item2_line2).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.item3_line2).getVisibility());

		// choose 上海 in the city chooser
		home.findViewById(R.id.choosecity).performClick();
		ShadowActivity.IntentForResult req = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(CityChooseActivity.class.getName(), req.intent.getComponent().getClassName());
		CityChooseActivity chooser = Robolectric.buildActivity(CityChooseActivity.class, req.intent).setup().get();
		ListView cities = (ListView) chooser.findViewById(R.id.city_list);
		cities.performItemClick(null, 1, 1);
		assertEquals("上海", App.CACHE.read("user_choose_city"));
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		shadowOf(home).receiveResult(req.intent, Activity.RESULT_OK, null);

		String week2 = firstTitle("getWeekendRecommend", "上海"), month2 = firstTitle("getMonthRecommend", "上海"),
				season2 = firstTitle("getSeaonRecommend", "上海");
		TestServer.waitFor(() -> week.getText().toString().equals(week2) && month.getText().toString().equals(month2)
				&& season.getText().toString().equals(season2));
		assertEquals("in 上海", city.getText().toString());
	}

	@Test
	public void nearbyTileListsTheCitysActivitiesAndOneOpensItsDetail() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.ll_zhoubian).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(2, next.getIntExtra("huodong_type", 0));
		AmuseActivity nearby = Robolectric.buildActivity(AmuseActivity.class, next).setup().get();
		ListView list = (ListView) nearby.findViewById(R.id.listview);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 0, 0);
		HuoDongDetailActivity detail = Robolectric.buildActivity(HuoDongDetailActivity.class,
				shadowOf(nearby).getNextStartedActivity()).setup().get();
		TestServer.waitFor(() -> "周末森林探险营".contentEquals(((TextView) detail.findViewById(R.id.name)).getText()));
	}

	/** Runs the menu's slide: frames are drawn here, as the screen would draw them. */
	private static void slide(Activity a) {
		View root = a.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			root.draw(canvas);
		}
	}

	/** The entries that need a logged-in user. */
	private static final int[] LOGIN_ENTRIES = { R.id.user_info, R.id.menu2, R.id.menu3, R.id.menu4, R.id.menu6 };

	private String opened(MainActivity home, int id) {
		home.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertNotNull("entry opens a screen", next);
		assertNotNull("screen is declared", home.getPackageManager().resolveActivity(next, 0));
		return next.getComponent().getShortClassName();
	}

	@Test
	public void menuOpensAndEachEntryOpensItsScreen() {
		App.PREFS.setUserProfile("{\"uid\":10001,\"nickname\":\"小雨妈妈\",\"phonenumber\":\"13800000000\"}");
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer);
		home.findViewById(R.id.left).performClick();
		slide(home);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		assertEquals("小雨妈妈", ((TextView) home.findViewById(R.id.user_name)).getText().toString());

		assertEquals(".usercenter.UserCenterActivity", opened(home, R.id.user_info));
		assertEquals(".activity.studytour.MyOrderActivity", opened(home, R.id.menu2));
		assertEquals(".activity.MyStartActivity", opened(home, R.id.menu3));
		assertEquals(".collect.MyCollect", opened(home, R.id.menu4));
		assertEquals(".circle.CircleActivity", opened(home, R.id.menu5));
		assertEquals(".mv.index.IndexActivity", opened(home, R.id.menu6));
		assertEquals(".activity.message.NewMessageList", opened(home, R.id.message));
		assertEquals(".setting.SettingActivity", opened(home, R.id.setting));

		home.findViewById(R.id.menu1).performClick();
		slide(home);
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
	}

	@Test
	public void entriesNeedingLoginSendALoggedOutUserToLogin() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int entry : LOGIN_ENTRIES) {
			assertEquals(".account.AccountActivity", opened(home, entry));
		}
		assertEquals(".circle.CircleActivity", opened(home, R.id.menu5));
	}
}
