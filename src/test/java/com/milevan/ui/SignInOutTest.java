/*
 * Drives login, logout and session expiry against the stub server started before each test. Login
 * state lives in the UserHolder singleton, and screens read it when resumed or when a request is
 * refused. A request refused for an expired token logs the user out and opens login, and handing
 * the login result back makes the screen reload.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.UserHolder;
import com.milevan.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInOutTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	@Test
	public void signInRefusesAWrongPasswordAndSignOutReturnsToTheTabs() {
		// The controller is kept so the main screen can be paused and resumed after login.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
		MainActivity main = controller.get();
		main.findViewById(R.id.rb_wode).performClick();
		TextView name = (TextView) main.findViewById(R.id.tv_name);
		// While logged out, the my tab shows the login/register label.
		assertEquals("登陆/注册", name.getText().toString());

		// Orders need a login, so this tap starts the login screen.
		main.findViewById(R.id.rl_my_order).performClick();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		logIn(login, "000000");
		// The toast appears only after the server answers, so the test waits for it.
		TestServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(UserHolder.getInstance().isLogined());
		logIn(login, "123456");
		TestServer.waitFor(login::isFinishing);
		// The name label refreshes on resume, so it shows the user only after a pause and resume.
		controller.pause().resume();
		assertEquals("小雨妈妈", name.getText().toString());

		MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
		// Once logged in, the exit row is shown.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.myExit).getVisibility());
		settings.findViewById(R.id.myExit).performClick();
		MyExitActivity exit = Robolectric.buildActivity(MyExitActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		exit.findViewById(R.id.syso_exit).performClick();
		assertFalse(UserHolder.getInstance().isLogined());
		// Logging out sends the user to the main screen and closes the exit screen.
		assertEquals(MainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
		assertTrue(exit.isFinishing());
	}

	@Test
	public void aRefusedRequestLogsTheUserOutAndTheListReloadsAfterLogin() {
		UserHolder.getInstance().setLoginState(true);
		// Gson's fromJson accepts the unquoted keys and single quotes; the orders request below is
		// refused for this token.
		UserHolder.getInstance().setLoginUser(new Gson().fromJson("{uid:'10001',token:'expired',uname:'小雨妈妈',avatar:''}", User.class));
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		// The refused orders request already started the login screen during setup.
		Intent toLogin = Booking.started(orders);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertFalse(UserHolder.getInstance().isLogined());
		assertNull(UserHolder.getInstance().getLoginUser());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		logIn(login, "123456");
		TestServer.waitFor(login::isFinishing);
		// Handing back the login result with the original request intent makes the orders list
		// request its data again.
		shadowOf(orders).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		ListView list = (ListView) orders.findViewById(R.id.lv_order_list);
		// Three orders show once the reload answers.
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
	}

	/**
	 * Always uses the same phone number; only the password changes.
	 */
	private static void logIn(LoginActivity login, String password) {
		((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}
}
