package com.milevan.custom.polites;

public class FlingAnimation implements Animation {

    // Amount to move each update.
    private float velocityX;
    private float velocityY;

    // Amount to decay velocity each update, should be between 0 and 1.
    private float factor = 0.95f;
    
    // Terminate when movement is below this.
    private float threshold = 10f;
    
    // Listener for callbacks
    private FlingAnimationListener listener;
    
    /**
     * Update the view and move it based on some decay algorithm.
     */
    @Override
    public boolean update(GestureImageView view, long timeD) {
        // timeD is in ms, so velocity is px per second; at 1000 px/s a 16ms step moves 16px.
        float seconds = timeD / 1000.0f;
        float moveX = velocityX * seconds;
        float moveY = velocityY * seconds;

        // Decay is per call, not per second, so higher frame rates slow it faster; after 20 calls
        // 0.95^20 is about 0.36.
        velocityX *= factor;
        velocityY *= factor;
        
        // See if we keep going.
        boolean cont = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;
        
        // Needs both axes above threshold, so a fling with one zero axis ends after one step.
        if (listener != null) {
            // The view only moves through this callback, and the final move comes before
            // onComplete.
            listener.onMove(moveX, moveY);
            if (!cont) {
                listener.onComplete();
            }
        }
        return cont;
    }

    public void setVelocityX( float velocityX ) {
        this.velocityX = velocityX;
    }

    public void setVelocityY( float velocityY ) {
        this.velocityY = velocityY;
    }

    public void setFactor( float factor ) {
        this.factor = factor;
    }
    
    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }
}
