/*
 * Checks that the age picker returns the picked age both as its activity result and on the shared
 * user holder.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.milevan.R;
import com.milevan.UserHolder;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeekBarActivityTest {

	@Test
	public void returnsTheChosenAge() {
		SeekBarActivity activity = Robolectric.buildActivity(SeekBarActivity.class).setup().get();
		// the year bar starts at last year; two steps back is three years ago
		activity.findViewById(R.id.yeartolow).performClick();
		activity.findViewById(R.id.yeartolow).performClick();
		// Confirming finishes with RESULT_OK and puts the age under "result".
		activity.findViewById(R.id.tv_enter).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("result", 0));
		// The same age is also set on the user holder, not only returned.
		assertEquals(Integer.valueOf(3), UserHolder.getInstance().getAge());
	}
}
