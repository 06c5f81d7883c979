/*
 * Draws a filled circle with a 270° arc inside it, whose angle comes from the time since start.
 * While running, a Runnable posted on the parent view's animation timer invalidates the drawable
 * each frame and reposts itself; stop ends that loop and redraws the arc at rest. The background
 * colour and the arc colour are set separately, and alpha applies to both.
 */
package com.baidu.iknow.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

/**
 * The load-more spinner: a round background with an arc that turns while started, in the first
 * colour of the scheme.
 */
public class MaterialProgressDrawable extends Drawable implements Animatable {

    private static final long TURN_MILLIS = 1000;

    /**
     * Used only to post and remove the frame Runnable.
     */
    private final View parent;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private boolean running;
    private long startTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Reading running first means a run that was already under way when stop came reposts
            // nothing.
            if (running) {
                invalidateSelf();
                parent.postOnAnimation(this);
            }
        }
    };

    public MaterialProgressDrawable(Context context, View parent) {
        this.parent = parent;
        float density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidateSelf();
    }

    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            arcPaint.setColor(colors[0]);
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, backgroundPaint);
        // The arc lies on a circle of half the background radius: 40 by 40 bounds give radius 20
        // and an arc box of 20 by 20 around the centre.
        float inset = radius / 2f;
        arcBounds.set(bounds.exactCenterX() - radius + inset, bounds.exactCenterY() - radius + inset,
                bounds.exactCenterX() + radius - inset, bounds.exactCenterY() + radius - inset);
        // One full turn per TURN_MILLIS: 250 ms after start the arc begins at 90°, and when
        // stopped it begins at 0°.
        float turn = running ? ((SystemClock.uptimeMillis() - startTime) % TURN_MILLIS) * 360f / TURN_MILLIS : 0f;
        canvas.drawArc(arcBounds, turn, 270f, false, arcPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        arcPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the arc is filtered; the background keeps its colour.
        arcPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            // A second start while running keeps the first start time, so the turn does not jump.
            startTime = SystemClock.uptimeMillis();
            parent.postOnAnimation(frame);
        }
    }

    @Override
    public void stop() {
        running = false;
        parent.removeCallbacks(frame);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
