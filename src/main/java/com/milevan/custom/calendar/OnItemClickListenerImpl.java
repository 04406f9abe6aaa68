/*
 * Handles taps on a calendar grid. Padding cells and days without a GroupBook are ignored;
 * otherwise the tapped cell is highlighted and the list, day number and GroupBook are passed to
 * BuyActivity.
 */
package com.milevan.custom.calendar;

import android.view.View;
import android.widget.AdapterView;

import com.milevan.ui.BuyActivity;

/**
 * 点击日历中有团期的日子：选中它，并把团期交给BuyActivity
 */
public class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {

	private CalendarAdapter adapter;
	private BuyActivity activity;

	public OnItemClickListenerImpl(CalendarAdapter adapter, BuyActivity activity) {
		this.adapter = adapter;
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DateInfo info = adapter.getList().get(position);
		if (!info.isThisMonth() || info.getGroupBook() == null) {
			return;
		}
		adapter.setSelectedPosition(position);
		// Forces the grid to redraw so the previous highlight clears and the new one shows.
		adapter.notifyDataSetInvalidated();
		activity.currList = adapter.getList();
		activity.lastSelected = info.getDate();
		activity.setGotoMebData(info.getGroupBook());
	}
}
