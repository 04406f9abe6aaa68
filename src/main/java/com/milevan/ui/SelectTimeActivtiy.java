/*
 * Fills three wheels from the current calendar, puts them on the date passed in or on today, and
 * on confirm turns the wheel positions back into a date string. The year wheel runs from this year
 * minus 18 up to this year, so the result is never later than this year. Day is checked against
 * the chosen month only at confirm time. The back button finishes without calling setResult, so
 * the caller gets Android's default canceled result.
 */
package com.milevan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.milevan.R;
import com.milevan.adapter.selecttime.ArrayWheelAdapter;
import com.milevan.custom.wheelview.WheelView;

import java.util.Calendar;

/**
 * 选择日期（孩子生日）：年、月、日三个滚轮。返回 RESULT_OK，"index" 原样带回，"content" 为 yyyy-MM-dd
 */
public class SelectTimeActivtiy extends Activity implements View.OnClickListener {

	private WheelView year;
	private WheelView month;
	private WheelView day;
	/** 近 19 年：下标 0 为今年减 18 */
	private String[] years = new String[19];
	private String[] months = new String[12];
	private String[] days = new String[31];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_time);
		Button btn_header_back = (Button) findViewById(R.id.btn_header_back);
		Button btn_header_title = (Button) findViewById(R.id.btn_header_title);
		Button btn_header_publish = (Button) findViewById(R.id.btn_header_publish);
		btn_header_title.setText("选择日期");
		btn_header_publish.setText("确定");
		btn_header_back.setOnClickListener(this);
		btn_header_publish.setOnClickListener(this);

		Calendar now = Calendar.getInstance();
		for (int i = 0; i < years.length; i++) {
			// Index i holds this year minus 18 plus i, so index 0 is 18 years back and index 18 is
			// this year.
			years[i] = String.valueOf(now.get(Calendar.YEAR) - 18 + i);
		}
		for (int i = 0; i < months.length; i++) {
			months[i] = String.valueOf(i + 1);
		}
		for (int i = 0; i < days.length; i++) {
			// Always 31 days whatever the month; a day too large for the chosen month is cut down
			// only when the user confirms.
			days[i] = String.valueOf(i + 1);
		}
		year = (WheelView) findViewById(R.id.year);
		month = (WheelView) findViewById(R.id.month);
		day = (WheelView) findViewById(R.id.day);
		year.setViewAdapter(new ArrayWheelAdapter<String>(this, years));
		month.setViewAdapter(new ArrayWheelAdapter<String>(this, months));
		day.setViewAdapter(new ArrayWheelAdapter<String>(this, days));

		// 从传入的日期开始，没有或不可读时从今天开始（超出范围的一项停在第一项）
		int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, d = now.get(Calendar.DAY_OF_MONTH);
		// A missing extra becomes the text "null" through String.valueOf, which splits into one
		// piece and so keeps today's date.
		String[] content = String.valueOf(getIntent().getStringExtra("content")).split("-");
		if (content.length == 3) {
			// Parsing stops at the first bad piece: pieces parsed before it keep their new values
			// and the rest stay at today's.
			try {
				y = Integer.parseInt(content[0].trim());
				m = Integer.parseInt(content[1].trim());
				d = Integer.parseInt(content[2].trim());
			} catch (NumberFormatException e) {
			}
		}
		// Inverse of the fill above: this year maps to index 18 and the year 18 years back to 0.
		year.setCurrentItem(y - now.get(Calendar.YEAR) + 18);
		// Month and day are 1-based in the text and 0-based on the wheels.
		month.setCurrentItem(m - 1);
		day.setCurrentItem(d - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.btn_header_publish:
			// 日超过当月天数时取当月最后一天
			Calendar picked = Calendar.getInstance();
			// Clearing drops the time of day and other fields, so only the date set next counts
			// when the month length is read.
			picked.clear();
			// The month wheel index equals Calendar's 0-based month, so it is passed as is. Day 1
			// keeps a day like 31 in a short month from rolling over into the next month before
			// the maximum is read.
			picked.set(Integer.parseInt(years[year.getCurrentItem()]), month.getCurrentItem(), 1);
			// Example: February of a non-leap year with the day wheel on 31 gives min(31, 28) =
			// 28.
			int d = Math.min(day.getCurrentItem() + 1, picked.getActualMaximum(Calendar.DAY_OF_MONTH));
			Intent intent = new Intent();
			// The caller's index is echoed back unchanged, 0 when the caller sent none.
			intent.putExtra("index", getIntent().getIntExtra("index", 0));
			// %02d pads month and day: month index 2 and day 5 give -03-05.
			intent.putExtra("content", String.format("%s-%02d-%02d", years[year.getCurrentItem()],
					month.getCurrentItem() + 1, d));
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
