package com.milevan.custom.polites;

/**
 * Carries the per-update offsets only and has no completion callback.
 */
public interface MoveAnimationListener {
    
    /**
     * Called on update.
     * 
     * @param moveX
     * @param moveY
     */
    public void onMove(float moveX, float moveY);
    
}
