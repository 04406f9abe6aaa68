/*
 * Contract for a host that shows, hides and reports a floating view and exposes its activity.
 */
package com.milevan.home;

import android.app.Activity;

public interface FloatViewHostController {
    public void showFloatView(FloatViewController floatView);

    public void hideFloatView();

    public boolean isFloatViewShowing();

    public Activity getActivity();
}
