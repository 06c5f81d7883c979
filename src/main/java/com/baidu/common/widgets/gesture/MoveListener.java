/*
 * Callback through which a move animation hands each new position to its owner.
 */
package com.baidu.common.widgets.gesture;

/** Receives each position of a move animation. */
public interface MoveListener {
    void onMove(float x, float y);
}
