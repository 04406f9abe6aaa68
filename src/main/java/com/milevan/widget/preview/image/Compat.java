/*
 * Static helpers that run a runnable after about one frame and read the pointer index packed into
 * a motion action.
 */
package com.milevan.widget.preview.image;

import android.annotation.TargetApi;
import android.view.MotionEvent;
import android.view.View;

public class Compat {

	/**
	 * 1000 / 60 is 16 in integer division, giving a fixed 16 ms delay.
	 */
	private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

	public static void postOnAnimation(View view, Runnable r) {
		view.postDelayed(r, SIXTY_FPS_INTERVAL);
	}
	
	
	public static int getPointerIndex(int action) {
        return getPointerIndexEclair(action);
    }

    @TargetApi(5)
    private static int getPointerIndexEclair(int action) {
        // Masks the pointer bits of the action and shifts them down to get the index.
        return (action & MotionEvent.ACTION_POINTER_ID_MASK)  >> MotionEvent.ACTION_POINTER_ID_SHIFT;
    }

    @TargetApi(11)
    private static int getPointerIndexHoneyComb(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK)  >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
