/*
 * Turns scrolling of a RecyclerView with a LinearLayoutManager into select and deselect callbacks
 * for the item most in view. The constructor registers the tracker as a scroll listener, so the
 * layout manager must already be set. setPositionListener must be called before the first scroll,
 * because the callbacks use the listener directly. onScrolled reports the item with the highest
 * visible percentage on every scroll callback, and onScrollStateChanged reports it once more on
 * idle when it differs from lastPosition or a reselect is pending.
 */
package com.baidu.consult.video.adapter;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

/**
 * RecyclerView滑动事件的封装处理
 */
public class ScrollPositionTracker extends RecyclerView.OnScrollListener {

    /**
     * -1 means no item is selected.
     */
    private int currentPosition = -1;
    private int lastPosition = -1;
    private PositionListener listener;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Set when the item last reported on idle is deselected mid-scroll, so that returning to it
     * reports it again on idle.
     */
    private boolean reselectPending = false;

    public ScrollPositionTracker(RecyclerView recycler) {
        recyclerView = recycler;
        layoutManager = (LinearLayoutManager) recycler.getLayoutManager();
        recyclerView.addOnScrollListener(this);
    }

    public void setPositionListener(PositionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // If no visible item exceeds 0 percent, pos stays 0; ties keep the earlier item because
        // the comparison is strict.
        int pos = 0;
        int max = 0;
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        for (int i = first; i <= last; i++) {
            int visiblePercent = getItemVisiblePercent(layoutManager.findViewByPosition(i));
            Log.d("Test", "Item " + i + " with percent:" + visiblePercent);
            // An item that falls under 50 percent, e.g. 49, is deselected at once; currentPosition
            // is then -1, so the later change skips a second deselect.
            if(visiblePercent < 50 && currentPosition == i){
                listener.onPositionDeselected(currentPosition);
                currentPosition = -1;
            }

            if (visiblePercent > max) {
                max = visiblePercent;
                pos = i;
            }
        }
        Log.d("Test", "MaxPosition:" + pos + ",MaxPercent:" + max);
        if (currentPosition != pos) {
            if (currentPosition != -1) {
                listener.onPositionDeselected(currentPosition);
                if(currentPosition == lastPosition){
                    reselectPending = true;
                }
            }
            currentPosition = pos;
        }

        if(currentPosition != -1){
            listener.onPositionSelected(currentPosition);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && currentPosition != -1) {
            if(currentPosition != lastPosition || reselectPending){
                lastPosition = currentPosition;
                reselectPending = false;
                listener.onPositionSelected(currentPosition);
            }
        }
    }

    /**
     * For a view 200 pixels high whose visible rect starts at 50, the result is (200 - 50) * 100 /
     * 200 = 75, and a visible rect ending at 80 gives 40. Null, non-VISIBLE, zero-height or
     * off-screen views give 0.
     */
    private int getItemVisiblePercent(View view) {
        Rect itemRect = new Rect();
        boolean isParentViewEmpty = view == null;
        int visibleHeight = 0;

        // view is visible or not
        boolean isViewVisible = !isParentViewEmpty && view.getVisibility() == View.VISIBLE;

        if (isViewVisible) {
            visibleHeight = view.getHeight();
        }

        if (visibleHeight == 0) {
            return 0;
        }

        // Get visible rect
        // if not visible then return 0%
        boolean partialViewInScreen = view.getLocalVisibleRect(itemRect);
        if (partialViewInScreen) {
            // The top case is checked first, so a view clipped at both ends is measured only from
            // its top.
            if (isTopPartiallyVisible(itemRect)) {
                return ((visibleHeight - itemRect.top) * 100) / visibleHeight;
            } else if (isBottomPartiallyVisible(itemRect, visibleHeight)) {
                return (itemRect.bottom * 100) / visibleHeight;
            }
        } else {
            return 0;
        }
        return 100;
    }

    private boolean isBottomPartiallyVisible(Rect itemRect, int visibleHeight) {
        return itemRect.bottom > 0 && itemRect.bottom < visibleHeight;
    }

    private boolean isTopPartiallyVisible(Rect itemRect) {
        return itemRect.top > 0;
    }

    /**
     * The methods have empty bodies, so a listener overrides only the callbacks it needs.
     */
    public static class PositionListener {
        public void onPositionSelected(int position){

        }

        public void onPositionDeselected(int position){

        }
    };

    public int getCurrentPosition() {
        return currentPosition;
    }
}
