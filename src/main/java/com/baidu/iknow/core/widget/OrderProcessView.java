/*
 * Draws a step-progress bar: a white rounded track with evenly spaced white circles, one Adapter
 * item view centred on each circle, and a coloured fill bar that grows along the track. onLayout
 * rebuilds every item view from the adapter, records each item's dot rectangle, sizes the track
 * and calls setProgress. setProgress reveals the dots already passed and starts a Scroller that
 * moves the fill from the adapter's target width to its current width. computeScroll copies the
 * scroller position into filledWidth for onDraw and pops dots in with a bounce as the fill reaches
 * them. When the animation ends, it stores the applied progress and passes the active view to the
 * adapter.
 */
package com.baidu.iknow.core.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Scroller;

import com.baidu.consult.core.R;

import java.util.ArrayList;

/**
 * Children belong to the layout pass: they are removed and recreated from the adapter on every
 * onLayout, so state set on them elsewhere does not survive a relayout.
 */
public class OrderProcessView extends ViewGroup {

    private Paint paint;
    private Adapter adapter;

    /**
     * Set by setAdapter and cleared by the next onLayout, which then resets progress and
     * filledWidth. While it is false, requestLayout calls are dropped.
     */
    private boolean needsRelayout;
    /**
     * Horizontal distance between dot centres, width/(count+1), so the dots leave an equal gap at
     * both ends.
     */
    private int dotSpacing;
    private float progress;    // last applied progress fraction (0..1)
    private float filledWidth; // filled width, transition area.
    /**
     * Diameter of the white circle drawn under each dot: twice the ds14 dimension.
     */
    private float circleSize;
    /**
     * Height of the coloured fill bar, taken from the ds4 dimension.
     */
    private float dotPadding;
    /**
     * Inset of the fill bar on each side, equal to its vertical gap inside the track, so the fill
     * stays centred.
     */
    private float horizontalPadding;
    /**
     * Exact measure specs saved in onMeasure and reused to measure the children created during
     * onLayout.
     */
    private int widthSpec;
    private int heightSpec;
    /**
     * Animates a pixel width that computeScroll reads back into filledWidth; it never scrolls
     * content.
     */
    private Scroller scroller;

    /**
     * Supplies the steps: one item view per position, the dot and active views inside each item,
     * and the current and target progress as fractions of the track width.
     */
    public static abstract class Adapter {

        /**
         * Back-reference set by setAdapter.
         */
        private OrderProcessView owner;

        public abstract int getCount();

        /**
         * Called for each position on every layout pass; the returned view is added as the child
         * at that index.
         */
        public abstract View createItemView(int position, ViewGroup container);

        public abstract View getActiveView(View itemView);

        public abstract float getProgress();

        public abstract float getTargetProgress();

        /**
         * Must return a descendant of itemView, as offsetDescendantRectToMyCoords requires. Its
         * drawing rect gives the dot's position in this view.
         */
        public abstract View getDotView(View itemView);

        public abstract void applyActive(View activeView);
    }

    private RectF trackRect = new RectF();
    private RectF fillRect = new RectF();

    private float trackTop;
    private float trackWidth;

    private int activeColor;

    /**
     * Parallel lists: index i holds child i's dot bounds in this view's coordinates and its dot
     * view.
     */
    private ArrayList<Rect> dotRects = new ArrayList<Rect>();
    private ArrayList<View> dotViews = new ArrayList<View>();

    // current active view
    private View activeView;

    public OrderProcessView(Context context) {
        super(context);
        init();
    }

    public OrderProcessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public OrderProcessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        scroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
        // A ViewGroup skips onDraw unless this is cleared.
        setWillNotDraw(false);
        activeColor = getResources().getColor(R.color.ik_common_yellow);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Both specs are forced to EXACTLY at the offered size, so this view fills whatever space
        // the parent offers, even with wrap_content.
        widthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (adapter != null) {
            // After setAdapter, the previous fill is forgotten so the bar animates from the new
            // adapter's values.
            if (needsRelayout) {
                needsRelayout = false;
                progress = 0;
                filledWidth = 0;
            }

            // The in-layout add and remove calls rebuild children without requesting another
            // layout.
            removeAllViewsInLayout();

            dotRects.clear();
            dotViews.clear();
            int count = adapter.getCount();
            int right = getWidth();
            // Example: width 600 with 3 items gives spacing 150 and centres at 150, 300 and 450.
            // With 0 items, no children are created.
            dotSpacing = right / (count + 1);
            int x = dotSpacing;

            for (int i = 0; i < count ; i++) {
                View child = adapter.createItemView(i, this);
                View dotView = adapter.getDotView(child);
                // Dots start hidden; setProgress or computeScroll reveals them once the fill
                // reaches them.
                dotView.setVisibility(View.INVISIBLE);

                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                addViewInLayout(child, i, lp);
                measureChild(child, widthSpec, heightSpec);
                // Centres the child horizontally on x and pins it to the top edge.
                child.layout(x - child.getMeasuredWidth() / 2, 0,
                        x + child.getMeasuredWidth() / 2, child.getMeasuredHeight());
                // calculate the rect in this view's coordinates.
                Rect dotRect = new Rect();
                // get dot rect on dotView.
                dotView.getDrawingRect(dotRect);
                // Runs after child.layout so the mapped rect reflects the child's new position.
                offsetDescendantRectToMyCoords(dotView, dotRect);
                dotRects.add(dotRect);
                dotViews.add(dotView);
                x += dotSpacing;
            }

            Resources res = getContext().getResources();
            float circleHeight = res.getDimensionPixelSize(R.dimen.ds14);
            circleSize = circleHeight * 2;
            // The track is circleHeight tall and starts at circleHeight/2, so its centre is at
            // circleHeight, the same y as the circle centres drawn in onDraw.
            trackRect.set(0, circleHeight / 2, right, circleHeight / 2 + circleHeight);

            dotPadding = res.getDimensionPixelSize(R.dimen.ds4);

            // calculate the horizontal padding of the fill rect.
            horizontalPadding = (circleHeight - dotPadding) / 2;
            // calculate the top padding of the fill rect.
            trackTop = trackRect.top + horizontalPadding;
            // Example: ds14 = 14px and ds4 = 4px give horizontalPadding 5, a fill bar from y 12 to
            // 16 centred at 14, and a track width of the view width minus 10.
            trackWidth = right - horizontalPadding * 2;
            float target = adapter.getProgress();
            // The target fraction sets where the fill animation starts; the adapter's current
            // progress sets where it ends.
            setProgress(adapter.getTargetProgress(), target);
        }
    }

    /**
     * Only percent is clamped to 0..1. For example, percent 1.3 animates the fill to the full
     * trackWidth.
     */
    private void setProgress(float targetProgress, float percent) {
        if (adapter == null) {
            return;
        }
        float p = percent;
        if (p < 0) {
            p = 0;
        } else if (p > 1) {
            p = 1;
        }

        float targetWidth = trackWidth * targetProgress;

        // show the dot if the start width reaches the left side of the dot rect.
        for (int i = 0; i < dotRects.size(); ++i) {
            // Dots are scanned left to right, the order onLayout adds them, and the scan stops at
            // the first dot the start width does not reach. The last dot reached supplies
            // activeView.
            if (targetWidth >= dotRects.get(i).left) {
                View dotView = dotViews.get(i);
                dotView.setVisibility(View.VISIBLE);
                activeView = adapter.getActiveView(getChildAt(i));
            } else {
                break;
            }
        }

        // progress holds the fraction the last animation finished at, so relayouts with an
        // unchanged adapter progress do not restart the animation.
        if (progress != p) {
            scroller.forceFinished(true);
            float actualWidth = trackWidth * p;
            // Runs for 800 ms. Example: trackWidth 580, target 0.25 and p 0.75 move the fill from
            // 145 to 435 px.
            scroller.startScroll((int) targetWidth, 0, (int) (actualWidth - targetWidth), 0,
                    800);
            invalidate();
        }
    }

    /**
     * The framework calls this while drawing. The invalidate calls below keep it running each
     * frame until the scroller finishes.
     */
    @Override
    public void computeScroll() {
        if (adapter == null) {
            return;
        }


        if (scroller.computeScrollOffset()) {
            filledWidth = scroller.getCurrX();

            int size = dotRects.size();

            for (int i = 0; i < size; ++i) {
                // fillRect still holds the previous frame's fill, so a dot is revealed one frame
                // after the fill passes its left edge.
                if (dotRects.get(i).left <= fillRect.right) {
                    View dotView = dotViews.get(i);

                    if (dotView.getVisibility() != View.VISIBLE) {
                        dotView.setVisibility(View.VISIBLE);
                        // Scales the dot up from zero around its centre with a 500 ms bounce and
                        // keeps the final scale.
                        Animation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                                dotView.getWidth() / 2, dotView.getHeight() / 2);
                        animation.setDuration(500);
                        animation.setFillAfter(true);
                        animation.setInterpolator(new BounceInterpolator());
                        dotView.startAnimation(animation);
                        activeView = adapter.getActiveView(getChildAt(i));
                    }

                }
            }

            invalidate();
        } else {

            // Records the fraction now shown so setProgress does not restart the animation for the
            // same value.
            progress = adapter.getProgress();

            int size = dotRects.size();
            for (int i = 0; i < size; ++i) {
                // Reveals reached dots without animation, for example after a relayout recreated
                // them hidden.
                if (dotRects.get(i).left <= fillRect.right) {
                    View dotView = dotViews.get(i);

                    if (dotView.getVisibility() != View.VISIBLE) {
                        dotView.setVisibility(View.VISIBLE);
                        activeView = adapter.getActiveView(getChildAt(i));
                    }
                }
            }

            // Runs on every draw once the scroller is idle, passing the last reached item's active
            // view to the adapter.
            if (activeView != null) {
                adapter.applyActive(activeView);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        // The white circles and track are drawn first so the coloured fill sits on top of them.
        paint.setColor(Color.WHITE);
        int x = dotSpacing;
        int count = adapter.getCount();
        for (int i = 0; i < count; ++i) {
            canvas.drawCircle(x, circleSize / 2, circleSize / 2, paint);
            x += dotSpacing;
        }

        canvas.drawRoundRect(trackRect, trackRect.height() / 2,
                trackRect.height() / 2, paint);
        paint.setColor(activeColor);

        // The fill starts horizontalPadding in from the left edge and extends right by
        // filledWidth.
        fillRect.set(horizontalPadding, trackTop,
                horizontalPadding + filledWidth, trackTop + dotPadding);
        canvas.drawRoundRect(fillRect, fillRect.height() / 2, fillRect.height() / 2, paint);
    }

    public void setAdapter(Adapter adapter) {
        // Passing a different instance, or null, marks the view for a rebuild and resets the fill
        // on the next layout.
        if (adapter != this.adapter
                || (this.adapter != null && this.adapter.getCount() != adapter.getCount())) {
            this.adapter = adapter;
            if (this.adapter != null) {
                this.adapter.owner = this;
            }
            needsRelayout = true;
            requestLayout();
        }
    }

    @Override
    public void requestLayout() {
        // Layout requests pass through only while a rebuild is pending. Otherwise, requests from
        // children or from other callers are dropped, and the view is laid out again only when its
        // parent lays it out.
        if (needsRelayout) {
            super.requestLayout();
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }
}
