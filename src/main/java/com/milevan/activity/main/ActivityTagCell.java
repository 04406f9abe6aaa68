/*
 * Shows an activity tag as centred text; update only replaces the text, so a reused cell needs
 * update called again with its new tag.
 */
package com.milevan.activity.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.milevan.activity.message.ActivityTag;

/**
 * One cell of an ActivityTagItem: shows its tag's name.
 */
public class ActivityTagCell extends TextView {

    public ActivityTagCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centres the name both across and down the cell.
        setGravity(Gravity.CENTER);
    }

    public void update(ActivityTag tag) {
        setText(tag.getTagName());
    }
}
