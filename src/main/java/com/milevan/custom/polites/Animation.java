package com.milevan.custom.polites;

/**
 * Keeps being stepped until update returns false; false ends it.
 */
public interface Animation {

    /**
     * Update the view.
     * 
     * @param view     - Calling view.
     * @param timeD    - Time difference since last update, in ms.
     * @return True if this animation is still on-going, false if it is finished and can end.
     */
    public boolean update( GestureImageView view, long timeD );

}
