/*
 * Lets the user swipe the first child left off screen to hide it and drag it back. A
 * ViewDragHelper is fed from the intercept and touch callbacks and clamps the child to
 * non-positive left positions. On release it settles the child fully hidden or back at zero, and
 * computeScroll steps that settle animation. dragOffset records the child's horizontal position so
 * that onLayout can restore it after each layout pass.
 */
package com.baidu.consult.video.widget;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DragToHideLayout extends FrameLayout {

    /**
     * Set only while onLayout shifts the content view, so any requestLayout calls that the shift
     * triggers are dropped.
     */
    boolean isLayoutInProgress = false;
    private ViewDragHelper dragHelper;
    private ViewGroup contentView;
    /**
     * Current left of the content view: 0 when shown, down to minus its width when hidden.
     */
    private int dragOffset;

    public DragToHideLayout(Context context) {
        this(context, null);
    }

    public DragToHideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragToHideLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the first child can be dragged.
                return child == contentView;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Snaps by distance, not velocity. With width 1000 and left -600, 600 > 500, so it
                // hides at -1000; at left -400 it returns to 0.
                if (-contentView.getLeft() > contentView.getWidth() / 2) {
                    dragHelper.settleCapturedViewAt(-contentView.getWidth(), 0);
                    dragOffset = -contentView.getWidth();
                } else {
                    dragHelper.settleCapturedViewAt(0, 0);
                    dragOffset = 0;
                }
                invalidate();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Rightward positions are cut to 0, so the view can't move past its resting place;
                // only accepted positions update dragOffset.
                if (left > 0) {
                    left = 0;
                } else {
                    dragOffset = left;
                }
                return left;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A positive range lets the helper check horizontal touch slop, so it can
                // intercept drags that start over clickable children.
                return 1;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                // An edge swipe from either side captures the content view even if the touch did
                // not start on it.
                dragHelper.captureChildView(contentView, pointerId);
            }
        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragHelper.shouldInterceptTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view, which the helper needs
        // in order to track the drag.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // Each frame moves the settling view one step, and invalidating schedules the next call
        // until settling ends.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout puts the child back at its layout position, so the drag offset would be
        // lost without the shift below.
        super.onLayout(changed, left, top, right, bottom);
        // Reapply the current drag offset without triggering another layout pass
        isLayoutInProgress = true;
        contentView.offsetLeftAndRight(dragOffset);
        isLayoutInProgress = false;
    }

    @Override
    public void requestLayout() {
        if (!isLayoutInProgress) {
            super.requestLayout();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child must exist and be a ViewGroup before layout, since onLayout and the drag
        // callbacks use it without a null check.
        contentView = (ViewGroup) getChildAt(0);
    }
}
