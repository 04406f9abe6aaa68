/*
 * Renders each DateInfo as a fixed-height TextView cell in a month grid. Each cell is styled by
 * whether the day is in this month and has a GroupBook, and one position can be highlighted. The
 * click listener reads the list through getList and also sets the highlight.
 */
package com.milevan.custom.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milevan.bean.GroupBook;

import java.util.List;

/**
 * 一个月的日历格子：有团期的日子显示价格和余位，选中的日子高亮
 */
public class CalendarAdapter extends BaseAdapter {

	private Context context;
	private List<DateInfo> list;
	/**
	 * -1 highlights no cell. setSelectedPosition only stores the value, so the caller must refresh
	 * the grid.
	 */
	private int selectedPosition = -1;

	public CalendarAdapter(Context context, List<DateInfo> list) {
		this.context = context;
		this.list = list;
	}

	public List<DateInfo> getList() {
		return list;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only TextViews are ever created here, so a recycled view can be cast directly.
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(12);
			// 48dp converted to pixels, truncated rather than rounded.
			int height = (int) (48 * context.getResources().getDisplayMetrics().density);
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		}
		DateInfo info = list.get(position);
		GroupBook groupBook = info.getGroupBook();
		if (!info.isThisMonth()) {
			cell.setText(String.valueOf(info.getDate()));
			cell.setTextColor(Color.LTGRAY);
		} else if (groupBook == null) {
			cell.setText(String.valueOf(info.getDate()));
			cell.setTextColor(Color.GRAY);
		} else {
			cell.setText(info.getDate() + "\n¥" + groupBook.getAdult_price() + "\n余" + groupBook.getNum());
			cell.setTextColor(Color.parseColor("#FF6600"));
		}
		// This runs after the text color is set above, so the highlight overrides it with white
		// text on orange.
		if (position == selectedPosition) {
			cell.setBackgroundColor(Color.parseColor("#FF6600"));
			cell.setTextColor(Color.WHITE);
		} else {
			cell.setBackgroundColor(Color.WHITE);
		}
		return cell;
	}
}
