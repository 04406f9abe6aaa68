package com.milevan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.bean.TripPerson;

import java.util.ArrayList;

/**
 * 家庭成员（出行人）列表：姓名和手机号
 */
public class ContactsAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<TripPerson> tripPersons;

	public ContactsAdapter(Activity context, ArrayList<TripPerson> tripPersons) {
		this.context = context;
		this.tripPersons = tripPersons;
	}

	@Override
	public int getCount() {
		return tripPersons.size();
	}

	@Override
	public TripPerson getItem(int position) {
		return tripPersons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_trip_persion_locate, parent, false);
		}
		TripPerson tripPerson = getItem(position);
		((TextView) view.findViewById(R.id.tv_uname)).setText(tripPerson.getName());
		((TextView) view.findViewById(R.id.tv_phone_item)).setText(tripPerson.getMobile());
		return view;
	}
}
