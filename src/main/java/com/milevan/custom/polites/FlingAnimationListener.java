package com.milevan.custom.polites;

public interface FlingAnimationListener {
    /**
     * Called on update.
     * 
     * @param moveX
     * @param moveY
     */
    public void onMove(float moveX, float moveY);
    
    /**
     * Called once, right after the last onMove of the fling.
     */
    public void onComplete();
}
