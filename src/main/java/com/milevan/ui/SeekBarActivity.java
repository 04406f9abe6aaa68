/*
 * Lets the user pick a birth year, month and day on three custom seek bars and returns an age
 * worked out from the year alone. Each bar can be dragged, or stepped one unit by its pair of
 * arrow images. Both paths reach onProgressChanged, which turns the bar's 0-based progress into a
 * label and into the year, month or day field. loadData runs after initView and initListener, so
 * the listener already hears its first setProgress calls. Tapping tv_enter turns year into an age,
 * stores it in UserHolder, returns it as the "result" extra and closes.
 */
package com.milevan.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.UserHolder;
import com.milevan.custom.GreenSeekBar;
import com.milevan.custom.OrangeSeekBar;
import com.milevan.custom.RedSeekBar;
import com.milevan.custom.calendar.TimeUtils;
import com.milevan.ui.base.BaseActivity;

public class SeekBarActivity extends BaseActivity implements View.OnClickListener ,SeekBar.OnSeekBarChangeListener{
	private RedSeekBar yearmsb;
	private OrangeSeekBar monthmsb;
	private GreenSeekBar daymsb;
	private ImageView yeartolow,yeartohight,monthtolow,monthtohight,daytolow,daytohight;
	private TextView tv_enter;
	/**
	 * progress is scratch space for the arrow handlers only. year is written only by
	 * onProgressChanged and read when tv_enter is tapped.
	 */
	private int initYear,year,month,day,progress;
	private Drawable thumb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_age);
		initView();
		initListener();
		loadData();
	}

	@Override
	public void initHead() {
		
	}

	@Override
	public void initView() {
		yearmsb = (RedSeekBar) findViewById(R.id.yearmsb);
		monthmsb = (OrangeSeekBar) findViewById(R.id.monthmsb);
		daymsb = (GreenSeekBar) findViewById(R.id.daymsb);
		yeartolow = (ImageView) findViewById(R.id.yeartolow);
		yeartohight = (ImageView) findViewById(R.id.yeartohight);
		monthtolow = (ImageView) findViewById(R.id.monthtolow);
		monthtohight = (ImageView) findViewById(R.id.monthtohight);
		daytolow = (ImageView) findViewById(R.id.daytolow);
		daytohight = (ImageView) findViewById(R.id.daytohight);
		tv_enter = (TextView) findViewById(R.id.tv_enter);
	}

	@Override
	public void initListener() {
		yeartolow.setOnClickListener(this);
		yeartohight.setOnClickListener(this);
		yearmsb.setOnSeekBarChangeListener(this);
		monthtolow.setOnClickListener(this);
		monthtohight.setOnClickListener(this);
		monthmsb.setOnSeekBarChangeListener(this);
		daytolow.setOnClickListener(this);
		daytohight.setOnClickListener(this);
		daymsb.setOnSeekBarChangeListener(this);
		tv_enter.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		initYear = TimeUtils.getCurrentYear();
		// Year progress 0..18 maps to the years initYear-18..initYear. Starting at 17 gives
		// initYear-1, and when progress changes, as with SeekBar, the listener sets year from it.
		yearmsb.setMax(18);
		yearmsb.setWords(""+initYear);
		yearmsb.setProgress(17);
		// Month progress 0..11 shows as 1..12 and day progress 0..30 as 1..31. The day bar keeps
		// 31 stops whatever month is chosen.
		monthmsb.setMax(11);
		monthmsb.setWords("10");
		monthmsb.setProgress(9);
		daymsb.setMax(30);
		daymsb.setWords("20");
		daymsb.setProgress(19);
	}
	@Override
	public void onClick(View v) {
		//以第一个左右箭头按钮为例
		//yearmsb.getProgress 从这个控件中获取变化后的进度值从0开始
		switch (v.getId()) {
		case R.id.yeartolow:
			// Stepping down stops at 0 and stepping up at getMax, so a tap at either end is
			// ignored. setProgress also reaches onProgressChanged, which writes the same label
			// again and updates year.
			progress =  yearmsb.getProgress()-1;
			if(progress>=0){
				yearmsb.setProgress(progress);
				yearmsb.setWords((initYear-18+progress)+"年");//设置显示的文字信息传入的是一个String
			}
			break;
		case R.id.yeartohight:
			progress =  yearmsb.getProgress()+1;
			if(progress<=yearmsb.getMax()){
				yearmsb.setProgress(progress);
				yearmsb.setWords((initYear-18+progress)+"年");
			}
			break;
		case R.id.monthtolow:
			progress =  monthmsb.getProgress()-1;
			if(progress>=0){
				monthmsb.setProgress(progress);
				monthmsb.setWords((progress+1)+"月");
			}
			break;
		case R.id.monthtohight:
			progress =  monthmsb.getProgress()+1;
			if(progress<=monthmsb.getMax()){
				monthmsb.setProgress(progress);
				monthmsb.setWords((progress+1)+"月");
			}
			break;
		case R.id.daytolow:
			progress =  daymsb.getProgress()-1;
			if(progress>=0){
				daymsb.setProgress(progress);
				daymsb.setWords((progress+1)+"日");
			}
			break;
		case R.id.daytohight:
			progress =  daymsb.getProgress()+1;
			if(progress<=daymsb.getMax()){
				daymsb.setProgress(progress);
				daymsb.setWords((progress+1)+"日");
			}
			break;
		case R.id.tv_enter:
			// Example: year initYear-1 gives age 1. Progress 18 makes year equal the current year,
			// so age 0 is raised to 1. Progress 0 gives 18.
			int age = TimeUtils.getCurrentYear() - year;
			if(age <= 0 ){
				age = 1;
			}
			Intent intent = new Intent();
			intent.putExtra("result", age);
			UserHolder.getInstance().setAge(age);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean isByClick) {
		//根据id获得在改变过程中的进度值
		switch (seekBar.getId()) {
		case R.id.yearmsb:
			yearmsb.setWords((initYear-18+progress)+"年");//设置显示的文字信息
			year = initYear-18+progress;
			break;
		case R.id.monthmsb:
			monthmsb.setWords((progress+1)+"月");
			month = progress+1;
			break;
		case R.id.daymsb:
			daymsb.setWords((progress+1)+"日");
			day = progress+1;
			break;
		default:
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
