package com.milevan.activity.message;

import static org.junit.Assert.assertEquals;

import android.content.Context;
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
	public void storedPushMessagesAreListedAndNoneShowsTheEmptyState() {
		NewMessageList none = Robolectric.buildActivity(NewMessageList.class).setup().get();
		assertEquals(0, ((ListView) none.findViewById(R.id.listview)).getAdapter().getCount());
		assertEquals("暂时没有消息", ShadowToast.getTextOfLatestToast());

		// stored newest first, '^' between messages
		RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
				.putString("push_message", "{\"content\":\"暑期夏令营报名开始了\"}^{\"content\":\"您的邀约有新成员加入\"}").commit();
		ListView list = (ListView) Robolectric.buildActivity(NewMessageList.class).setup().get().findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("暑期夏令营报名开始了", list.getAdapter().getItem(0));
		assertEquals("您的邀约有新成员加入", list.getAdapter().getItem(1));
	}
}
