/*
 * Runs the app on the JVM as a command-line program. main hands Launch.launch to JUnit so that
 * Robolectric can build an Android environment. launch starts a StubServer, points the
 * milevan.server property at its origin and opens the chosen activity through open. It then
 * follows the screens that activity hands off to and can save a screenshot. open lets each screen
 * settle before printTexts walks its view tree and prints every visible text, and the exit code
 * reports whether the run failed.
 */
package com.milevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milevan.server.StubServer;
import com.milevan.ui.GuideActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric as a program, with the stand-in server running: the launcher activity
 * (MAIN/LAUNCHER in the manifest) or the one named by -Dapp.activity=FQCN; prints the texts on screen and,
 * with -Dapp.screenshot=FILE, writes a PNG.
 */
public class RunApp {
	public static void main(String[] args) {
		// Set before the run starts, since the Robolectric runner is created inside run and has to
		// see it there.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// Runs just the one launch method under its @RunWith runner; failures come back in the
		// Result instead of being thrown.
		Result r = new JUnitCore().run(Request.method(Launch.class, "launch"));
		for (Failure f : r.getFailures()) {
			System.err.println(f.getTrace());
		}
		// Exit code 0 when launch finished without an exception or failed assertion, 1 otherwise.
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	/**
	 * NATIVE graphics mode makes root.draw produce real pixels for the screenshot. The qualifiers
	 * fix a 360x640 dp screen at xhdpi, which at 2x density gives a 720x1280 px decor view and
	 * bitmap.
	 */
	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public static class Launch {
		@Test
		public void launch() throws Exception {
			StubServer server = StubServer.start(0);
			// Set before any activity is built, so screens that read milevan.server reach this
			// server's origin.
			System.setProperty("milevan.server", server.origin());
			Context context = RuntimeEnvironment.getApplication();
			Intent intent;
			// An empty property means no activity was named, and the manifest's launch intent
			// decides which one opens.
			String name = System.getProperty("app.activity", "");
			if (name.isEmpty()) {
				intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
				name = intent.getComponent().getClassName();
			} else {
				intent = new Intent().setClassName(context, name);
			}
			System.out.println("launching " + name);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
			Activity activity = open(cls, intent);
			// follow the screen's own hand-offs (splash -> guide or main tabs), as a user who waits and taps on
			for (int hop = 0; hop < 3; hop++) {
				// The guide is paged to index 3 and the main looper is idled so the page change
				// settles before its close button is clicked.
				if (activity instanceof GuideActivity) {
					((ViewPager) activity.findViewById(R.id.guidePages)).setCurrentItem(3);
					shadowOf(Looper.getMainLooper()).idle();
					activity.findViewById(R.id.iv_close_guide).performClick();
				}
				Intent next = shadowOf(activity).getNextStartedActivity();
				// A hand-off is followed only when the screen both started another activity and is
				// finishing. A screen that stays open ends the walk, as does reaching three hops.
				if (next == null || !activity.isFinishing()) {
					break;
				}
				@SuppressWarnings("unchecked")
				Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				activity = open(nextCls, next);
			}
			View root = activity.getWindow().getDecorView();
			String shot = System.getProperty("app.screenshot", "");
			if (!shot.isEmpty()) {
				// The bitmap takes the decor view's laid-out size; ARGB_8888 keeps alpha, so the
				// PNG matches what was drawn.
				Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(b));
				File f = new File(shot).getAbsoluteFile();
				// Creates the missing directories of the target path; the absolute form gives a
				// relative FILE such as out/shot.png a parent to create.
				f.getParentFile().mkdirs();
				try (FileOutputStream out = new FileOutputStream(f)) {
					// PNG is lossless, so compress ignores the quality argument of 100.
					b.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println("screenshot: " + f);
			}
			server.stop();
		}

		/**
		 * Builds the activity through create, start, resume and visible, then runs the wait below
		 * so that replies and timers land before the texts are printed.
		 */
		private static Activity open(Class<? extends Activity> cls, Intent intent) throws InterruptedException {
			Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
			// let the screen's requests come back and its timers run
			for (int i = 0; i < 50; i++) {
				// 50 rounds of 100 ms real sleep plus 100 ms of looper time give about 5 s of real
				// time for request threads and 5 s of main-looper time for delayed callbacks.
				Thread.sleep(100);
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			}
			System.out.println("screen: " + cls.getName());
			printTexts(activity.getWindow().getDecorView());
			return activity;
		}

		private static void printTexts(View v) {
			// A view that is not shown, or has no part on screen, is skipped together with its
			// whole subtree. EditTexts and Buttons are TextViews, so their text is printed too.
			if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
			if (v instanceof TextView) {
				CharSequence t = ((TextView) v).getText();
				if (t != null && t.length() > 0) System.out.println("text: " + t);
			}
			if (v instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) v;
				for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
			}
		}
	}
}
