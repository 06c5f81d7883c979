package com.baidu.consult.video.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * 支持平滑滚动
 */
public class SnappingLinearLayoutManager extends LinearLayoutManager {

    /**
     * Smooth scrolls go through SnappingSmoothScroller instead of the default scroller.
     */
    public SnappingLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        SnappingSmoothScroller smoothScroller =
                new SnappingSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class SnappingSmoothScroller extends LinearSmoothScroller {
        public SnappingSmoothScroller(Context context) {
            super(context);
        }

        // This returns the direction the RecyclerView should scroll in order to
        // get the View to snap to its final position.
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Direction comes from the enclosing layout manager, so the scroller follows its
            // orientation and layout.
            return SnappingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return -1;
        }

        @Override
        protected int calculateTimeForScrolling(int displayWidth) {
            // The result is capped at 1000 whatever super.calculateTimeForScrolling returns. A super value of 1500 gives
            // 1000, and 400 stays 400.
            return Math.min(1000, super.calculateTimeForScrolling(displayWidth));
        }
    }
}
