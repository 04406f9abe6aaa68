/*
 * Callback told which item index was clicked on a WheelView.
 */
package com.milevan.custom.wheelview;

/**
 * @description  单击事件
 */
public interface OnWheelClickedListener {

	public void onItemClicked(WheelView wheel, int itemIndex);
}
