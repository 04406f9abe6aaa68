/*
 * Loads one Animation at construction and plays that same object on any view passed to
 * startAnimation; setLinearInterpolator returns this so it can be chained before starting.
 */
package com.milevan.custom.photoselector.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

/**
 * 载入动画资源并在某个View上播放
 */
public class AnimationUtil {

	private Animation animation;

	public AnimationUtil(Context context, int animRes) {
		animation = AnimationUtils.loadAnimation(context, animRes);
	}

	public AnimationUtil setLinearInterpolator() {
		animation.setInterpolator(new LinearInterpolator());
		return this;
	}

	public void startAnimation(View view) {
		view.startAnimation(animation);
	}
}
