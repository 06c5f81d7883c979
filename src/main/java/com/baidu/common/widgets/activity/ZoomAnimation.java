/*
 * A FrameUpdater that steps linearly from the view's scale on the first frame to zoom over
 * duration. Each step goes to the ScaleListener with the centre point taken on that first frame.
 * The object resets itself at the end, so it can be started again.
 */
package com.baidu.common.widgets.activity;

import com.baidu.common.widgets.gesture.ScaleListener;

/** Zooms from the view's current scale to the zoom value around the image centre in 100 ms. */
public class ZoomAnimation implements FrameUpdater {

    private ScaleListener listener;
    private float zoom = 1f;
    private float startScale;
    private float focusX;
    private float focusY;
    private boolean first = true;
    private long duration = 100;
    private long elapsed;

    @Override
    public boolean update(GestureImageView view, long timeElapsedMs) {
        // Start values are read on the first frame rather than at creation, so each run starts
        // from the scale and position the view has at that moment.
        if (first) {
            first = false;
            startScale = view.getScale();
            focusX = view.getImageX();
            focusY = view.getImageY();
        }
        elapsed += timeElapsedMs;
        if (elapsed < duration) {
            // Linear step: from scale 1.0 to 2.0, with 50 ms elapsed, pos is 0.5 and the reported
            // scale is 1.5.
            float pos = (float) elapsed / (float) duration;
            if (listener != null) {
                listener.onScaleUpdate(startScale + pos * (zoom - startScale), focusX, focusY);
            }
            return true;
        }
        // The last frame reports exactly zoom, however far elapsed ran past duration; returning
        // false tells the caller the animation is over.
        if (listener != null) {
            listener.onScaleUpdate(zoom, focusX, focusY);
            listener.onScaleBegin();
        }
        first = true;
        elapsed = 0;
        return false;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setListener(ScaleListener listener) {
        this.listener = listener;
    }
}
