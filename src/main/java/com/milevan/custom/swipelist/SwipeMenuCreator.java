/*
 * Callback that fills a given SwipeMenu when a swipe menu is created.
 */
package com.milevan.custom.swipelist;

/*
 * @description 菜单创建
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
