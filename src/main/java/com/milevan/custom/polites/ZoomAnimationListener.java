package com.milevan.custom.polites;

public interface ZoomAnimationListener {
    /**
     * Called on update.
     *
     * @param zoom Amount to zoom view by.
     * @param focusX X coord around which to zoom.
     * @param focusY Y coord around which to zoom.
     */
    public void onZoom(float zoom, float focusX, float focusY);

    /**
     * End signal, sent separately from the onZoom updates.
     */
    public void onComplete();
}
