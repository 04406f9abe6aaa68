/*
 * Checks that the notification switches are stored. Turning sound on in one instance and
 * destroying it leaves sound on and vibration off in a newly built instance.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.milevan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

	@Test
	public void switchesKeepTheirStateWhenReopened() {
		ActivityController<MyMessageActivity> first = Robolectric.buildActivity(MyMessageActivity.class).setup();
		first.get().findViewById(R.id.cb_shengyin).performClick();
		assertEquals("声音开启", ShadowToast.getTextOfLatestToast());
		// The first instance runs through its full teardown before the second is built, so the
		// state must come from storage, not from the earlier object.
		first.pause().stop().destroy();

		MyMessageActivity again = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		assertTrue(((CheckBox) again.findViewById(R.id.cb_shengyin)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.cb_zhendong)).isChecked());
	}
}
