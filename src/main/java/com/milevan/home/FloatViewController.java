package com.milevan.home;

import android.view.View;

/**
 * A panel that a FloatViewHostController slides in from the bottom of its screen. show() and
 * hide() hand the panel's view to the host, which adds, animates and removes it; playing is true
 * while the slide runs.
 */
public interface FloatViewController {
    public boolean isShowing();

    public boolean isPlaying();

    public void setPlaying(boolean playing);

    public View getRoot();

    public View show();

    public View hide();
}
