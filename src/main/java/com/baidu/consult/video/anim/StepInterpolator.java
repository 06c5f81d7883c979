package com.baidu.consult.video.anim;

import android.view.animation.Interpolator;

/**
 * Moves in equal jumps instead of smoothly: with 10 steps the output is 0, 0.1, ... 1.
 */
public class StepInterpolator implements Interpolator {

    private final int steps;

    public StepInterpolator(int steps) {
        this.steps = Math.max(1, steps);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1f) {
            return 1f;
        }
        return (float) Math.floor(input * steps) / steps;
    }
}
