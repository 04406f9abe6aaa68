/*
 * Checks the age tab of MainActivity. With no age stored, tapping the tab starts SeekBarActivity.
 * An age of 9 is returned as its result, and the tab then titles itself "9岁" and lists four tours.
 * Tapping the nearby category tab then reloads the list to two tours.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.TestServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgeFragmentTest {

	@Test
	public void pickedAgeAndCategoryTabNarrowTheList() {
		TestServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_age).performClick();

		// no age stored yet: the tab asks for one first
		Intent pickAge = shadowOf(main).getNextStartedActivity();
		assertEquals(SeekBarActivity.class.getName(), pickAge.getComponent().getClassName());
		// receiveResult hands the picked age back under "result", as if SeekBarActivity had
		// finished with RESULT_OK.
		shadowOf(main).receiveResult(pickAge, Activity.RESULT_OK, new Intent().putExtra("result", 9));
		Browse.waitLoaded();
		assertEquals("9岁", ((TextView) main.findViewById(R.id.btn_header_title)).getText().toString());
		assertEquals(Arrays.asList("日本东京大阪亲子6日游", "三亚海边亲子5日游", "草原夏令营7日", "周末森林探险营"),
				Browse.titles(Browse.list(main, R.id.age_listview)));

		// The category tab reloads from the server, and Browse.waitLoaded waits for the progress
		// dialog to close before the rows are read.
		main.findViewById(R.id.rb_zhoubian).performClick();
		Browse.waitLoaded();
		assertEquals(Arrays.asList("周末森林探险营", "湿地观鸟一日行"), Browse.titles(Browse.list(main, R.id.age_listview)));
	}
}
