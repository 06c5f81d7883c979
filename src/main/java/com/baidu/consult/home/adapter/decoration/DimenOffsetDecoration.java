/*
 * Adds a gap from a dimension resource to the right of each RecyclerView item, and no gap on the
 * other sides.
 */
package com.baidu.consult.home.adapter.decoration;

import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.consult.core.util.ResourceUtils;

/**
 * 设置 RecyclerView 的间隔
 */
public class DimenOffsetDecoration extends RecyclerView.ItemDecoration {

    @DimenRes
    private int dimenRes;

    public DimenOffsetDecoration(@DimenRes int dimenRes) {
        this.dimenRes = dimenRes;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The resource is resolved again for each item through the view's own context, so only the
        // id is stored.
        outRect.set(0, 0, ResourceUtils.getDimenOffset(view.getContext(), dimenRes), 0);
    }

}
