/*
 * Moves the image in a straight line from where it stood at its first frame to a set end point
 * over 100 ms, reporting each step through a MoveListener.
 */
package com.baidu.common.widgets.activity;

import com.baidu.common.widgets.gesture.MoveListener;

/**
 * 移动动画
 */
public class PanAnimation implements FrameUpdater {

    private MoveListener listener;
    private float startX, startY;
    private float endX, endY;
    private boolean first = true;
    private long duration = 100;
    private long elapsed = 0;

    @Override
    public boolean update(GestureImageView view, long timeElapsedMs) {
        boolean updated = false;
        elapsed += timeElapsedMs;

        // The start point is taken on the first update; first and elapsed are not reset in this
        // class, so later updates keep that start and the accumulated time.
        if (first) {
            first = false;
            startX = view.getImageX();
            startY = view.getImageY();
        }

        // Example: 50 ms into the 100 ms run, pos is 0.5 and the reported point is halfway; from
        // 100 ms on the exact end point is reported and false ends the animation.
        if (elapsed < duration) {
            float pos = (float) elapsed / (float) duration;
            float x = startX + (pos * (endX - startX));
            float y = startY + (pos * (endY - startY));
            if (listener != null) {
                listener.onMove(x, y);
            }
            updated = true;
        } else {
            if (listener != null) {
                listener.onMove(endX, endY);
            }
        }
        return updated;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public void setListener(MoveListener listener) {
        this.listener = listener;
    }

}
