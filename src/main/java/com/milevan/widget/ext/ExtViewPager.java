/*
 * A ViewPager that decides each gesture's direction itself. dispatchTouchEvent records the down
 * point and labels the gesture horizontal or vertical on its first clear move. When a horizontal
 * gesture is released, it turns one page with arrowScroll. onInterceptTouchEvent reads that shared
 * direction to claim horizontal gestures and leave vertical ones to children. onTouchEvent hands
 * only move events to the stock pager for dragging.
 */
package com.milevan.widget.ext;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class ExtViewPager extends ViewPager{

	public ExtViewPager(Context context) {
		super(context);
		setSoundEffectsEnabled(false);
	}
	public ExtViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSoundEffectsEnabled(false);
	}
	
    /**
     * Start point of the current gesture. It is set on down and reset to -1 on up; -1 means none
     * has been recorded.
     */
    private float	src_x     = -1;
    private float   src_y     = -1;
    private boolean moveing   = false;

    private final int DIRECTION_H = 1;
    private final int DIRECTION_V = 2;
    private final int DIRECTION_N = 0;

    private int cur_direction = DIRECTION_N;
    
	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		Log.d("ext_pager", "--:--onTouchEvent");
		// Stops ancestors from taking the gesture. Down and up are consumed here without reaching
		// ViewPager, so the page turn comes from dispatchTouchEvent.
		getParent().requestDisallowInterceptTouchEvent(true);
		switch (arg0.getAction()) {
			case MotionEvent.ACTION_DOWN:{
				break;
			}
	          
			case MotionEvent.ACTION_MOVE:{
				super.onTouchEvent(arg0);
				break;
			}
	          
			case MotionEvent.ACTION_UP:{
				break;
			}
		}
		return true;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.d("ext_pager", "--:--dispatchTouchEvent["+ev.getAction()+"][x="+ev.getX()+", y="+ev.getY()+"]");
		boolean result = false;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:{
				src_x = ev.getX();
				src_y = ev.getY();
				cur_direction = DIRECTION_N;
				moveing = false;
				break;
			}
			case MotionEvent.ACTION_CANCEL:{
				//---- Horizontal swipe flips the page
				if( DIRECTION_H == cur_direction ){
					getParent().requestDisallowInterceptTouchEvent(true);

					float x       = ev.getX()-src_x;
					if( 0 < x ){
						arrowScroll(FOCUS_LEFT);
					}else{
						arrowScroll(FOCUS_RIGHT);
					}
				}
				// Returns without passing the cancel to ViewPager and without resetting the start
				// point; the next down resets it.
				return true;
			}
			case MotionEvent.ACTION_UP:{
				//---- Horizontal swipe flips the page
				if( DIRECTION_H == cur_direction ){
					getParent().requestDisallowInterceptTouchEvent(true);
					
					// A positive offset (finger moved right) shows the previous page via
					// FOCUS_LEFT; zero or leftward movement goes to the next page.
					float x       = ev.getX()-src_x;
					if( 0 < x ){
						arrowScroll(FOCUS_LEFT);
					}else{
						arrowScroll(FOCUS_RIGHT);
					}
				}
				src_x = -1;
				src_y = -1;
				cur_direction = DIRECTION_N;
				moveing = false;
				break;
			}
			case MotionEvent.ACTION_MOVE:{
				//---- Direction
				if( moveing ){
					if( DIRECTION_H == cur_direction ){
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}else{
					if(     -1 != src_x
							&&  -1 != src_y ){
						float x    = Math.abs(ev.getX()-src_x);
						float y    = Math.abs(ev.getY()-src_y);
						// Movement too small to decide a direction yet
						if( 2 > x
								&&  2 > y ){
							// Moves under 2 pixels on both axes are swallowed before ViewPager
							// sees them.
							return true;
						}
						Log.d("ext_pager","--:--x="+x+", y="+y);
						// The gesture is vertical only when vertical travel exceeds twice the
						// horizontal. For dx=3, dy=7, 6<7 gives vertical; for dx=4, dy=7, 8>=7
						// gives horizontal.
						if( x*2 < y ){
							cur_direction = DIRECTION_V;
							Log.d("ext_pager","--:--竖着");
						}else{
							cur_direction = DIRECTION_H;
							Log.d("ext_pager","--:--横着");
						}
						moveing = true;
					}else{
						// No down was recorded, so this move becomes the start point.
						src_x = ev.getX();
						src_y = ev.getY();
						cur_direction = DIRECTION_N;
						moveing = false;
					}
				}
				break;
			}
		}
		result = super.dispatchTouchEvent(ev);
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		if( DIRECTION_H == cur_direction ){
			Log.d("ext_pager", "--:--onInterceptTouchEvent[横向拦截]");
			result = true;
		}else if( DIRECTION_V == cur_direction ){
			Log.d("ext_pager", "--:--onInterceptTouchEvent[纵向静默]");
			result = false;
		}else{
			Log.d("ext_pager", "--:--onInterceptTouchEvent[位置默认]");
			// Until a direction is known, the stock ViewPager decides.
			result = super.onInterceptTouchEvent(ev);
		}
		return result;
	}
}
