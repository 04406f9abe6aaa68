/*
 * Checks that AboutActivity shows the manifest's version name, prefixed with "V ", in its version
 * text view. setup has run create, start and resume, so the text is set by the time it is read.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.milevan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsManifestVersion() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		TextView version = (TextView) activity.findViewById(R.id.tv_version);
		assertEquals("V 1.0.0", version.getText().toString());
	}
}
