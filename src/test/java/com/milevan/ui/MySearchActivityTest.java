/*
 * Drives the search screen under Robolectric against the test server. Each search types a keyword,
 * taps a category row, and builds the result screen from the intent that tap started. The search
 * history is read back from freshly built search screens, so it must outlive the screen that
 * recorded it, and clearing it must also reach storage.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.milevan.R;
import com.milevan.TestServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySearchActivityTest {

	/** Types a keyword, taps a category row and opens the result screen it starts. */
	private static SearchResultActivity search(MySearchActivity activity, String q, int rowId) {
		((EditText) activity.findViewById(R.id.et_search)).setText(q);
		activity.findViewById(rowId).performClick();
		// getNextStartedActivity removes the intent it returns, so each call of search sees only
		// the screen its own tap started.
		Intent next = shadowOf(activity).getNextStartedActivity();
		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
		// The result list fills asynchronously, so reading it before this wait would find it
		// empty.
		Browse.waitLoaded();
		return result;
	}

	private static ListView history(MySearchActivity activity) {
		return (ListView) activity.findViewById(R.id.lv_history);
	}

	@Test
	public void searchListsMatchesKeepsHistoryAndShowsNoResult() {
		TestServer.start();
		MySearchActivity activity = Robolectric.buildActivity(MySearchActivity.class).setup().get();

		SearchResultActivity found = search(activity, "三亚", R.id.ll_search_gn);
		assertEquals(Arrays.asList("三亚海边亲子5日游"), Browse.titles(Browse.list(found, R.id.lv_search_result)));
		assertEquals(View.GONE, found.findViewById(R.id.ll_no).getVisibility());

		// With the same keyword and another category, the no-result panel shows instead of a list.
		SearchResultActivity none = search(activity, "三亚", R.id.ll_search_jw);
		assertEquals(View.VISIBLE, none.findViewById(R.id.ll_no).getVisibility());

		// the history outlives the screen; a tapped entry searches again
		MySearchActivity restarted = Robolectric.buildActivity(MySearchActivity.class).setup().get();
		// Two entries for one keyword show that history keeps keyword and category apart rather
		// than merging them.
		assertEquals(2, history(restarted).getAdapter().getCount());
		history(restarted).performItemClick(null, 0, 0);
		Intent again = shadowOf(restarted).getNextStartedActivity();
		assertEquals("三亚", again.getStringExtra("q"));
		// The entry at position 0 restarts the search with its keyword and category 2.
		assertEquals(2, again.getIntExtra("cat_id", 0));

		restarted.findViewById(R.id.tv_clear_history).performClick();
		assertEquals(0, history(restarted).getAdapter().getCount());
		// A new screen still shows nothing after clearing, so the clear was stored and not only
		// applied to the adapter.
		assertEquals(0, history(Robolectric.buildActivity(MySearchActivity.class).setup().get()).getAdapter().getCount());
	}
}
