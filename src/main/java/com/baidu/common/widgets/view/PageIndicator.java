/*
 * Draws a horizontally centred row of page dots, one per page, and paints a focus dot over the
 * current page. Colours and radii come from XML attributes in the two-argument constructor, and
 * setPageCount and setCurrentPage supply the count and position. onDraw spaces dot centres five
 * normal radii apart. onMeasure uses the same spacing, so a wrap_content view fits the row plus
 * padding, and its height fits the focus dot.
 */
package com.baidu.common.widgets.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.common.widgets.ResourceIds;

public class PageIndicator extends View {

    /**
     * Zero makes onDraw draw nothing; the count also scales the wrap width in measureWidth.
     */
    private int pageCount;
    /**
     * Zero-based index of the focus dot from the left. onDraw uses it unclamped, so values outside
     * 0 to pageCount - 1 put that dot outside the row.
     */
    private int currentPage;

    private float circleRadius;

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint focusedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float focusedRadius;

    /**
     * Only the two-argument constructor reads attributes. Views made with the other two keep zero
     * radii and the default Paint colour.
     */
    public PageIndicator(Context context) {
        super(context);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview no attributes are read, so both radii stay zero.
        if (!isInEditMode()) {
            Resources resources = getResources();
            float defaultRadius = resources.getDimension(ResourceIds.Dimen.default_indicator_radius);

            TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.PageIndicator);
            normalPaint.setStyle(Paint.Style.FILL);
            normalPaint.setColor(array.getColor(ResourceIds.Styleable.PageIndicator_normalColor, 0xffc8c8c8));
            focusedPaint.setStyle(Paint.Style.FILL);
            focusedPaint.setColor(array.getColor(ResourceIds.Styleable.PageIndicator_focusedColor, 0xffffffff));
            circleRadius = array.getDimension(ResourceIds.Styleable.PageIndicator_circleRadius, defaultRadius);
            // Without this attribute the focus dot matches circleRadius, so only its colour marks
            // the current page.
            focusedRadius = array.getDimension(ResourceIds.Styleable.PageIndicator_focusedRadius, circleRadius);
            array.recycle();

        }
    }

    public PageIndicator(Context context,
                         AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置要显示的页数
     * @param pageCount
     */
    public void setPageCount(int pageCount) {
        // Nothing is redrawn here; the new count appears on the next draw, such as the one
        // setCurrentPage triggers.
        this.pageCount = pageCount;
    }

    /**
     * 跳转到指定的某页
     * @param page 目标页
     */
    public void setCurrentPage(int page) {
        currentPage = page;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (pageCount == 0) {
            return;
        }
        final int width = getWidth();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        // Centre-to-centre spacing of 2.5 diameters, which is 5r.
        final float offset = 2.5f * circleRadius * 2;
        float cy = paddingTop + focusedRadius;
        // Centre of the first dot, placing the row's midpoint at the middle of the padded width.
        // For example, with width 100, no padding, r 4 and 3 pages: offset is 20 and left = 4 + 50
        // - (60 - 4) / 2 = 26. The centres are then 26, 46 and 66, and the row spans 22 to 70
        // around 46.
        float left = paddingLeft + circleRadius + ((width - paddingLeft - paddingRight) / 2.f
                - (pageCount * offset - circleRadius) / 2.f);
        float radius = circleRadius;
        for (int i = 0; i < pageCount; i++) {
            float cx = left + i * offset;
            // A fully transparent normal colour skips drawing the normal dots.
            if (normalPaint.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, radius, normalPaint);
            }
        }
        // Drawn last so it covers the normal dot at the same centre.
        float cx = left + currentPage * offset;
        canvas.drawCircle(cx, cy, focusedRadius, focusedPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int widthMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        if (MeasureSpec.EXACTLY != widthMode) {
            int measuredWidth;
            // Wrap width follows onDraw's layout, 5r per page minus r, e.g. 3 pages at radius 4:
            // 60 - 4 + 1 = 57 plus padding. The +1 offsets truncation by the int cast.
            measuredWidth = (int) (getPaddingLeft() + getPaddingRight()
                    + pageCount * 5 * circleRadius
                    - circleRadius + 1);

            if (widthMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                widthSize = Math.min(measuredWidth, widthSize);
            } else {
                widthSize = measuredWidth;
            }
        }
        return widthSize;
    }

    private int measureHeight(int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (MeasureSpec.EXACTLY != heightMode) {
            int measuredHeight;
            // Focus dot diameter plus vertical padding, with +1 against the int cast's truncation.
            // Radius 5 with padding 2 top and bottom gives 15.
            measuredHeight = (int) (2 * focusedRadius
                    + getPaddingTop() + getPaddingBottom()
                    + 1);

            if (heightMode == MeasureSpec.AT_MOST) {
                heightSize = Math.min(measuredHeight, heightSize);
            } else {
                heightSize = measuredHeight;
            }
        }
        return heightSize;
    }
}
