/*
 * Decides, for each touch event, whether the pager or the current image takes a drag. With no
 * image, no handler or a centred image, ViewPager's normal interception applies. Otherwise
 * ACTION_DOWN is still fed to the pager so it records the gesture start, but it is not
 * intercepted. A later one-finger ACTION_MOVE is handed to the pager only when the image is
 * already against the edge on the side of the drag.
 */
package com.baidu.common.widgets.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager of GestureImageViews: while the shown image (mCurrentView) is zoomed and not at the edge
 * the finger moves towards, the image gets the touch instead of the pager.
 */
public class GalleryViewPager extends ViewPager {

    public GestureImageView mCurrentView;
    /**
     * X of the previous event, so each ACTION_MOVE measures only its own step since the last
     * event, not the distance from ACTION_DOWN.
     */
    private float lastX;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        GestureTouchHandler handler = mCurrentView == null ? null : mCurrentView.getTouchHandler();
        if (handler == null || handler.isCentered()) {
            return super.onInterceptTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            super.onInterceptTouchEvent(event);
            return false;
        }
        // Moves with two or more fingers are never intercepted here, so a pinch on a zoomed image
        // stays with the image.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            float dx = event.getX() - lastX;
            lastX = event.getX();
            boolean towardsNext = dx < 0;
            // The centre at its lowest x shows the image's right edge, so the next page may come in.
            if ((towardsNext && handler.isAtLeftEdge()) || (!towardsNext && handler.isAtRightEdge())) {
                return super.onInterceptTouchEvent(event);
            }
        }
        return false;
    }
}
