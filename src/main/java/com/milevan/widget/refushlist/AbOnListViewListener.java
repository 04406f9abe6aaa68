/*
 * AbPullListView calls these when a released pull passes the threshold and when the list end comes
 * into view.
 */
package com.milevan.widget.refushlist;

/**
 * 下拉刷新、到底加载更多的回调
 */
public interface AbOnListViewListener {
	void onRefresh();

	void onLoadMore();
}
