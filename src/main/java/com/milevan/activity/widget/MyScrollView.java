package com.milevan.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener the new scroll position: onScroll while moving down the
 * content, onScrollBack while moving back up.
 */
public class MyScrollView extends ScrollView {
	public interface OnScrollListener {
		void onScroll(int scrollY);

		void onScrollBack(int scrollY);
	}

	private OnScrollListener onScrollListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			if (t >= oldt) {
				onScrollListener.onScroll(t);
			} else {
				onScrollListener.onScrollBack(t);
			}
		}
	}
}
