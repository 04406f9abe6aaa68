package com.milevan.custom.polites;

/**
 * Implementers must provide all three callbacks, because none has a default.
 */
public interface GestureImageViewListener {
    
    /**
     * Callback to track touch events.
     * 
     * @param x
     * @param y
     */
    public void onTouch(float x, float y);
    
    /**
     * Callback to track scaling events.
     * 
     * @param scale
     */
    public void onScale(float scale);
    
    /**
     * Callback to track position changes.
     * 
     * @param x
     * @param y
     */
    public void onPosition(float x, float y);
}
