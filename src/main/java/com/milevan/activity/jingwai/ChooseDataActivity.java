/*
 * Shows a date picker screen with a title bar, whose left button closes the activity, and a
 * calendar. The calendar allows picking one day within a year either side of the current time, and
 * today is preselected. init builds the title bar before setting up the calendar. When the
 * configuration changes while the dialog is showing, the dialog calendar's fixed dimensions are
 * released around the superclass call and restored afterwards.
 */
package com.milevan.activity.jingwai;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.milevan.widget.NewTitleBar;
import com.milevan.R;
import com.milevan.android.BaseActivity;
import com.milevan.tools.ELog;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;

public class ChooseDataActivity extends BaseActivity {
	private  CalendarPickerView calendar;
	private  AlertDialog theDialog;
	private  CalendarPickerView dialogView;
	private NewTitleBar newTitleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosedate);
        init();
    }
    
    private void init(){
		initUI();
		initData();    	
    }
    
    private void initData(){
    	// Both bounds are taken from the current time, so the range is centred on the moment the
    	// screen opens.
    	final Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        final Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
        calendar.init(lastYear.getTime(),nextYear.getTime())
        .inMode(CalendarPickerView.SelectionMode.SINGLE)
        .withSelectedDate(new Date());   
    }
    
    private void initUI(){
    	newTitleBar=(NewTitleBar)findViewById(R.id.titlebar);
    	newTitleBar.getTitle().setText("选择日期");
    	newTitleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
    }
    
    
   
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
      // Captured once before the superclass call so that the unfix here and the re-fix below are
      // applied as a pair.
      final boolean keepOnScreen = theDialog != null && theDialog.isShowing();
      if (keepOnScreen) {
        dialogView.unfixDialogDimens();
      }

      super.onConfigurationChanged(newConfig);

      if (keepOnScreen) {
        // Posting defers the re-fix to the view's message queue, so it runs after the
        // configuration change has been handled rather than inside it.
        dialogView.post(new Runnable() {
          @Override public void run() {
            dialogView.fixDialogDimens();
          }
        });
      }
    }

    @Override protected void applicationDidEnterForeground() {
		ELog.i("Add :"+ "ChooseDataActivity");
	}

	@Override protected void applicationDidEnterBackground() {
		ELog.i("Remove :"+ "ChooseDataActivity");
	}




}
