/*
 * Checks ActivityDiscuss for place 1001. The single seeded comment is listed, then a rating and a
 * long enough text are posted through DiscussForActivity. After a pause and resume, the discuss
 * screen reloads to two rows.
 */
package com.milevan.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.TitleBar;
import com.milevan.activity.OtherLogin;
import com.milevan.widget.refushlist.AbPullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

	/**
	 * Counts only the data rows: HeaderViewListAdapter wraps the list's own adapter together with
	 * its header and footer views, and getWrappedAdapter leaves those out.
	 */
	private static int rows(AbPullListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void listsAPlacesCommentsAndPostsOneWithARating() {
		TestServer.start();
		OtherLogin.asUser10001();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDiscuss.class).putExtra("huodong_id", 1001);
		ActivityController<ActivityDiscuss> controller = Robolectric.buildActivity(ActivityDiscuss.class, intent).setup();
		ActivityDiscuss discuss = controller.get();
		AbPullListView list = (AbPullListView) discuss.findViewById(R.id.listview);
		TestServer.waitFor(() -> rows(list) == 1);

		discuss.findViewById(R.id.publish).performClick();
		// The intent that publish started is used to build the posting screen, as the system
		// would.
		DiscussForActivity post = Robolectric.buildActivity(DiscussForActivity.class, shadowOf(discuss).getNextStartedActivity())
				.setup().get();
		TitleBar bar = (TitleBar) post.findViewById(R.id.titlebar);
		post.findViewById(R.id.haoping).performClick();
		bar.getRightButton().performClick();
		// Refused because the content is still empty, below the 10-character minimum.
		assertEquals("请输入评论，并且评论不少于10个字", ShadowToast.getTextOfLatestToast());
		((EditText) post.findViewById(R.id.content)).setText("熊猫馆很好看，孩子非常喜欢这里");
		bar.getRightButton().performClick();
		TestServer.waitFor(post::isFinishing);

		// Pausing and then resuming makes the list ask the server again, so it goes from 1 to 2
		// rows.
		controller.pause().resume();
		TestServer.waitFor(() -> rows(list) == 2);
		// Child 0 is the pull header, so child 1 is the first row, here the new comment.
		assertEquals("熊猫馆很好看，孩子非常喜欢这里", ((TextView) list.getChildAt(1).findViewById(R.id.content)).getText().toString());
		assertEquals("小雨妈妈", ((TextView) list.getChildAt(1).findViewById(R.id.nick)).getText().toString());
	}
}
