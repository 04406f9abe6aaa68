/*
 * Checks the splash screen. On a first launch it leads to the guide, whose last page opens the
 * tabs. A later launch goes to the tabs after its countdown. The enter button opens the tabs
 * exactly once, and a tap on the splash picture opens the cached advert's detail. Both tests wait
 * for each splash to finish so that no countdown carries into the next test.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.UserHolder;
import com.milevan.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void firstLaunchShowsTheGuideAndTheNextLaunchGoesToTheTabs() {
		TestServer.start();
		// Nothing is stored yet, so the first splash opens the guide at once.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent toGuide = shadowOf(splash).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().visible().get();
		((ViewPager) guide.findViewById(R.id.guidePages)).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.iv_close_guide).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// Closing the guide starts the tabs and finishes the guide, so it is not left on the back
		// stack.
		assertTrue(guide.isFinishing());

		// second launch: no guide, the tabs after the countdown
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The second splash opens the tabs only after its countdown, so its started activity is
		// awaited.
		TestServer.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		Intent toMain = shadowOf(again).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().visible().get();
		assertTrue(((RadioButton) main.findViewById(R.id.rb_shouye)).isChecked());
		assertTrue(main.findViewById(R.id.sv_main).isShown());
		// the home page's banners and first rows arrive within this test, not while the next one starts
		HomePageTest.waitForHomePage(main);
	}

	@Test
	public void enterOpensTheTabsOnceAndTheCachedAdvertOpensItsPage() {
		TestServer.start();
		// Marks the app as opened before, so this splash skips the guide.
		UserHolder.getInstance().setIsFristOpen(false);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash stores the advert it fetches under "hUrl". Waiting for that key lets the
		// later splash find the advert.
		TestServer.waitFor(() -> PrefUtils.contains(splash, "hUrl"));
		splash.findViewById(R.id.btn_splash_enter).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		TestServer.waitFor(splash::isFinishing);
		assertNull(shadowOf(splash).getNextStartedActivity()); // the countdown does not open the tabs again

		// This second splash reads the advert cached by the first.
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		again.findViewById(R.id.splash_milevan).performClick();
		Intent advert = shadowOf(again).getNextStartedActivity();
		assertEquals(AdvertDetailActivity.class.getName(), advert.getComponent().getClassName());
		// The advert's title is passed on as the detail page's "title" extra.
		assertEquals("暑期夏令营早鸟报名", advert.getStringExtra("title"));
		TestServer.waitFor(again::isFinishing); // its countdown thread closes it and must not reach the next test
	}
}
