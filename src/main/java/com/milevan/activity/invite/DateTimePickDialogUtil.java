package com.milevan.activity.invite;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker that writes the chosen day into a text field as yyyy-MM-dd.
 */
public class DateTimePickDialogUtil {
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	private Activity activity;
	private String initDateTime;

	/** initDateTime: the day to start at (yyyy-MM-dd); empty starts at the time given to the dialog. */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/** Shows the picker. flag is the caller's mode: -1, the only one used, picks a day. */
	public void dateTimePicKDialog(final TextView inputDate, long initMillis, int flag) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(initMillis);
		try {
			calendar.setTime(format.parse(initDateTime));
		} catch (ParseException e) {
			// no start day given
		}
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar chosen = Calendar.getInstance();
				chosen.set(year, month, dayOfMonth);
				inputDate.setText(format.format(chosen.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
}
