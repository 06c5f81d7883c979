/*
 * Draws a solid strip after each visible RecyclerView child, either below it or to its right, and
 * reserves the same amount of space through item offsets. The default is a 0.5dp strip in
 * general_color_102. onDraw chooses vertical or horizontal drawing from the orientation fixed in
 * the constructor. getItemOffsets uses the same orientation and dividerSize, so each strip fills
 * exactly the gap it reserved.
 */
package com.baidu.consult.core.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.common.helper.AppEnvironment;
import com.baidu.consult.core.R;
import com.baidu.consult.core.util.ResourceUtils;

public class ListDivider extends RecyclerView.ItemDecoration {
    private Context context;
    /**
     * Replaced as a whole by setDividerColor. Its bounds are reset for every child before it is
     * drawn.
     */
    private Drawable divider;
    private int dividerSize;
    private int orientation;

    public ListDivider(Context context) {
        this(context, LinearLayoutManager.VERTICAL);
    }

    public ListDivider(Context context, int orientation) {
        this.context = context;
        divider = new ColorDrawable(ResourceUtils.getColor(context, R.color.general_color_102));
        dividerSize = AppEnvironment.dpToPx(0.5f);
        this.orientation = orientation;
    }

    /**
     * New draws use the new size at once, but the reserved offsets change only after items are
     * laid out again. Until then, the strip and the gap can differ in size.
     */
    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    public void setDividerColor(@ColorRes int color) {
        divider = new ColorDrawable(ResourceUtils.getColor(context, color));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * The strip spans the parent's padded width and starts below the child's bottom margin. Adding
     * the rounded translation keeps it with a child that is animating. For example, bottom 200,
     * bottomMargin 4 and translationY 1.6 give top 206 and bottom 206 + dividerSize.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Each visible child gets a strip, including the last one.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            int bottom = top + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * This mirrors drawVertical on the other axis. The strip spans the padded height and starts
     * after the child's right margin plus its rounded X translation.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            int right = left + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }
}
