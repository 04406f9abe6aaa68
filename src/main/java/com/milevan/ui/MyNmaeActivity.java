/*
 * Generic one-field edit screen: the caller passes "num" to pick the keyboard type and "title" to
 * pick the label, and the entered text is returned as the "result" extra. Pressing submit returns
 * RESULT_OK with the text, while the back icon finishes without setting a result, so the caller
 * receives RESULT_CANCELED.
 */
package com.milevan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.ui.base.BaseActivity;

public class MyNmaeActivity extends BaseActivity implements View.OnClickListener {

	ImageView jinwai_fanhui_jinwai;
	EditText up_message;
	TextView tijiao;
	TextView my_name;
	Intent intent;
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modified);
		initView();
		initListener();
		loadData();

	}

	@Override
	public void initHead() {

	}

	@Override
	public void initView() {
		jinwai_fanhui_jinwai = (ImageView) findViewById(R.id.jinwai_fanhui_modified);
		up_message = (EditText) findViewById(R.id.up_message);
		tijiao = (TextView) findViewById(R.id.tijiao);
		my_name = (TextView) findViewById(R.id.my_name);
	}

	@Override
	public void initListener() {
		jinwai_fanhui_jinwai.setOnClickListener(this);
		tijiao.setOnClickListener(this);

	}

	@Override
	public void loadData() {

		intent = getIntent();
		// A missing "num" defaults to 0, which like any value other than 1, 4 or 5 leaves the
		// input type from the layout unchanged; 1 selects plain text, 4 and 5 numeric input.
		int num = intent.getIntExtra("num", 0);
		title = intent.getStringExtra("title");
		if (num == 1) {
			up_message.setInputType(InputType.TYPE_CLASS_TEXT);

		} else if (num == 4) {
			up_message.setInputType(InputType.TYPE_CLASS_NUMBER);

		} else if (num == 5) {
			up_message.setInputType(InputType.TYPE_CLASS_NUMBER);

		}

		// title must be supplied by the caller, since it is dereferenced without a null check; for
		// a title such as "手机号码" the first chain matches nothing and the separate check below sets
		// the label, and an unknown title keeps the layout's label.
		if (title.equals("姓名")) {
			my_name.setText("姓名");

		} else if (title.equals("证件号码")) {
			my_name.setText("证件号码");

		}
		if (title.equals("手机号码")) {
			my_name.setText("手机号码");

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jinwai_fanhui_modified:
			finish();
			break;
		case R.id.tijiao:
			// The text is returned as-is, including an empty string, so the caller must check it
			// before use.
			Intent intent = new Intent();
			String message = up_message.getText().toString();
			intent.putExtra("result", message);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}

	}

}
