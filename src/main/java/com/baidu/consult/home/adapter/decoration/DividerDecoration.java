/*
 * Draws thin lines in one colour between the cells of a grid RecyclerView. getItemOffsets reserves
 * a strip of dividerSize pixels at the right and bottom of each item. onDraw paints into those
 * strips beneath the items: one pass draws a full-width horizontal line under every child, and the
 * other draws a full-height vertical line to the right of every child. Both passes reuse the
 * single drawable and move its bounds before each draw.
 */
package com.baidu.consult.home.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.common.helper.AppEnvironment;
import com.baidu.consult.core.util.ResourceUtils;
import com.baidu.consult.home.ResourceIds;

/**
 * 画首页 Grid RecyclerView 的分割线
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private Drawable drawable;
    private int dividerSize;

    public DividerDecoration(Context context) {
        this.context = context;
        drawable = new ColorDrawable(ResourceUtils.getColor(context, ResourceIds.color.general_color_102));
        // Half a density-independent pixel, converted to pixels. The same value sizes both the
        // reserved gap and the drawn line, so the two line up.
        dividerSize = AppEnvironment.dpToPx(0.5f);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int offsetLeft = parent.getPaddingLeft();
        final int offsetRight = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts at the child's bottom edge plus its bottom margin and its current
            // vertical translation, so it follows items while they animate.
            final int offsetTop = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            final int offsetBottom = offsetTop + dividerSize;
            drawable.setBounds(offsetLeft, offsetTop, offsetRight, offsetBottom);
            drawable.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int offsetTop = parent.getPaddingTop();
        final int offsetBottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors the vertical pass on the x axis: the line sits just past the child's right
            // edge, its right margin and its horizontal translation.
            final int offsetLeft = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            final int offsetRight = offsetLeft + dividerSize;
            drawable.setBounds(offsetLeft, offsetTop, offsetRight, offsetBottom);
            drawable.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, dividerSize, dividerSize);
    }

}
