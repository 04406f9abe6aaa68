/*
 * Stand-in for the app's own PullToRefreshScrollViewWithFloatTop, which sat in the PullToRefresh library
 * package and is missing: a pull-to-refresh wrapper around a MyScrollView (pull down and pull up both on).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshScrollViewWithFloatTop extends PullToRefreshBase<MyScrollView> {

	public PullToRefreshScrollViewWithFloatTop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected MyScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new MyScrollView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		MyScrollView scrollView = getRefreshableView();
		View child = scrollView.getChildAt(0);
		return child == null || scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
	}

	public void setOnScrollListener(MyScrollView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}
}
