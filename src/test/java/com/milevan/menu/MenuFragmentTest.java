/*
 * Checks the side menu of MainActivity before and after a login. Logged out, the menu shows the
 * login button, the prompt text, a hidden user name and the default photo. After a login through
 * AccountActivity, the same views, looked up once from the home screen, show the user's name and a
 * rounded photo, and the button and prompt are gone.
 */
package com.milevan.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevan.MainActivity;
import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.account.AccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

	@Test
	public void menuShowsTheLoginButtonAndTipUntilTheUserLogsIn() {
		TestServer.start();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the work that setup posted to the main looper, so the menu's views are filled
		// before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		View loginButton = home.findViewById(R.id.menu_logbtn);
		TextView tip = (TextView) home.findViewById(R.id.login_tip);
		TextView name = (TextView) home.findViewById(R.id.user_name);
		ImageView photo = (ImageView) home.findViewById(R.id.user_img_border);
		assertEquals(View.VISIBLE, loginButton.getVisibility());
		assertEquals("让我们更加相互了解一些吧", tip.getText().toString());
		assertEquals(View.INVISIBLE, name.getVisibility());
		// The Robolectric shadow records which resource the drawable was created from, so the
		// default photo is checked by resource id.
		assertEquals(R.drawable.login_default_photo, shadowOf(photo.getDrawable()).getCreatedFromResId());

		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		((EditText) account.findViewById(R.id.et_phone)).setText("13800000000");
		((EditText) account.findViewById(R.id.et_password)).setText("123456");
		account.findViewById(R.id.btn_login).performClick();
		// The login reply and the photo load both finish later, so the wait covers both the name
		// becoming visible and the drawable turning into a RoundedBitmapDrawable.
		TestServer.waitFor(() -> name.getVisibility() == View.VISIBLE && photo.getDrawable() instanceof RoundedBitmapDrawable);
		assertEquals("小雨妈妈", name.getText().toString());
		assertEquals(View.GONE, loginButton.getVisibility());
		assertEquals(View.GONE, tip.getVisibility());
	}
}
