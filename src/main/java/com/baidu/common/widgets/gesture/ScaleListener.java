/*
 * ZoomAnimation calls onScaleUpdate once per frame and onScaleBegin once after the final frame.
 */
package com.baidu.common.widgets.gesture;

/** Receives each step of a zoom animation, then its end (onScaleBegin: back to touch handling). */
public interface ScaleListener {
    void onScaleUpdate(float scale, float focusX, float focusY);

    void onScaleBegin();
}
