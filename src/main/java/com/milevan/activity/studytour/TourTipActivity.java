/*
 * Shows one of three static tip screens chosen by the TIPTYPE string extra: visas, concerns and
 * prepares each set their own layout and title text. In each of these screens, the title bar's
 * left area finishes the activity. Only the visas screen wires the more and back icons, which
 * onClick uses to expand and collapse extra text.
 */
package com.milevan.activity.studytour;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.android.BaseActivity;
import com.milevan.tools.ELog;

/**
 * 游学/签证Tip
 */
public class TourTipActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key read in onCreate; the values it handles are visas, concerns and prepares.
	 */
	public static final String TIPTYPE = "tiptype";
	private TextView tv_more, titlebar;
	private ImageView iv_more,iv_back;
	private String type;
	private RelativeLayout left_Btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getStringExtra(TIPTYPE);
		if (type.equals("visas")) {
			setContentView(R.layout.visaconcerns_layout);
			tv_more = (TextView) findViewById(R.id.visa_type_more);
			iv_more = (ImageView) findViewById(R.id.visa_type_more_iv);
			iv_back = (ImageView) findViewById(R.id.visa_type_back_iv);
			titlebar = (TextView) findViewById(R.id.titlebar_title);
			left_Btn = (RelativeLayout) findViewById(R.id.left);
			titlebar.setText("签证须知");
			left_Btn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					TourTipActivity.this.finish();
				}
				
			});

			// Only this branch looks up tv_more, iv_more and iv_back, so the cases in onClick can
			// only fire on the visas layout.
			iv_more.setOnClickListener(this);
			iv_back.setOnClickListener(this);
		} else if (type.equals("concerns")) {
			setContentView(R.layout.visainfo_layout);
			titlebar = (TextView) findViewById(R.id.titlebar_title);
			left_Btn = (RelativeLayout) findViewById(R.id.left);
			titlebar.setText("注意事项");
			left_Btn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					TourTipActivity.this.finish();
				}
				
			});
		} else if (type.equals("prepares")) {
			setContentView(R.layout.visaprepares_layout);
			titlebar = (TextView) findViewById(R.id.titlebar_title);
			left_Btn = (RelativeLayout) findViewById(R.id.left);
			titlebar.setText("行前准备");
			left_Btn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					TourTipActivity.this.finish();
				}
				
			});
		}
	}

	/**
	 * Lifecycle hooks overridden from BaseActivity that only log entering and leaving the
	 * foreground.
	 */
	@Override
	protected void applicationDidEnterForeground() {
		ELog.i("Add :TourTipActivity");
	}

	@Override
	protected void applicationDidEnterBackground() {
		ELog.i("Remove :TourTipActivity");
	}

	@Override
	public void onClick(View v) {
		// Toggles the extra text: tapping more shows tv_more and swaps the more icon for the back
		// icon, back reverses both, and other ids are ignored.
		switch (v.getId()) {
		case R.id.visa_type_more_iv:
			tv_more.setVisibility(View.VISIBLE);
			iv_more.setVisibility(View.GONE);
			iv_back.setVisibility(View.VISIBLE);
			break;
		case R.id.visa_type_back_iv:
			tv_more.setVisibility(View.GONE);
			iv_more.setVisibility(View.VISIBLE);
			iv_back.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}
}
