/*
 * A ListView with a text header whose height follows the finger, and a text footer. While the list
 * is at its top, onTouchEvent grows the header by half the finger's travel. On release it either
 * holds the header at refreshHeight and calls onRefresh, or collapses it. onScroll calls
 * onLoadMore when the footer, the last row, comes into view. refreshing blocks new refreshes and
 * loads, loading blocks new loads, and each stays set until the matching stop method runs.
 */
package com.milevan.widget.refushlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带一个下拉刷新头部的列表(点击位置要减 1)：下拉超过一定高度松开即刷新，滚到最后一项即加载更多。
 * 刷新、加载结束后由使用者调用 stopRefresh()、stopLoadMore()。
 */
public class AbPullListView extends ListView implements AbsListView.OnScrollListener {
	private TextView headerText;
	private TextView footerText;
	/**
	 * Current header height in pixels, never negative; 0 means hidden.
	 */
	private int headerHeight;
	/**
	 * 60 dp: a pull at least this tall starts a refresh on release, and the header rests at this
	 * height while refreshing.
	 */
	private int refreshHeight;
	/**
	 * -1 means no gesture is in progress, so the next move counts as zero travel.
	 */
	private float lastY = -1;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing;
	private boolean loading;
	private AbOnListViewListener listener;

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		LinearLayout header = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		// The height starts at 0, so the header is invisible until pulled. setHeaderHeight later
		// changes this same layout params object.
		header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Not selectable, so tapping the header does nothing.
		addHeaderView(header, null, false);
		LinearLayout footer = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setText("加载更多");
		// Two thirds of the refresh height, so 40 dp.
		footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, refreshHeight * 2 / 3));
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		// A refresh in progress keeps its header until stopRefresh.
		if (!enable && !refreshing) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText("加载更多");
	}

	private void setHeaderHeight(int height) {
		// Clamped at 0, so pushing up past the top never gives a negative height.
		headerHeight = Math.max(0, height);
		headerText.getLayoutParams().height = headerHeight;
		headerText.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Travel since the last event; it is 0 when no ACTION_DOWN was seen.
			float dy = lastY == -1 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The list takes over the move only at its top, and only while the header is open or
			// the finger moves down; pushing up with the header open shrinks it. Returning true
			// keeps the list itself from scrolling.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || dy > 0)) {
				// Half the travel, cut to an int: a 100 px move down adds 50, and a 3 px move adds
				// 1.
				setHeaderHeight((int) (headerHeight + dy / 2));
				headerText.setText(headerHeight >= refreshHeight ? "松开刷新" : "下拉刷新");
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// On release after a pull, the event is consumed so it does not become a click.
			if (headerHeight > 0 && !refreshing) {
				// Without a listener, even a long pull only snaps back.
				if (headerHeight >= refreshHeight && listener != null) {
					refreshing = true;
					setHeaderHeight(refreshHeight);
					headerText.setText("正在刷新...");
					listener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Rows other than the header and footer; an empty list never asks for more.
		int items = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
		// The footer is the last row, so reaching the end means it is on screen.
		if (listener != null && pullLoadEnable && !loading && !refreshing && items > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			footerText.setText("正在加载...");
			listener.onLoadMore();
		}
	}
}
