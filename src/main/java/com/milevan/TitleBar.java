/*
 * Builds a title bar in code with no layout file: a left button labelled back, a centred black
 * 18sp title and an empty right button. Callers reach all three through the getters to set text,
 * visibility and listeners.
 */
package com.milevan;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左按钮(返回)、居中标题、右按钮
 */
public class TitleBar extends RelativeLayout {
	private Button left;
	private Button right;
	private TextView title;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		left = new Button(context);
		left.setText("返回");
		// Each child gets its own LayoutParams. The rules pin the left button to the left edge and
		// vertical centre, the title to the exact centre, and the right button to the right edge.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(CENTER_VERTICAL);
		addView(left, lp);
		title = new TextView(context);
		title.setTextSize(18);
		title.setTextColor(Color.BLACK);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(title, lp);
		right = new Button(context);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(CENTER_VERTICAL);
		addView(right, lp);
	}

	public Button getLeftButton() {
		return left;
	}

	public Button getRightButton() {
		return right;
	}

	public TextView getTitle() {
		return title;
	}
}
