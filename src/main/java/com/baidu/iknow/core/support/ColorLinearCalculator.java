/*
 * Turns a fraction into a colour between two fixed colours, and into a ColorMatrix that floods
 * each pixel with that colour; calculateMatrix and calculate return the same matrix, both built on
 * calculateColor.
 */
package com.baidu.iknow.core.support;

import android.graphics.Color;
import android.graphics.ColorMatrix;

/**
 * Blends linearly from one colour to another: fraction 0 gives the start colour, 1 the end
 * colour. The result is a colour filter matrix that paints every pixel of an icon in the blended
 * colour and keeps the pixel's own alpha.
 */
public class ColorLinearCalculator {

    private final int startColor;
    private final int endColor;

    public ColorLinearCalculator(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**
     * The blended colour; fraction is clamped to [0, 1].
     */
    public int calculateColor(float fraction) {
        // Each channel, alpha too, moves from start to end by the clamped fraction and is then
        // truncated. For example, red going from 0x00 to 0xFF at 0.5 gives 0 + 255 × 0.5 = 127.5,
        // stored as 127; a fraction of 2 acts as 1.
        float f = Math.max(0f, Math.min(1f, fraction));
        int r = (int) (Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * f);
        int g = (int) (Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * f);
        int b = (int) (Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * f);
        int a = (int) (Color.alpha(startColor) + (Color.alpha(endColor) - Color.alpha(startColor)) * f);
        return Color.argb(a, r, g, b);
    }

    public ColorMatrix calculate(float fraction) {
        int color = calculateColor(fraction);
        // The colour's channels sit in the offset column, so every pixel gets them whatever it
        // held. Its alpha becomes the pixel's alpha times the blended alpha over 255, so a blend
        // alpha of 51 leaves 0.2 of it.
        float alpha = Color.alpha(color) / 255f;
        return new ColorMatrix(new float[] {
                0, 0, 0, 0, Color.red(color),
                0, 0, 0, 0, Color.green(color),
                0, 0, 0, 0, Color.blue(color),
                0, 0, 0, alpha, 0
        });
    }

    public ColorMatrix calculateMatrix(float fraction) {
        return calculate(fraction);
    }
}
