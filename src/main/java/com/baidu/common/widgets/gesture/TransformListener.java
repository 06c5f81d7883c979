/*
 * Callback pair for fling steps; the shifts are applied by whoever implements it.
 */
package com.baidu.common.widgets.gesture;

/** Receives each step of a fling, then its end (onGestureBegin: back to touch handling). */
public interface TransformListener {
    void onGestureUpdate(float dx, float dy);

    void onGestureBegin();
}
