/*
 * A container whose scrolling child (mDragView, found by the slideView attribute) can be pulled up
 * or down away from its resting top of 0. An optional header sits above the child, and an optional
 * background drawable fills the gap the pull opens. onInterceptTouchEvent decides whether a
 * vertical gesture belongs to the container, asking needInterceptTouchEvent, which subclasses
 * override to check the child's scroll edge. ViewDragHelper then moves the child. Each move
 * updates dragOffset, shifts the header and reports the offset and state to a SlideStateListener.
 * On release the child slides back to 0, animated through computeScroll.
 */
package com.baidu.common.widgets.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.baidu.common.widgets.ResourceIds;

public class DragLayout extends ViewGroup implements ViewTreeObserver.OnScrollChangedListener {

    
	/**
	 * onSlideStateChanged receives 1 when a move hides the header's bottom at or above the top
	 * edge, 0 when a move brings it back below, and 2 on release past updateDragHeight. The return
	 * values of both methods are ignored.
	 */
	public interface SlideStateListener{
		public boolean onSlideOffsetChanged(int offset);
		public boolean onSlideStateChanged(int state);
	}
	
    int screenHeight = 0;
    private final ViewDragHelper dragHelper;
    private View headerView;
    protected View mDragView;
    /**
     * The touch-down point recorded in onInterceptTouchEvent. MOVE events measure their deltas
     * from it.
     */
    float downX = 0;
    float downY = 0;
    /**
     * Set when a gesture is rejected (mostly horizontal, or begun outside the view). It lasts
     * until the next ACTION_DOWN and blocks both interception and capture.
     */
    private boolean dragDisabled;

    /**
     * 背景显示的高度
     */
    private int backgroundDisplayHeight = 0;
    
    /**
     * header 的高度，松手时拖动超过此高度回调状态 2
     */
    private int updateDragHeight = 0;

    /**
     * 处理拖动逻辑的View id
     */
    private int slideViewId = 0;

    /**
     * 被拖动view的高度
     */
    private int dragViewHeight = 0;
    
    /**
     * The drag view's last top as reported by the helper. onLayout puts the child back there, so a
     * relayout during a drag doesn't snap it to 0.
     */
    private int dragOffset = 0;
    /**
     * -1 means no state has been reported yet, so the first computed 0 or 1 always reaches the
     * listener.
     */
    private int dragState = -1;
    private SlideStateListener slideStateListener;
    /**
     * Set by requestLayout and never cleared in this class, so after any layout request onLayout
     * repositions the children on every pass.
     */
    private boolean needsLayout = false;
    private Drawable dragBackground;

    /**
     * The background's size, scaled so its width fills the view while keeping the drawable's
     * aspect ratio.
     */
    private int backgroundHeight;
    private int backgroundWidth;
    private float backgroundScale;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        int headerViewId = 0;
        int background = 0;
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.DragLayout);
        if (a != null) {
            headerViewId = a.getResourceId(ResourceIds.Styleable.DragLayout_headerView, 0);
            slideViewId = a.getResourceId(ResourceIds.Styleable.DragLayout_slideView, 0);
            background = a.getResourceId(ResourceIds.Styleable.DragLayout_dragBackground, 0);
            backgroundDisplayHeight = a.getDimensionPixelOffset(ResourceIds.Styleable.DragLayout_backgroundDisplayHeight, 0);
            updateDragHeight = a.getDimensionPixelOffset(ResourceIds.Styleable.DragLayout_updateDragHeight, 0);
            a.recycle();
        }

        // The header is inflated from the headerView attribute and added here in the constructor,
        // so it comes before any children added from XML.
        if (headerViewId > 0) {
            headerView = LayoutInflater.from(context).inflate(headerViewId, null);
            addView(headerView);
        }

        if(background != 0){
            dragBackground = getResources().getDrawable(background);
            // ViewGroups skip onDraw by default. Clearing this flag lets the background be drawn.
            setWillNotDraw(false);
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;

        // This must be set before the callback below is created, because the callback's maxTop and
        // minTop are computed from it at construction.
        screenHeight = dm.heightPixels;
        dragHelper = ViewDragHelper.create(this, 0.5f,
                new DragLayoutCallback());
        // Sets the minimum fling velocity to 400 dp per second, converted to pixels with the
        // display density.
        dragHelper.setMinVelocity(density * 400);
    }

    public void setDragableDrawable(final Drawable drawable){
        // The work is posted so that getWidth returns the laid-out width. A null drawable is
        // ignored and the old background stays. Example: a view 1080 wide and a drawable 540×300
        // give scale 2.0 and backgroundHeight 600.
        post(new Runnable() {
            @Override
            public void run() {
            	if(drawable != null){

                    dragBackground = drawable;
                    backgroundWidth = getWidth();
                    backgroundScale = (backgroundWidth * 1.0f / drawable.getIntrinsicWidth()) * 1.0f;
                    backgroundHeight = (int) (drawable.getIntrinsicHeight() * backgroundScale);

                    invalidate();
            	}
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (slideViewId > 0) {
            mDragView = findViewById(slideViewId);
        }
        // The scroll listener and the touch listener (which doesn't consume the event) both
        // trigger a redraw, so the background that follows mDragView's top stays current.
        mDragView.getViewTreeObserver().addOnScrollChangedListener(this);
        mDragView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	invalidate();
            	return false;
            }
        });
        
        if (mDragView == null) {
            throw new RuntimeException("SlideScrollableLayout must define the headerView and the scrollView");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // The header is measured with an unspecified height, so it takes its natural height. That
        // height then replaces the updateDragHeight attribute value.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);

        if (headerView != null) {
            headerView.measure(childWidthSpec, childHeightSpec);
            updateDragHeight = headerView.getMeasuredHeight();
        }
        // The drag view is forced to exactly the container's height.
        childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        mDragView.measure(childWidthSpec, childHeightSpec);
        dragViewHeight = mDragView.getMeasuredHeight();

        if(dragBackground != null){
            // Uses the width being measured, so the first pass already has the right height.
            backgroundWidth = width;
            backgroundScale = (backgroundWidth * 1.0f / dragBackground.getIntrinsicWidth()) * 1.0f;
            backgroundHeight = (int) (dragBackground.getIntrinsicHeight() * backgroundScale);
        }
        
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed || needsLayout) {
        	if(headerView != null){
        		// The header's bottom is always placed at 0. Example: with dragOffset 0 and a
        		// 200px header, the header spans -200 to 0, hidden just above the top. During a
        		// drag, onDragPositionChanged moves it with offsetTopAndBottom instead.
        		int offset = dragOffset - updateDragHeight;
                headerView.layout(0, offset, r - l, 0);
        	}
            mDragView.layout(0, dragOffset, r - l, dragOffset + dragViewHeight);
        }
    }

    @Override
    public void requestLayout() {
        needsLayout = true;
        super.requestLayout();
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setOnSlideStateChangedListener(SlideStateListener listener){
        this.slideStateListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        // On release or cancel, state 2 is reported if the child was pulled down at least
        // updateDragHeight. The child then slides back to 0 if it is displaced.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
            if(mDragView.getTop() >= updateDragHeight && slideStateListener != null){
                slideStateListener.onSlideStateChanged(2);
            }
        	if(mDragView.getTop()>0 || mDragView.getBottom()<getBottom())
            smoothSlideTo(0);

        }

        // Returning true keeps the rest of the gesture coming to this view once it has been
        // intercepted.
        dragHelper.processTouchEvent(ev);
        return true;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean interceptTap = false;
        final int action = MotionEventCompat.getActionMasked(ev);

        // Redraws on every event passed through here, so the background keeps up with the child.
        invalidate();

        // After a gesture is rejected, its remaining events skip drag handling until the next DOWN
        // clears dragDisabled.
        if (!isEnabled() || (dragDisabled && action != MotionEvent.ACTION_DOWN)) {
            dragHelper.cancel();

            return super.onInterceptTouchEvent(ev);
        }

        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }

        final float x = ev.getX();
        final float y = ev.getY();
        boolean interceptDrag = false;

        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            dragDisabled = false;
            downX = x;
            downY = y;
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            final float adx = Math.abs(x - downX);
            final int diffY = (int) (y - downY);
            final float ady = Math.abs(y - downY);
            final int slop = dragHelper.getTouchSlop();
            // 横向滑动交给父类处理
            if (adx > slop && ady < slop) {
                return super.onInterceptTouchEvent(ev);
            }
            // Example with a slop of 16: adx 40 and ady 20 are rejected as horizontal. adx 10 and
            // ady 30 go on to the subclass check, provided the touch went down inside the view.
            if ((ady > slop && adx > ady) || !isInside((int) downX, (int) downY)) {
                dragHelper.cancel();
                dragDisabled = true;
                return false;
            }
            // The base version always returns true. Subclasses return false while the child can
            // still scroll in the drag direction.
            interceptDrag = needInterceptTouchEvent(mDragView, diffY, ev);
            if (!interceptDrag) {
                return false;
            }
            break;
        }
        }

        // On DOWN, interceptDrag is false, so only the helper's own check can cause interception.
        if (dragHelper.shouldInterceptTouchEvent(ev) || interceptDrag) {
            interceptTap = true;
        }
        return interceptTap;
    }

    protected boolean needInterceptTouchEvent(View mDragView, int diffY, MotionEvent ev) {
        return true;
    }

    private boolean isInside(int x, int y) {
        // Coordinates are local to this view. A y of exactly 0 counts as outside, while x of 0 and
        // y at the full height count as inside.
        return x >= 0 && x <= getWidth() && y <= getHeight() && y > 0;
    }

    boolean smoothSlideTo(int top) {
        // The current left is kept, so only the vertical position animates.
        // postInvalidateOnAnimation starts the computeScroll calls that advance the slide.
        if (dragHelper.smoothSlideViewTo(mDragView, mDragView.getLeft(), top)) {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }

    @Override
    public void onScrollChanged() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dragBackground != null) {
            canvas.save();
            // The background's bottom moves with the child, and the clip stops drawing below it.
            int bottom = getBackgroundBottom() + mDragView.getTop();
            int left = 0;
            int right = getWidth();
            canvas.clipRect(left, 0, right, bottom);
            int visibleHeight = bottom;
            // Example: bottom 900 and backgroundHeight 600 give top 300. Since 900 > 600, the
            // bounds widen by 150 on each side and top becomes 0, so the image covers 0 to 900.
            // With bottom 400, top is -200 and only the lower part of the image shows.
            int top = visibleHeight - backgroundHeight;
            // 可见区域比背景高时，按比例放大背景宽度
            if (visibleHeight > backgroundHeight) {
                left -= top / 2;
                right += top / 2;
                top = 0;
            }
            dragBackground.setBounds(left, top, right, bottom);
            dragBackground.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Hook for subclasses. The base returns the fixed backgroundDisplayHeight attribute.
     */
    protected int getBackgroundBottom() {
        return backgroundDisplayHeight;
    }

    /**
     * top arrives as the drag view's new top. When there is a header, it is replaced by the
     * header's new bottom, and that value drives both the state checks and onSlideOffsetChanged.
     * Without a header, oldHeaderBottom is 0.
     */
    private void onDragPositionChanged(int top, int dy) {
        int newState = 0;
        dragOffset = top;
        int oldHeaderBottom;
        if (headerView != null) {
            oldHeaderBottom = headerView.getTop() + updateDragHeight;
            headerView.offsetTopAndBottom(dy);
            top = headerView.getTop() + updateDragHeight;
        } else {
            oldHeaderBottom = 0;
        }
        int state = dragState;
        // Example: the header bottom at 10 moving by dy -20 reaches -10, which gives 1. Moving
        // back by +20 reaches 10, where neither branch matches and 0 results. A move with dy of 0
        // keeps the old state.
        if (oldHeaderBottom >= 0 && top <= 0 && dy != 0) {
            newState = 1;
        } else if (oldHeaderBottom > 0 || top < 0 || dy == 0) {
            newState = state;
        }
        if (slideStateListener != null) {
            if (newState != dragState) {
                dragState = newState;
                slideStateListener.onSlideStateChanged(dragState);
            }
            slideStateListener.onSlideOffsetChanged(top);
        }
    }

    private class DragLayoutCallback extends ViewDragHelper.Callback {
        /**
         * The limits are computed when the constructor creates the callback, so the child can move
         * at most half the display height either way.
         */
        int maxTop = screenHeight / 2;
        int minTop = -screenHeight / 2;

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            return !dragDisabled;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // Whichever child the touch landed on, such as the header, the drag view is the one
            // captured.
            if (capturedChild != mDragView) {
                dragHelper.captureChildView(mDragView, activePointerId);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onDragPositionChanged(top, dy);
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero vertical range lets the helper treat vertical moves as drags.
            return getMeasuredHeight();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Subtracting half of dy makes the child follow half the finger's movement. Example:
            // old top 80 and dy 20 propose 100, which becomes 90. The result is then clamped to
            // the range minTop to maxTop.
            return Math.max(Math.min(top - dy / 2, maxTop), minTop);
        }
    }
}
