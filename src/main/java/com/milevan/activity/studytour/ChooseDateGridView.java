/*
 * Measures with an AT_MOST height of Integer.MAX_VALUE >> 2, so the grid reports the full height
 * of all its rows and can sit inside a list row without scrolling on its own.
 */
package com.milevan.activity.studytour;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class ChooseDateGridView extends GridView {
    public ChooseDateGridView(Context context) {
        super(context);
    }

    public ChooseDateGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChooseDateGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size within MeasureSpec's size bits, because the top two bits hold
        // the mode.
        int expendSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expendSpec);
    }
}
