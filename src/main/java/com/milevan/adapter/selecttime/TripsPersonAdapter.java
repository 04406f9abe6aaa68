/*
 * Adapts a list of TripPerson records for an Android list, drawing one row per person that shows
 * only the person's name. Each row is inflated once, and its name view is cached in a ViewHolder
 * stored as the row's tag. getView then rebinds the text on every call.
 */
package com.milevan.adapter.selecttime;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.bean.TripPerson;

import java.util.ArrayList;

public class TripsPersonAdapter extends BaseAdapter {
	private Activity context;
	/**
	 * The constructor overwrites this initial list with the caller's reference, so later changes
	 * to that list show up after a data-set refresh, and a null argument makes getCount throw.
	 */
	private ArrayList<TripPerson> tripPersons = new ArrayList<TripPerson>();
	private LayoutInflater mInflater;
	
	public TripsPersonAdapter(Activity context,ArrayList<TripPerson> tripPersons) {
		super();
		this.context = context;
		this.tripPersons = tripPersons;
		// The inflater is created once from the activity and reused for every new row.
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return tripPersons.size();
	}

	@Override
	public TripPerson getItem(int position) {
		// position must lie in 0..size-1, otherwise ArrayList throws IndexOutOfBoundsException.
		return tripPersons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Passing attachToRoot false lets the parent supply layout params while the list attaches
		// the row itself.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_trip_persion,parent,false);// 加载ListItem布局文件
			viewHolder = new ViewHolder();
			viewHolder.tv_uname = (TextView) convertView.findViewById(R.id.et_trip_person_name);
			convertView.setTag(viewHolder);
		} else {
			// 获得ViewHolder
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The name is set even on recycled rows, which overwrites any name left from a previous
		// position.
		final TripPerson tripPerson = getItem(position);
		// 加入数据到ListItem
		viewHolder.tv_uname.setText(tripPerson.getName());
		
		return convertView;
	}

	class ViewHolder {
		private TextView tv_uname;
	}
}
