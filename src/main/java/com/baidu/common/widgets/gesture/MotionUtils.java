/*
 * Static helpers for pinch gestures. They read only pointer indices 0 and 1, so the event must
 * hold at least two pointers.
 */
package com.baidu.common.widgets.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

/** Geometry of the first two pointers of a touch event. */
public final class MotionUtils {

    private MotionUtils() {
    }

    public static float getPointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes into the caller's PointF, so no object is allocated for each event.
     */
    public static void getMidpoint(MotionEvent event, PointF out) {
        out.x = (event.getX(0) + event.getX(1)) / 2f;
        out.y = (event.getY(0) + event.getY(1)) / 2f;
    }
}
