package com.milevan.custom.wheelview;

/**
 * @description 滚动事件
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动事件开始
	 * @param wheel 滚动滚轮
	 */
	void onScrollingStarted(WheelView wheel);
	/**
	 *  滚动事件完成
	 * @param wheel 滚轮
	 */
	void onScrollingFinished(WheelView wheel);
}
