/*
 * Draws its drawable itself, translated to a centre point (x, y) and scaled by scale, instead of
 * through ImageView's matrix. Layout centres the image, picks the starting scale and creates a
 * fresh GestureTouchHandler for the view size; the handler then moves the image through
 * setPosition and setScale. The click listener is stored so that each new handler receives it. An
 * AnimationThread lives from attach to detach and runs FrameUpdaters, while redraw and waitForDraw
 * let another thread request a frame and block until onDraw has run.
 */
package com.baidu.common.widgets.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that the user pans, flings and pinch-zooms (through its GestureTouchHandler). The
 * image is drawn at scale around its centre point (getImageX, getImageY); at first it fits the
 * view at the starting scale.
 */
public class GestureImageView extends ImageView {

    /**
     * Guards drawn, which is shared between the UI thread in onDraw and a thread blocked in
     * waitForDraw.
     */
    private final Object drawLock = new Object();
    private boolean drawn;
    private float x;
    private float y;
    private float scale = 1f;
    /**
     * -1 means no starting scale was set, so setupImage fits the image to the view instead.
     */
    private float startingScale = -1f;
    /**
     * False until setupImage has run for the current drawable; onDraw draws nothing while it is
     * false.
     */
    private boolean layedOut;
    private GestureTouchHandler touchHandler;
    private OnClickListener clickListener;
    private ImageTransformListener transformListener;
    private AnimationThread animator;

    public GestureImageView(Context context) {
        super(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The scale the image first shows at; below 0 the image is fitted to the view. */
    public void setStartingScale(float startingScale) {
        this.startingScale = startingScale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable may have a different size, so the next layout must redo the centring and
        // scale even if the view's bounds are unchanged.
        layedOut = false;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only on a size change or after a new drawable, so a plain relayout keeps the user's
        // current pan and zoom.
        if (changed || !layedOut) {
            setupImage(right - left, bottom - top);
        }
    }

    private void setupImage(int viewWidth, int viewHeight) {
        Drawable d = getDrawable();
        // Without a drawable or a positive size the method returns before touching any state.
        if (d == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int w = getImageWidth();
        int h = getImageHeight();
        // Bounds are centred on the origin, so the translate to (x, y) in onDraw puts the image's
        // centre there; for odd sizes the extra pixel goes right and down, e.g. w = 5 gives -2 to
        // 3.
        d.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
        if (startingScale > 0) {
            scale = startingScale;
        } else if (w > 0 && h > 0) {
            // Fits the whole image: a 1000x500 image in a 500x500 view gives min(0.5, 1.0) = 0.5,
            // so it draws at 500x250.
            scale = Math.min((float) viewWidth / w, (float) viewHeight / h);
        }
        x = viewWidth / 2f;
        y = viewHeight / 2f;
        // A new handler for every layout, built after x, y and scale are set; it replaces the
        // view's touch listener.
        touchHandler = new GestureTouchHandler(this, viewWidth, viewHeight);
        touchHandler.setClickListener(clickListener);
        setOnTouchListener(touchHandler);
        layedOut = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        if (d != null && layedOut) {
            int save = canvas.save();
            canvas.translate(x, y);
            canvas.scale(scale, scale);
            d.draw(canvas);
            canvas.restoreToCount(save);
        }
        // Signalled even when nothing was drawn, so any draw pass releases a thread in
        // waitForDraw.
        synchronized (drawLock) {
            drawn = true;
            drawLock.notifyAll();
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
        // Before the first layout there is no handler; setupImage hands the stored listener to the
        // handler when it creates one.
        if (touchHandler != null) {
            touchHandler.setClickListener(listener);
        }
    }

    public int getImageWidth() {
        Drawable d = getDrawable();
        // Intrinsic size is -1 for drawables that have none; clamping to 0 makes setupImage skip
        // the fit.
        return d == null ? 0 : Math.max(0, d.getIntrinsicWidth());
    }

    public int getImageHeight() {
        Drawable d = getDrawable();
        return d == null ? 0 : Math.max(0, d.getIntrinsicHeight());
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getImageX() {
        return x;
    }

    public float getImageY() {
        return y;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public GestureTouchHandler getTouchHandler() {
        return touchHandler;
    }

    public ImageTransformListener getGestureImageViewListener() {
        return transformListener;
    }

    public void setGestureImageViewListener(ImageTransformListener listener) {
        transformListener = listener;
    }

    /** Asks for a draw from any thread. */
    public void redraw() {
        synchronized (drawLock) {
            // Cleared before posting, so waitForDraw waits for a draw that comes after this call
            // rather than an earlier one.
            drawn = false;
        }
        postInvalidate();
    }

    /** Waits up to timeout ms for the draw asked for by redraw; true once it has happened. */
    public boolean waitForDraw(long timeout) throws InterruptedException {
        synchronized (drawLock) {
            // A single wait that may end on timeout or early, so callers must check the returned
            // flag instead of assuming the draw happened.
            if (!drawn) {
                drawLock.wait(timeout);
            }
            return drawn;
        }
    }

    public void animationStart(FrameUpdater animation) {
        // animator is null before attach and after detach, so requests made then are dropped.
        if (animator != null) {
            animator.start(animation);
        }
    }

    public void animationStop() {
        if (animator != null) {
            animator.pause();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new thread on every attach, because the old one is shut down and cleared on detach.
        animator = new AnimationThread(this, "GestureImageViewAnimator");
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.shutdown();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
