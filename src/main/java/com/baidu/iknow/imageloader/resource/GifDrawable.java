/*
 * Holds the frames of an animated image and their durations in two parallel lists indexed by frame
 * number. A caller animates it by calling drawFrame with successive indices into a bitmap it owns,
 * waiting the returned time between calls. Drawn as a plain Drawable, it only ever shows the first
 * frame scaled to its bounds, and its intrinsic size is that frame's size. Alpha and color filter
 * go to one Paint that both paths share.
 */
package com.baidu.iknow.imageloader.resource;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * An animated image as a list of frames with their durations in milliseconds. drawFrame copies one
 * frame into a bitmap of the same size and returns how long it shows.
 */
public class GifDrawable extends Drawable {

    private final List<Bitmap> frames;
    private final List<Integer> durations;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GifDrawable(List<Bitmap> frames, List<Integer> durations) {
        this.frames = frames;
        this.durations = durations;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public Bitmap getFirstFrame() {
        // An empty frame list gives null, which makes draw a no-op and the intrinsic size -1.
        return frames.isEmpty() ? null : frames.get(0);
    }

    public int drawFrame(int index, Bitmap target) {
        // An index outside the list or a null target returns -1 and draws nothing; e.g. index 3 of
        // a three-frame list returns -1.
        if (index < 0 || index >= frames.size() || target == null) {
            return -1;
        }
        Canvas canvas = new Canvas(target);
        // Clears the target to transparent first, so pixels of the previous frame don't show
        // through transparent areas of this one.
        canvas.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
        // Drawn at 0,0 without scaling, so the target must be at least the frame's size to hold
        // all of it.
        canvas.drawBitmap(frames.get(index), 0, 0, paint);
        // durations needs an entry for every frame index; a shorter list throws
        // IndexOutOfBoundsException here.
        return durations.get(index);
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap first = getFirstFrame();
        if (first != null) {
            canvas.drawBitmap(first, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        Bitmap first = getFirstFrame();
        return first == null ? -1 : first.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        Bitmap first = getFirstFrame();
        return first == null ? -1 : first.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
