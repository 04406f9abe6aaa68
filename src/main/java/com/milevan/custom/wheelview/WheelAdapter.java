package com.milevan.custom.wheelview;

/**
 * @description 滚轮适配器
 */
public interface WheelAdapter {
    /**
     *  获取项目数量
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 获取项目
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);

    /**
     *  get maximum length of the item into the wheel
     * @return the maximum length of wheel item
     */
    int getMaximumLength();
}
