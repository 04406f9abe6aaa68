/*
 * Consumes touch events and reports gestures to an OnGestureListener.
 */
package com.milevan.widget.preview.image.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean isScaling();

	boolean onTouchEvent(MotionEvent ev);

	 void setOnGestureListener(OnGestureListener listener) ;
	
}
