/*
 * A GridView with no added behaviour; the shorter constructors chain to the three-argument one,
 * passing null attributes and default style 0.
 */
package com.milevan.widget.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridImage extends GridView {
    public GridImage(Context context) {
        this(context,null,0);
    }
    public GridImage(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public GridImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
