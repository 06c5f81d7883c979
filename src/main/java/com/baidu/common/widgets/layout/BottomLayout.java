/*
 * A FrameLayout that, after its first layout, animates its tracked child so the child's bottom
 * meets the container's bottom. The hierarchy listener keeps a reference to the most recently
 * added child. onLayout records where that child first lands, and on later passes starts a
 * ViewDragHelper slide. computeScroll advances the slide once per frame until it settles or
 * forceStopAnima is called. The callback refuses all captures, so only this code drives the
 * helper, never the user's finger.
 */
package com.baidu.common.widgets.layout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomLayout extends FrameLayout implements ViewGroup.OnHierarchyChangeListener {
    private View child;
    private ViewDragHelper dragHelper;
    private boolean stopped = false;
    private int childTop = Integer.MIN_VALUE;

    public BottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper(context);
    }

    public BottomLayout(Context context) {
        super(context);
        initDragHelper(context);
    }

    private void initDragHelper(Context context) {
        setOnHierarchyChangeListener(this);
        this.dragHelper = ViewDragHelper.create(this, 0.5F, new BottomDragCallback());
        stopped = false;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Only the latest added child is kept, so with several children only the last one is
        // moved.
        this.child = child;
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (this.child == child) {
            this.child = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (child == null) {
            throw new NullPointerException("child view can't be null");
        }
        int height = child.getMeasuredHeight();
        // The first pass defers to FrameLayout and records where the child landed. Later passes
        // put the child back at that top and animate from there. Until a top is recorded, every
        // pass stays in first-pass mode.
        if (childTop == Integer.MIN_VALUE) {
            super.onLayout(changed, l, t, r, b);
            childTop = child.getTop();
        } else {
            child.layout(0, childTop, r - l, childTop + height);
            // The target top aligns the child's bottom with the container's bottom. Example:
            // container 1000 tall with top padding 100 and a child 400 tall gives top 600. A child
            // 950 tall exceeds the visible 900, so top is limited to 100 and the child stops under
            // the padding.
            int visibleHeight = b - t - getPaddingTop();
            int top = b - t - height;

            if (height > visibleHeight) {
                top = b - t - visibleHeight;
            }
            // A new slide starts only when the helper is idle, so repeated layout passes during
            // the animation don't restart it.
            if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
                if (dragHelper.smoothSlideViewTo(child, 0, top)) {
                    ViewCompat.postInvalidateOnAnimation(this);
                }
            }
        }
    }

    @Override
    public void computeScroll() {
        // forceStopAnima only stops the redraw requests. continueSettling is still called first,
        // so the child moves a step on any redraw that happens for another reason.
        if (dragHelper.continueSettling(true) && !stopped) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void forceStopAnima() {
        stopped = true;
    }

    private class BottomDragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            /**禁止手动拖动**/
            return false;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (child != null) {
                // This moves the child's top to the reported top. When the helper has already
                // moved the child, the difference is zero.
                child.offsetTopAndBottom(top - child.getTop());
            }
            invalidate();
        }

    }
}
