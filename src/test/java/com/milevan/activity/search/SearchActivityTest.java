package com.milevan.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.TestServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private static void texts(View v, List<String> out) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	@Test
	public void searchShowsTheMatchingToursAndBackReturnsToTheInput() {
		TestServer.start();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		SearchTitleBar bar = (SearchTitleBar) search.findViewById(R.id.search_titlebar);
		bar.getTitle().setText("夏令营");
		bar.getRightButton().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final LinearLayout result = (LinearLayout) search.findViewById(R.id.searchresult);
		TestServer.waitFor(() -> result.getChildCount() > 0);

		List<String> shown = new ArrayList<String>();
		texts(result, shown);
		assertEquals("相关夏令营", shown.get(0));
		assertTrue(shown.toString(), shown.contains("草原夏令营7日") && shown.contains("海岛科学夏令营6日"));
		assertTrue(shown.toString(), !shown.contains("冬季滑雪营5日") && !shown.contains("相关亲子活动"));
		assertEquals("夏令营", ((SearchTitleBar) search.findViewById(R.id.titlebar1)).getTitle().getText().toString());

		((SearchTitleBar) search.findViewById(R.id.titlebar1)).getLeftButton().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_input).getVisibility());
		assertEquals(null, search.findViewById(R.id.searchresult));
	}
}
