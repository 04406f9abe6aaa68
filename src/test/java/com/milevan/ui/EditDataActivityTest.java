/*
 * Checks that the single-line edit screen, opened with a title, a text type and empty content,
 * trims what the user typed and returns it with RESULT_OK when the header's publish button is
 * pressed.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.milevan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditDataActivityTest {

	@Test
	public void returnsTheTypedText() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDataActivity.class)
				.putExtra("title", "姓名").putExtra("type", "text").putExtra("content", "");
		// setup() takes the activity through create, start and resume, so its views and click
		// listeners exist before the text is typed.
		EditDataActivity activity = Robolectric.buildActivity(EditDataActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.ed_input)).setText("  小明 ");
		activity.findViewById(R.id.btn_header_publish).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The input had two leading spaces and one trailing space, so the returned "小明" shows the
		// activity trims before returning. The result is read under the key "context", not the
		// "content" key it was opened with.
		assertEquals("小明", shadowOf(activity).getResultIntent().getStringExtra("context"));
	}
}
