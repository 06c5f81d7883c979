/*
 * Draws 0.5dp lines in one color below and to the right of each visible RecyclerView child, and
 * reserves that much space after each item. onDraw paints the horizontal lines first, then the
 * vertical ones. getItemOffsets makes room for the lines, so they fall in the gaps between items
 * instead of over them.
 */
package com.baidu.consult.usercenter.decoration;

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
import com.baidu.consult.usercenter.R2;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private Context context;
    /**
     * Line thickness in pixels, used both for the drawn bounds and for the reserved offsets.
     */
    private int dividerSize;

    public DividerItemDecoration(Context context) {
        this.context = context;
        int dividerColor = ResourceUtils.getColor(context, R2.color.general_color_102);
        divider = new ColorDrawable(dividerColor);
        dividerSize = AppEnvironment.dpToPx(0.5f);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }

    /**
     * Draws a line across the padded width under each child, just past its bottom margin; adding
     * the rounded translation makes the lines follow children while they animate.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Draws a line over the parent's padded height to the right of each child, so in a grid it
     * spans the whole list height rather than only the child's row.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            final int right = left + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves dividerSize at the right and bottom of every item, and none at the left or top.
        outRect.set(0, 0, dividerSize, dividerSize);
    }
}
