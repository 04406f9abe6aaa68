package widget.viewpager;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * 绑定 ViewPager
     * 
     * @param view The ViewPager view.
     */
    void setViewPager(ViewPager view);

    /**
     * 绑定ViewPager 并且设置当前位置
     * 
     * @param view The ViewPager view.
     * @param initialPosition 当前位置
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * 设置当前选中项
     * 
     * @param item The item to receive focus.
     */
    void setCurrentItem(int item);

    /**
     * 设置 ViewPager.OnPageChangeListener 进行监听
     * 
     * @param listener the listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * 通知 indicator 数据已改变
     */
    void notifyDataSetChanged();

}
