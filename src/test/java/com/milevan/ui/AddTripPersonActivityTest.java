/*
 * Tests the screen that adds a traveller. An ID number that fails the app's ID-card check is
 * refused with a toast and the screen stays open. After the ID type is switched to passport, a
 * passport number is accepted and returned as a TripPerson under "user" in the result intent. A
 * second test sets a passport validity year through the wheel popup. choosePassport drives the
 * ID-type popup and is shared by both tests.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.bean.TripPerson;
import com.milevan.custom.wheelview.WheelView;

import java.time.Year;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddTripPersonActivityTest {

	@Test
	public void invalidIdNumberIsRefusedButAPassportNumberIsNot() {
		AddTripPersonActivity form = Robolectric.buildActivity(AddTripPersonActivity.class).setup().get();
		((EditText) form.findViewById(R.id.et_name)).setText("李强");
		((EditText) form.findViewById(R.id.et_id_num)).setText("110101198302020015");
		// The app's ID-card check rejects this number, so saving shows a toast and the screen does
		// not finish.
		form.findViewById(R.id.btn_header_publish).performClick();
		assertEquals("身份证号不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		// The type is switched before the new number is entered, so the save no longer applies the
		// ID-card check.
		choosePassport(form);
		((EditText) form.findViewById(R.id.et_id_num)).setText("E12345678");
		form.findViewById(R.id.btn_header_publish).performClick();
		assertTrue(form.isFinishing());
		TripPerson saved = (TripPerson) shadowOf(form).getResultIntent().getSerializableExtra("user");
		assertEquals("护照", saved.getId_type());
		assertEquals("E12345678", saved.getCardNum());
	}

	@Test
	public void passportValidityCanBeSetToAComingYear() {
		AddTripPersonActivity form = Robolectric.buildActivity(AddTripPersonActivity.class).setup().get();
		choosePassport(form);
		form.findViewById(R.id.ll_validity).performClick();
		View pop = Browse.popup().getContentView();
		((WheelView) pop.findViewById(R.id.wv_year)).setCurrentItem(10);
		pop.findViewById(R.id.tv_pop_save).performClick();
		String validity = ((TextView) form.findViewById(R.id.tv_validity_item)).getText().toString();
		assertTrue(validity, validity.startsWith((Year.now().getValue() + 10) + "-"));
	}

	/** Picks 护照 in the ID type picker. */
	private static void choosePassport(AddTripPersonActivity form) {
		form.findViewById(R.id.ll_id).performClick();
		View pop = Browse.popup().getContentView();
		((WheelView) pop.findViewById(R.id.wv_com)).setCurrentItem(1);
		pop.findViewById(R.id.tv_pop_save).performClick();
	}
}
