/*
 * Links the RadioButtons nested at any depth under this layout when it finishes inflating.
 * Checking one unchecks the button checked before it, which is found by id, and the new id goes to
 * the listener.
 */
package com.milevan.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可嵌套布局的单选组：子布局中的RadioButton同一时间只选中一个
 */
public class MyRadioGroup extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

	/**
	 * -1 means none is checked. During binding it is set from the last checked button in tree
	 * order.
	 */
	private int mCheckedId = -1;
	private boolean mProtectFromCheckedChange = false;
	private OnCheckedChangeListener mOnCheckedChangeListener;

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindRadioButtons(this);
	}

	private void bindRadioButtons(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				RadioButton button = (RadioButton) child;
				if (button.isChecked()) {
					mCheckedId = button.getId();
				}
				button.setOnCheckedChangeListener(this);
			} else if (child instanceof ViewGroup) {
				// Recurses into nested groups, so buttons inside inner layouts join the same
				// group; views added after inflation are not bound.
				bindRadioButtons((ViewGroup) child);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked events are ignored, and the flag drops the event fired when the previous
		// button is unchecked below.
		if (mProtectFromCheckedChange || !isChecked) {
			return;
		}
		mProtectFromCheckedChange = true;
		if (mCheckedId != -1 && mCheckedId != buttonView.getId()) {
			// The lookup is by id, so the buttons need distinct ids within this layout.
			View last = findViewById(mCheckedId);
			if (last instanceof RadioButton) {
				((RadioButton) last).setChecked(false);
			}
		}
		mProtectFromCheckedChange = false;
		mCheckedId = buttonView.getId();
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}
}
