/*
 * Sets gap sizes around RecyclerView grid cells. The constructor's spanCount field is used as the
 * gap size in pixels, while the column count is read from the GridLayoutManager on each call.
 * CategoryItem rows get full side gaps and one vertical gap, and other cells share the gaps
 * between columns.
 */
package com.baidu.consult.video.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.video.adapter.item.CategoryItem;

/**
 * 为 GridLayoutManager 添加具体的 ItemDecoration
 * 已经根据 CategoryItem 做过处理
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount) {
        this(spanCount, true);
    }

    public GridSpacingItemDecoration(int spanCount, boolean includeEdge) {
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int type = parent.getAdapter().getItemViewType(position);
        GridLayoutManager manager = ((GridLayoutManager) parent.getLayoutManager());
        GridLayoutManager.SpanSizeLookup spanLookup = manager.getSpanSizeLookup();
        int spanCount = manager.getSpanCount();
        if (type != ItemRegistry.getItemType(CategoryItem.class)) {
            int column = spanLookup.getSpanIndex(position, spanCount);
            if (includeEdge) {
                // With gap 30 and 3 columns, column 0 gets left 30 and right 10, column 1 left 20
                // and right 20, and column 2 left 10 and right 30, so every edge gap and inner gap
                // totals 30.
                rect.left = this.spanCount - column * this.spanCount / spanCount;
                rect.right = (column + 1) * this.spanCount / spanCount;

                // With 3 columns, positions 0 to 3 get a top gap.
                if (position-1 < spanCount) {
                    rect.top = this.spanCount;
                }
                rect.bottom = this.spanCount;

            } else {
                // With gap 30 and 3 columns the left/right pairs are 0/20, 10/10 and 20/0, so only
                // inner gaps appear.
                rect.left = column * this.spanCount / spanCount;
                rect.right = this.spanCount - (column + 1) * this.spanCount / spanCount;
                if (position >= spanCount) {
                    rect.top = this.spanCount;
                }
            }
        } else {
            if (position == 0) { // 第一条数据只有上间距
                rect.top = this.spanCount;
            } else { // Section 只有下间距
                rect.bottom = this.spanCount;
            }
            rect.left = this.spanCount;
            rect.right = this.spanCount;
        }
    }
}
