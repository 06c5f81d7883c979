/*
 * Draws a row of filled circles, one per page, with the selected page in a different color.
 * setData supplies the count, colors and sizes and triggers a remeasure, while setSelected clamps
 * the index and only redraws. The view sizes itself from that data alone.
 */
package com.baidu.iknow.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BannerCardIndicator extends View {
    private Paint paint;

    private int    selectedColor;
    private int    normalColor;
    private float  pointSize;
    private float  spacing;
    private int    pageCount;
    private int    selectedIndex;

    public BannerCardIndicator(Context context) {
        super(context);
        initPaint();
    }

    public BannerCardIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 3 pages, pointSize 10, spacing 5 and no padding, the view is 3*10 + 2*5 = 40 wide
        // and 10 high.
        int width = (int)(pageCount * pointSize + (pageCount - 1) * spacing + getPaddingLeft() + getPaddingRight());
        int height = (int)(pointSize + getPaddingTop() + getPaddingBottom());

        // Passes EXACTLY specs built from the data and ignores the parent's specs, so the parent's
        // limits never change the size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setData(int pageCount, int selectedIndex, int normalColor, int selectedColor, float spacing,
            float pointSize) {
        this.pageCount = pageCount;
        // Runs after pageCount is assigned, so the clamp uses the new count.
        setSelected(selectedIndex);
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.spacing = spacing;
        this.pointSize = pointSize;

        requestLayout();
    }

    /**
     * Clamps into the range 0 to pageCount-1. For example, index 5 with 3 pages becomes 2, and -1
     * becomes 0. With 0 pages, the upper clamp gives -1 and the lower clamp then makes it 0.
     */
    public void setSelected(int index) {
        selectedIndex = index;
        if (selectedIndex >= pageCount) {
            selectedIndex = pageCount - 1;
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int l = getPaddingLeft();
        int t = getPaddingTop();

        canvas.save();
        // Clips and translates so that circles are drawn in content coordinates offset by the
        // padding.
        canvas.clipRect(l, t, l + getWidth(), t + getHeight());
        canvas.translate(l, t);

        for (int i = 0; i < pageCount; i++) {
            // Dot i is centered at pointSize/2 + i*(pointSize+spacing); with pointSize 10 and
            // spacing 5, the centers are 5, 20 and 35.
            float centerX = pointSize / 2 + i * pointSize + i * spacing;
            float centerY = pointSize / 2;

            paint.setColor(normalColor);
            if (selectedIndex == i) {
                paint.setColor(selectedColor);
            }
            canvas.drawCircle(centerX, centerY, pointSize / 2, paint);
        }

        canvas.restore();
    }

}
