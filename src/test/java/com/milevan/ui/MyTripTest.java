/*
 * Walks one family member through add, edit and delete on the trip screen, building the form
 * screen from the intent the list started. form only peeks at that intent and leaves it queued, so
 * returnFrom can take it and pair it with the form's result, which is how the list learns of each
 * change. Rebuilding the trip screen between steps shows the member list is kept on the device,
 * not only in the open screen.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyTripTest {

	@Test
	public void familyMembersAreAddedEditedAndDeletedAndKeptOnTheDevice() {
		MyTripActivity trip = Robolectric.buildActivity(MyTripActivity.class).setup().get();
		trip.findViewById(R.id.myAddPeople).performClick();
		AddTripPersonActivity form = form(trip);
		((EditText) form.findViewById(R.id.et_name)).setText("王芳");
		((EditText) form.findViewById(R.id.et_phone)).setText("13800000000");
		// The header publish button saves the form and sets its result.
		form.findViewById(R.id.btn_header_publish).performClick();
		returnFrom(form, trip);

		// A fresh screen must list the member, which shows the save reached storage.
		trip = Robolectric.buildActivity(MyTripActivity.class).setup().get();
		assertEquals("王芳 13800000000", row(trip));
		((ListView) trip.findViewById(R.id.con_listview)).performItemClick(null, 0, 0);
		form = form(trip);
		assertEquals("王芳", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
		((EditText) form.findViewById(R.id.et_name)).setText("王小芳");
		form.findViewById(R.id.btn_header_publish).performClick();
		returnFrom(form, trip);
		// The open list shows the edit only after returnFrom delivers the form's result.
		assertEquals("王小芳 13800000000", row(trip));

		((ListView) trip.findViewById(R.id.con_listview)).performItemClick(null, 0, 0);
		form = form(trip);
		form.findViewById(R.id.tv_delete).performClick();
		// Deleting asks for confirmation first, and the positive button confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The form closes asynchronously after the delete, so its result is read only once it is
		// finishing.
		TestServer.waitFor(form::isFinishing);
		returnFrom(form, trip);
		assertEquals(0, ((ListView) trip.findViewById(R.id.con_listview)).getAdapter().getCount());
		trip = Robolectric.buildActivity(MyTripActivity.class).setup().get();
		assertEquals(0, ((ListView) trip.findViewById(R.id.con_listview)).getAdapter().getCount());
	}

	private static AddTripPersonActivity form(MyTripActivity trip) {
		Intent open = shadowOf(trip).peekNextStartedActivity();
		return Robolectric.buildActivity(AddTripPersonActivity.class, open).setup().get();
	}

	/** Hands the form's result back to the list, as leaving the form does. */
	private static void returnFrom(AddTripPersonActivity form, MyTripActivity trip) {
		// Pairing the queued request intent with the form's result code and data mirrors what the
		// framework does when the form finishes.
		shadowOf(trip).receiveResult(shadowOf(trip).getNextStartedActivity(), shadowOf(form).getResultCode(),
				shadowOf(form).getResultIntent());
	}

	private static String row(MyTripActivity trip) {
		ListView list = (ListView) trip.findViewById(R.id.con_listview);
		// Row 0 is inflated fresh from the adapter, so its text matches what the list would draw.
		View row = list.getAdapter().getView(0, null, list);
		return ((TextView) row.findViewById(R.id.tv_uname)).getText() + " "
				+ ((TextView) row.findViewById(R.id.tv_phone_item)).getText();
	}
}
