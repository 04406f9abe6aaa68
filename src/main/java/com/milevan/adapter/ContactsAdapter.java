/*
 * Lists trip persons, one per row, with each person's name and mobile number. RowAdapter inflates
 * and reuses the rows and calls bind to fill each one.
 */
package com.milevan.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.bean.TripPerson;

import java.util.ArrayList;

/**
 * 家庭成员（出行人）列表：姓名和手机号
 */
public class ContactsAdapter extends RowAdapter<TripPerson> {

	public ContactsAdapter(Activity context, ArrayList<TripPerson> tripPersons) {
		super(context, tripPersons, R.layout.item_trip_persion_locate);
	}

	@Override
	protected void bind(View view, TripPerson tripPerson) {
		((TextView) view.findViewById(R.id.tv_uname)).setText(tripPerson.getName());
		((TextView) view.findViewById(R.id.tv_phone_item)).setText(tripPerson.getMobile());
	}
}
