// Stand-in for the wallet/pay SDK's FlowLayout: lays its children out in rows of a set number.
package com.baidu.wallet.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {
    private int perRow = 1;
    private int childHeight;
    private int hSpacing;
    private int vSpacing;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalChildNum(int n) {
        perRow = Math.max(1, n);
    }

    public void setChildViewHeight(int h) {
        childHeight = h;
    }

    public void setHorizontalSpacing(int s) {
        hSpacing = s;
    }

    public void setVerticalSpacing(int s) {
        vSpacing = s;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellW = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - hSpacing * (perRow - 1)) / perRow);
        int cellH = childHeight;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.measure(MeasureSpec.makeMeasureSpec(cellW, MeasureSpec.EXACTLY),
                    cellH > 0 ? MeasureSpec.makeMeasureSpec(cellH, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            cellH = Math.max(cellH, c.getMeasuredHeight());
        }
        int rows = (getChildCount() + perRow - 1) / perRow;
        int height = getPaddingTop() + getPaddingBottom() + rows * cellH + Math.max(0, rows - 1) * vSpacing;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            int row = i / perRow;
            int col = i % perRow;
            int x = getPaddingLeft() + col * (c.getMeasuredWidth() + hSpacing);
            int y = getPaddingTop() + row * (c.getMeasuredHeight() + vSpacing);
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
        }
    }
}
