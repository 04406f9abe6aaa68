/*
 * Edits a logged-in user's profile through its sub-screens and rebinds the phone number, then
 * checks the results both on screen and in the stored user data. Each sub-screen is built from the
 * intent its parent started. open only peeks at that intent, so back can take it and hand the
 * child's result to the parent, and those calls must run in the order the screens close. Choosing
 * a photo reads a fake MediaStore provider that lists one real PNG written to the cache folder.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.UserHolder;
import com.milevan.bean.User;
import com.milevan.custom.wheelview.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Test
	public void nameSexAndAvatarChangesAreKeptWithTheLoggedInUser() throws Exception {
		Booking.start();
		// A real 60 by 40 PNG is written so the chosen photo decodes and the clip screen can save
		// an avatar file.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Set before the provider is registered, so its first query already returns this path.
		Pictures.path = photo.getPath();
		// Registering under the MediaStore authority routes the photo screen's image queries to
		// Pictures.
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		PersonDataActivity person = Robolectric.buildActivity(PersonDataActivity.class).setup().get();

		person.findViewById(R.id.ll_nick).performClick();
		MyNmaeActivity name = open(person, MyNmaeActivity.class);
		((EditText) name.findViewById(R.id.up_message)).setText("小雨的妈妈");
		name.findViewById(R.id.tijiao).performClick();
		// The new name shows on the profile only after its result is handed back.
		back(person, name);

		person.findViewById(R.id.item_sex).performClick();
		EditDataActivity sex = open(person, EditDataActivity.class);
		// Picks the woman option, which the user data later stores as "2".
		sex.findViewById(R.id.ll_select_wonman).performClick();
		sex.findViewById(R.id.btn_header_publish).performClick();
		back(person, sex);

		person.findViewById(R.id.ll_photo_edit).performClick();
		ChoiceHeadImgActivity choice = open(person, ChoiceHeadImgActivity.class);
		GridView grid = (GridView) choice.findViewById(R.id.gv_photos_ar);
		TestServer.waitFor(() -> grid.getAdapter().getCount() == 2); // the camera tile and the photo
		// Index 1 is the photo, because index 0 is the camera tile.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_photo_lpsi).performClick();
		ClipImageActivity clip = open(choice, ClipImageActivity.class);
		clip.findViewById(R.id.btn_header_publish).performClick();
		// The clip screen closes first into the chooser, then the chooser into the profile;
		// reversing these calls would pair the wrong request with the wrong result.
		back(choice, clip);
		back(person, choice);

		// a child is added and its birthday set on the date wheels
		person.findViewById(R.id.ll_child).performClick();
		ListView children = (ListView) person.findViewById(R.id.listview_layout);
		// Tapping the child row adds one child entry, and that entry's first row holds the
		// birthday picker.
		children.getAdapter().getView(0, null, children).findViewById(R.id.ll_birthday).performClick();
		SelectTimeActivtiy date = open(person, SelectTimeActivtiy.class);
		((WheelView) date.findViewById(R.id.year)).setCurrentItem(12);
		((WheelView) date.findViewById(R.id.month)).setCurrentItem(1);
		((WheelView) date.findViewById(R.id.day)).setCurrentItem(9);
		// Wheel indexes start at 0, so month 1 is February and day 9 is the 10th; the assertion
		// below ties year index 12 to six years before the current year.
		date.findViewById(R.id.btn_header_publish).performClick();
		back(person, date);

		assertEquals("小雨的妈妈", ((TextView) person.findViewById(R.id.text_name)).getText().toString());
		assertEquals("女", ((TextView) person.findViewById(R.id.tv_person_sex)).getText().toString());
		ReflectionHelpers.setField(UserHolder.getInstance(), "loginUser", null); // read back what was stored
		User kept = UserHolder.getInstance().getLoginUser();
		assertEquals("小雨的妈妈", kept.getUname());
		assertEquals("2", kept.getSex());
		// The avatar is stored as a file URI, and stripping the scheme gives a path that must
		// exist on disk.
		assertTrue(new File(kept.getAvatar().replace("file://", "")).isFile());
		assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 6) + "-02-10", kept.getChildren().get(0).getBirth());
	}

	@Test
	public void thePhoneIsReboundWithTheCodeTheServerSent() {
		Booking.start();
		ReboundActivity rebound = Robolectric.buildActivity(ReboundActivity.class).setup().get();
		((EditText) rebound.findViewById(R.id.et_phone)).setText("13700000000");
		rebound.findViewById(R.id.tv_getCode).performClick();
		// the code the SMS brings: the screen keeps the one the server sent
		TestServer.waitFor(() -> ReflectionHelpers.getField(rebound, "verify_code") != null);
		String code = ReflectionHelpers.getField(rebound, "verify_code");

		((EditText) rebound.findViewById(R.id.et_code)).setText("abc");
		// A wrong code is refused on the device with a toast, and the screen stays open.
		rebound.findViewById(R.id.bt_reset_sumbit).performClick();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(rebound.isFinishing());

		((EditText) rebound.findViewById(R.id.et_code)).setText(code);
		rebound.findViewById(R.id.bt_reset_sumbit).performClick();
		// The matching code lets the rebind finish, and the user stays logged in.
		TestServer.waitFor(rebound::isFinishing);
		assertTrue(UserHolder.getInstance().isLogined());
		PersonDataActivity person = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
		assertEquals("13700000000", ((TextView) person.findViewById(R.id.tv_cell_phone)).getText().toString());
		// Login code 0 for the new phone with the old password shows the server moved the account
		// to the new number.
		assertEquals(0, Booking.call("user/login", "phone=13700000000&password=123456").get("code").getAsInt());
	}

	private static <T extends Activity> T open(Activity from, Class<T> screen) {
		// Peeks, which leaves the intent queued for back to consume.
		return Robolectric.buildActivity(screen, shadowOf(from).peekNextStartedActivity()).setup().get();
	}

	/** Hands a finished screen's result back to the one that started it. */
	private static void back(Activity to, Activity from) {
		// getNextStartedActivity removes that queued intent, so each back must match exactly one
		// open.
		shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivity(), shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
	}

	/** The device's pictures as MediaStore lists them: one photo in the camera album. */
	public static class Pictures extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// addRow needs one value per column, so the caller's projection must have two columns,
			// path first and album name second.
			MatrixCursor images = new MatrixCursor(projection);
			images.addRow(new Object[] { path, "Camera" });
			return images;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
