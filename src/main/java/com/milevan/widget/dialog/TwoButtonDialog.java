/*
 * Builds the dialog view in code, padded by 16 dp: a vertical stack of a title, a message and a
 * row of two buttons. The constructor only lays out empty views. Callers set the text and click
 * listeners through the four getters.
 */
package com.milevan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题、内容和左右两个按钮的提示框
 */
public class TwoButtonDialog extends Dialog {
	private TextView title;
	private TextView message;
	private Button left;
	private Button right;

	public TwoButtonDialog(Context context) {
		super(context);
		// Must come before setContentView, because window features cannot be requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp in pixels; at a density of 2 this is 32.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		title = new TextView(context);
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		root.addView(title);
		message = new TextView(context);
		message.setGravity(Gravity.CENTER);
		message.setPadding(0, pad, 0, pad);
		root.addView(message);
		LinearLayout buttons = new LinearLayout(context);
		left = new Button(context);
		right = new Button(context);
		// A width of 0 with weight 1 on both buttons gives each button half of the row.
		buttons.addView(left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
	}

	public TextView getTitleView() {
		return title;
	}

	public TextView getMessageView() {
		return message;
	}

	public Button getLeftButton() {
		return left;
	}

	public Button getRightButton() {
		return right;
	}
}
