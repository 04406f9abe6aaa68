/*
 * Tests for the two search screens, run against TestServer. SearchActivity's results are built as
 * a LinearLayout of section headers followed by their rows. The first test checks those sections,
 * the detail intents their rows start, and the back button. For NewSearchActivity, the
 * controller's handler is replaced by reflection so the raw SearchResult of a search can be
 * captured while the screen still gets every message. The last test stops the server and expects a
 * failure toast with the dialog closed.
 */
package com.milevan.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.activity.detail.HuoDongDetailActivity;
import com.milevan.activity.studytour.StudyTourBean;
import com.milevan.activity.studytour.StudyTourDetail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void keywordListsMatchingStudyToursAndActivitiesThatOpenTheirDetail() {
		TestServer.start();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		SearchTitleBar bar = (SearchTitleBar) search.findViewById(R.id.search_titlebar);
		bar.getTitle().setText("营");
		bar.getRightButton().performClick();
		// searchresult is absent until results are shown, so the null check keeps the polled
		// lambda from throwing.
		TestServer.waitFor(() -> search.findViewById(R.id.searchresult) != null
				&& ((LinearLayout) search.findViewById(R.id.searchresult)).getChildCount() == 6);

		LinearLayout results = (LinearLayout) search.findViewById(R.id.searchresult);
		// Headers sit at children 0 and 4, so children 1 to 3 are study-tour rows and child 5 is
		// the one activity row.
		assertEquals("相关夏令营", text(results.getChildAt(0), R.id.tv_head));
		assertEquals("草原夏令营7日", text(results.getChildAt(1), R.id.name));
		assertEquals("￥5699", text(results.getChildAt(1), R.id.money));
		assertEquals("相关亲子活动", text(results.getChildAt(4), R.id.tv_head));
		assertEquals("周末森林探险营", text(results.getChildAt(5), R.id.name));

		results.getChildAt(1).performClick();
		Intent tour = shadowOf(search).getNextStartedActivity();
		// Tour rows from search open StudyTourDetail, carrying the id under "studytourid".
		assertEquals(StudyTourDetail.class.getName(), tour.getComponent().getClassName());
		assertEquals(401, tour.getIntExtra("studytourid", 0));
		results.getChildAt(5).performClick();
		Intent activity = shadowOf(search).getNextStartedActivity();
		assertEquals(HuoDongDetailActivity.class.getName(), activity.getComponent().getClassName());
		assertEquals(301, activity.getIntExtra("activity_id", 0));

		// the result page shows the keyword; its back button returns to the input
		SearchTitleBar resultBar = (SearchTitleBar) search.findViewById(R.id.titlebar1);
		assertEquals("营", resultBar.getTitle().getText().toString());
		resultBar.getLeftButton().performClick();
		// Idling lets the back action finish before visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_input).getVisibility());
		// The result layout is removed from the view tree, not just hidden.
		assertEquals(null, search.findViewById(R.id.searchresult));
	}

	@Test
	public void olderSearchScreenSearchesUntilTheReplyComes() {
		TestServer.start();
		NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewSearchActivity.class).putExtra("searchword", "营")).setup().get();
		// The screen searches at once for the "searchword" extra. Waiting for that dialog to close
		// before the handler swap keeps its reply out of received, so received.get(0) belongs to
		// the second search.
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// what the screen's handler receives, on its way to the screen
		List<SearchResult> received = new ArrayList<>();
		// Field names "controller" and "handler" are read by reflection, so renaming either field
		// breaks this test.
		ReflectionHelpers.setField(ReflectionHelpers.getField(search, "controller"), "handler",
				new Handler(Looper.getMainLooper(), m -> {
					received.add((SearchResult) m.obj);
					// Returning the screen's own handleMessage result keeps the screen working as
					// before while every message is recorded.
					return search.handleMessage(m);
				}));
		SearchTitleBar bar = (SearchTitleBar) search.findViewById(R.id.titlebar1);
		bar.getTitle().setText("夏令营");
		bar.getRightButton().performClick();
		// The dialog is shown synchronously on the click and closed when the reply comes, which
		// the next wait relies on.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		List<String> tours = new ArrayList<>();
		for (Object tour : received.get(0).get("study_abroad_data"))
			tours.add(((StudyTourBean.Studydata) tour).getTitle());
		// Sorting in natural string order makes the check independent of the order the server
		// sends tours in.
		tours.sort(null);
		assertEquals(List.of("海岛科学夏令营6日", "草原夏令营7日"), tours);
		assertEquals(0, received.get(0).get("at_activity_data").size());
	}

	@Test
	public void searchWithTheServerDownClosesTheDialogAndSaysSo() {
		// The server is started and stopped at once, so every request fails to connect.
		TestServer.start().stop();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		SearchTitleBar bar = (SearchTitleBar) search.findViewById(R.id.search_titlebar);
		bar.getTitle().setText("营");
		bar.getRightButton().performClick();
		// Waits for any toast, then checks that it is the failure text.
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("搜索失败,请重试", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
