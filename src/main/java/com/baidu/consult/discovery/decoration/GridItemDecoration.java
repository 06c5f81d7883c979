/*
 * Adds spacing around items of a RecyclerView laid out by a GridLayoutManager. Items of the
 * SectionItemHolder view type get left and right spacing plus top spacing if first and bottom
 * spacing otherwise. Other items are spaced by column so gaps are spread evenly across each row.
 */
package com.baidu.consult.discovery.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.consult.discovery.item.SectionItemHolder;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private boolean includeEdge;

    /**
     * Defaults to spacing the outer edges as well.
     */
    public GridItemDecoration(int spacing) {
        this(spacing, true);
    }

    public GridItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // item position
        int position = parent.getChildAdapterPosition(view);
        // item viewtype
        int viewtype = parent.getAdapter().getItemViewType(position);
        // The layout manager must be a GridLayoutManager, or this cast throws.
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup spanSizeLookup = manager.getSpanSizeLookup();
        // total columns
        int spanCount = manager.getSpanCount();

        if (viewtype != ItemTypeRegistry.getTypeId(SectionItemHolder.class)) {
            // item column
            int column = spanSizeLookup.getSpanIndex(position, spanCount);

            if (includeEdge) {
                // Every column gets the same left plus right total; with spacing 30 over 3
                // columns, columns 0, 1 and 2 get left/right 30/10, 20/20 and 10/30.
                outRect.left = spacing - spacing * column / spanCount;
                outRect.right = spacing * (column + 1) / spanCount;

                // Because the test uses position - 1, positions 0 through spanCount all get top
                // spacing.
                if (position - 1 < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Outer borders stay zero; with spacing 30 over 3 columns, columns 0, 1 and 2 get
                // left/right 0/20, 10/10 and 20/0.
                outRect.left = spacing * column / spanCount;
                outRect.right = spacing - spacing * (column + 1) / spanCount;

                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        } else {
            // Section rows get top spacing only when first and bottom spacing otherwise, plus full
            // spacing on both sides.
            if (position == 0) {
                outRect.top = spacing;
            } else {
                outRect.bottom = spacing;
            }
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }
}
