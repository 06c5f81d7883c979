/*
 * Holds two touch points and the polar form of the vector from the first to the second. Callers
 * fill the points from an event or from copies, then call updateDistance and updateAngle. After
 * changing distance or angle, updateSecondPoint rebuilds the second point from them.
 */
package com.baidu.common.widgets.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Two points with the distance and angle from the first to the second. updateSecondPoint puts the
 * second point at distance and angle from the first.
 */
public class TwoFingerTracker {

    public final PointF firstPoint = new PointF();
    public final PointF secondPoint = new PointF();
    public float distance;
    public float angle;

    public void setPoints(MotionEvent event) {
        firstPoint.set(event.getX(0), event.getY(0));
        secondPoint.set(event.getX(1), event.getY(1));
    }

    public void setFirstPoint(PointF p) {
        firstPoint.set(p.x, p.y);
    }

    public void setSecondPoint(PointF p) {
        secondPoint.set(p.x, p.y);
    }

    public void updateDistance() {
        float x = secondPoint.x - firstPoint.x;
        float y = secondPoint.y - firstPoint.y;
        distance = (float) Math.sqrt(x * x + y * y);
    }

    public void updateAngle() {
        // atan2 gives radians in -π to π from the positive x axis; screen y grows downward, so a
        // second point at (+10, +10) gives π/4, pointing down and right.
        angle = (float) Math.atan2(secondPoint.y - firstPoint.y, secondPoint.x - firstPoint.x);
    }

    public void updateSecondPoint() {
        // Inverse of the two updates above: distance 10 at angle 0 puts the second point 10 px to
        // the right of the first.
        secondPoint.x = firstPoint.x + (float) (distance * Math.cos(angle));
        secondPoint.y = firstPoint.y + (float) (distance * Math.sin(angle));
    }
}
