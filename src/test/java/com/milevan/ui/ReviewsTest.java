/*
 * Follows reviews from the tour detail tab to the full review list and through posting a new one.
 * The list's adapter holds one extra leading row, so review counts subtract 1 and the first review
 * sits at index 1. Posting needs a login and refuses empty text. A new review shows up only once
 * the result is handed back, which makes the list reload.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

	private static String firstReview(ListView list) {
		return ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.pinjia_content)).getText().toString();
	}

	@Test
	public void reviewsListAndAPostedReviewJoinsIt() {
		TestServer.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("id", 101).putExtra("cat_id", 1);
		// visible() lets the tab's list report isShown, which the wait below checks.
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().visible().get();
		details.findViewById(R.id.radioBtn_pinjia).performClick();
		ListView tab = (ListView) details.findViewById(R.id.pingjia_listview);
		TestServer.waitFor(() -> tab.isShown() && tab.getAdapter().getCount() == 2);
		details.findViewById(R.id.btn_see_more).performClick();
		SeeMoreActivity more = Robolectric.buildActivity(SeeMoreActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
		ListView list = Browse.list(more, R.id.listView_more);
		// The adapter is set only after the review request answers.
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount() - 1);
		assertEquals("行程安排很合理，孩子在乐园玩得特别开心，导游也很耐心。", firstReview(list));

		more.findViewById(R.id.wo_yao_pin_jia).performClick();
		// While logged out, asking to write a review leads to login.
		assertEquals(LoginActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

		Booking.logIn("13800000000", "123456");
		more.findViewById(R.id.wo_yao_pin_jia).performClick();
		Intent write = shadowOf(more).getNextStartedActivity();
		MyEvaluateActivity evaluate = Robolectric.buildActivity(MyEvaluateActivity.class, write).setup().get();
		evaluate.findViewById(R.id.ping_lun_fa_song_post).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		// Empty text is refused on the device with a toast, and the screen stays open.
		assertFalse(evaluate.isFinishing());

		((EditText) evaluate.findViewById(R.id.ping_lun_shu_ru)).setText("孩子回来天天说想再去");
		evaluate.findViewById(R.id.ping_lun_fa_song_post).performClick();
		TestServer.waitFor(evaluate::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(evaluate).getResultCode());

		// The write intent is the request this result answers, and delivering the result makes the
		// list reload.
		shadowOf(more).receiveResult(write, Activity.RESULT_OK, null);
		TestServer.waitFor(() -> list.getAdapter().getCount() - 1 == 3);
		// The new review now comes first.
		assertEquals("孩子回来天天说想再去", firstReview(list));
	}
}
