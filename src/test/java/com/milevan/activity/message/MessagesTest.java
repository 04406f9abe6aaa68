/*
 * One test of NewMessageList. A screen with no stored messages shows an empty list and an
 * empty-state toast. After two JPush MESSAGE_RECEIVED broadcasts, a second, freshly built screen
 * lists both messages in the order they were sent.
 */
package com.milevan.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.milevan.R;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Test
	public void pushedMessagesAreListedNewestLastAndNoneShowsTheEmptyState() {
		NewMessageList none = Robolectric.buildActivity(NewMessageList.class).setup().get();
		assertEquals(0, ((ListView) none.findViewById(R.id.listview)).getAdapter().getCount());
		assertEquals("暂时没有消息", ShadowToast.getTextOfLatestToast());

		// two custom messages as JPush broadcasts them
		for (String message : new String[] { "暑期\"夏令营\"报名开始了", "您的邀约有新成员加入" }) {
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
					.addCategory("com.milevan").putExtra("cn.jpush.android.MESSAGE", message));
		}
		// Broadcast receivers run on the main looper, so it is idled to deliver both messages
		// before the second screen reads them.
		shadowOf(Looper.getMainLooper()).idle();
		// A new instance is built because the first screen was filled before the messages existed.
		ListView list = (ListView) Robolectric.buildActivity(NewMessageList.class).setup().get().findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("暑期\"夏令营\"报名开始了", list.getAdapter().getItem(0));
		assertEquals("您的邀约有新成员加入", list.getAdapter().getItem(1));
	}
}
