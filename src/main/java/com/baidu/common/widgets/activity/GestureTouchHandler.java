package com.baidu.common.widgets.activity;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.common.widgets.gesture.FlingListener;
import com.baidu.common.widgets.gesture.MotionUtils;
import com.baidu.common.widgets.gesture.MoveListener;
import com.baidu.common.widgets.gesture.ScaleListener;
import com.baidu.common.widgets.gesture.TransformListener;
import com.baidu.common.widgets.gesture.TwoFingerTracker;

/**
 * 图形动态控制
 * <p>
 * Handles touch events to provide scrolling, panning and pinch-to-zoom capability.
 */
public class GestureTouchHandler implements View.OnTouchListener {

    /**
     * imagePosition is the image's centre in view coordinates. The bounds below limit that centre,
     * not the image edges.
     */
    private final PointF currentPoint = new PointF(); // 当前滑动的点
    private final PointF downPoint = new PointF(); // 手指按下的点
    private final PointF imagePosition = new PointF(); // 图形的当前位置
    private final PointF midPoint = new PointF(); // 两指按下的中点
    private final TwoFingerTracker pinchStart = new TwoFingerTracker();
    private final TwoFingerTracker pinchCurrent = new TwoFingerTracker();
    private float startSpread; // 两指之间的伸展距离
    private boolean touchDown = false; // 手指按下的状态

    private FlingListener scrollListener;
    private PanAnimation moveAnimation;
    private FlingAnimation flingAnimation;
    private ZoomAnimation scaleAnimation;
    private GestureDetector tapDetector;
    private GestureDetector panDetector;
    private ImageTransformListener transformListener;
    private View.OnClickListener clickListener;
    private GestureImageView imageView; // 图形
    private int viewWidth; // 手势view的宽度
    private int viewHeight; // 手势view的高度
    private int imageWidth; // 图形的宽度
    private int imageHeight; // 图形的高度
    private boolean scaleAnimating = false; // 缩放动画的状态
    /**
     * baseScale is the scale when the current pinch began; targetScale is the last applied scale.
     * onTouchRelease copies targetScale into baseScale.
     */
    private float baseScale = 1f; // 手势缩放的比例
    private float targetScale = 1f; // 内容缩放的比例
    private int minX = 0; // 移动的左边界
    private int minY = 0; // 移动的上边界
    private int maxX = 0; // 移动的右边界
    private int maxY = 0; // 移动的下边界
    private float maxScale = 5; // 图形缩放的最大值
    private float minScale = 0.25f; // 图形缩放的最小值
    private float centerX = 0; // 图形的中心点位置
    private float centerY = 0;
    private float initialScale = 0; // 初始缩放比例
    private boolean canScrollX = false; // 图形是否可横向移动
    private boolean canScrollY = false; // 图像是否可竖向移动
    private boolean pinching = false; // 是否正在双指缩放
    private boolean idle = true; // 图形是否处于静止

    public GestureTouchHandler(GestureImageView imageView, int viewWidth, int viewHeight) {
        this.imageView = imageView;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        // An image that cannot scroll on an axis is held at this view centre on that axis.
        centerX = viewWidth / 2.0f; // 设置中心点位置
        centerY = viewHeight / 2.0f;
        imageWidth = imageView.getImageWidth(); // 图形的宽度
        imageHeight = imageView.getImageHeight(); // 图形的高度
        initialScale = imageView.getScale(); // 初始缩放比例
        targetScale = initialScale;
        baseScale = initialScale;
        maxX = viewWidth; // 右边界范围
        maxY = viewHeight; // 下边界范围
        minX = 0; // 左边界范围
        minY = 0; // 上边界范围
        imagePosition.x = imageView.getImageX(); // 图形X坐标值
        imagePosition.y = imageView.getImageY(); // 图形Y坐标值

        // Setup animation objects
        scrollListener = new FlingListener(); // 滑动动画监听
        flingAnimation = new FlingAnimation(); // 动画控制
        scaleAnimation = new ZoomAnimation();
        moveAnimation = new PanAnimation(); // 移动动画效果

        // 滑动动画监听进行绘制
        flingAnimation.setListener(new TransformListener() {
            @Override
            public void onGestureUpdate(float dx, float dy) {
                idle = false;
                // Fling steps continue from the last touch point. moveBy treats downPoint as the
                // previous point, so the image moves by exactly dx, dy.
                moveBy(currentPoint.x + dx, currentPoint.y + dy);
            }

            @Override
            public void onGestureBegin() {
                idle = true;
            }
        });

        // 手势缩放距离动画监听进行绘制
        scaleAnimation.setZoom(1.0f);
        scaleAnimation.setListener(new ScaleListener() {

            @Override
            public void onScaleUpdate(float scale, float focusX, float focusY) {
                idle = false;
                // Animated scales outside minScale..maxScale are dropped rather than clamped.
                if (scale <= maxScale && scale >= minScale) {
                    zoomTo(scale, focusX, focusY);
                }
            }

            @Override
            public void onScaleBegin() {
                // The zoom animation is over at this point, so touch handling resumes and the
                // image settles through onTouchRelease.
                idle = true;
                scaleAnimating = false;
                onTouchRelease();
            }
        });

        // 移动动画监听进行绘制
        moveAnimation.setListener(new MoveListener() {

            @Override
            public void onMove(float x, float y) {
                imageView.setPosition(x, y);
                imageView.redraw();
            }

        });

        // 创建手指按下快速释放的监听事件
        tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap is forwarded only when no zoom animation runs. A double tap is
                // consumed without any action.
                if (!scaleAnimating && clickListener != null) {
                    clickListener.onClick(imageView);
                    return true;
                }
                return false;
            }
        });

        panDetector = new GestureDetector(imageView.getContext(), scrollListener);
        transformListener = imageView.getGestureImageViewListener();
        // Computes the initial scroll flags and limits from the starting scale.
        updateBounds();
    }

    private void startFling() {
        flingAnimation.setVelocityX(scrollListener.getVelocityX());
        flingAnimation.setVelocityY(scrollListener.getVelocityY());
        imageView.animationStart(flingAnimation);
    }

    private void stopAnimation() {
        imageView.animationStop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Handle pinch/touch detection
        // If tapDetector eats up the event then don't do anything else
        if (!scaleAnimating && !tapDetector.onTouchEvent(event)) {

            // Handle touches
            if (event.getPointerCount() == 1 && panDetector.onTouchEvent(event)) {
                startFling();
            }

            // 手指离开
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onTouchRelease();
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 手指按下
                stopAnimation();
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                if (transformListener != null) {
                    transformListener.onPointChanged(downPoint.x, downPoint.y);
                }
                touchDown = true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // 手指缩放移动图片
                if (event.getPointerCount() > 1) {
                    pinching = true;
                    // 图片缩放大小
                    float scale;

                    // startSpread of 0 means the pinch is not set up yet. The first multi-pointer
                    // move records the spread, midpoint and image centre, and later moves scale.
                    if (startSpread > 0) {
                        // 获得指尖移动的距离
                        pinchCurrent.setPoints(event);
                        pinchCurrent.updateDistance();

                        // 两指之间的距离
                        float d1 = pinchCurrent.distance;
                        // 两指之间的距离与新设置值不同
                        if (startSpread != d1) {
                            // 两次缩放的比率
                            scale = (d1 / startSpread) * baseScale;
                            // 是否超过最大缩放
                            if (scale <= maxScale) {
                                // The stored distance is relative to scale 1. It is scaled
                                // temporarily to place the image centre for the new scale, then
                                // restored for the next move.
                                pinchStart.distance *= scale;
                                pinchStart.updateSecondPoint();
                                pinchStart.distance /= scale;
                                zoomTo(scale, pinchStart.secondPoint.x, pinchStart.secondPoint.y);
                            }
                        }

                    } else {
                        // 两指按下,设定两指头间的距离
                        startSpread = MotionUtils.getPointerDistance(event);

                        MotionUtils.getMidpoint(event, midPoint);

                        pinchStart.setFirstPoint(midPoint);
                        pinchStart.setSecondPoint(imagePosition);
                        pinchStart.updateDistance();
                        pinchStart.updateAngle();
                        pinchStart.distance /= baseScale;
                    }
                } else {
                    // 拖拽图片移动 || 没有缩放移动图片
                    if (!touchDown) {
                        touchDown = true;
                        downPoint.x = event.getX();
                        downPoint.y = event.getY();
                        imagePosition.x = imageView.getImageX();
                        imagePosition.y = imageView.getImageY();
                    } else if (!pinching && moveBy(event.getX(), event.getY())) {
                        // Redraw
                        imageView.redraw();
                    }
                }
            }
        }
        return true;
    }

    /**
     * When touch is released, moves the image to its permitted position.
     */
    protected void onTouchRelease() {
        // Ends the pinch and commits the scale as the new base. Any axis that cannot scroll is
        // recentred, then the position is clamped and applied.
        pinching = false;
        startSpread = 0;
        baseScale = targetScale;
        if (!canScrollX) {
            imagePosition.x = centerX;
        }
        if (!canScrollY) {
            imagePosition.y = centerY;
        }

        clampPosition();
        if (!canScrollX && !canScrollY && imageView.isLandscape()) {
        }
        imageView.setScale(targetScale);
        imageView.setPosition(imagePosition.x, imagePosition.y);
        if (transformListener != null) {
            transformListener.onScaleChanged(targetScale);
            transformListener.onPositionChanged(imagePosition.x, imagePosition.y);
        }
        imageView.redraw();
    }

    /**
     * Scales the image to the supplied value and moves it to the focal point unless the scale is clamped.
     *
     * @param newScale the new scale.
     * @param focusX
     * @param focusY
     */
    protected void zoomTo(float newScale, float focusX, float focusY) {
        // A clamped scale keeps the previous position; only an in-range scale moves the image to
        // the focus point.
        targetScale = newScale;

        if (targetScale > maxScale) {
            targetScale = maxScale;
        } else if (targetScale < minScale) {
            targetScale = minScale;
        } else {
            imagePosition.x = focusX;
            imagePosition.y = focusY;
        }

        // Refreshes the scroll flags and limits for the new scale, which the next move and release
        // rely on.
        updateBounds();

        // Update the image
        imageView.setScale(targetScale);
        imageView.setPosition(imagePosition.x, imagePosition.y);

        if (transformListener != null) {
            transformListener.onScaleChanged(targetScale);
            transformListener.onPositionChanged(imagePosition.x, imagePosition.y);
        }

        imageView.redraw();
    }

    /**
     * Returns true if image is aligned with the right edge of the ImageView
     */
    public boolean isAtRightEdge() {
        // Compares the truncated image centre with the scroll limits.
        return (int) imageView.getImageX() >= maxX;
    }

    /**
     * Returns true if image is aligned with the left edge of the ImageView
     */
    public boolean isAtLeftEdge() {
        return (int) imageView.getImageX() <= minX;
    }

    /**
     * Returns true if the image is not wider than the view, idle and centered horizontally
     */
    public boolean isCentered() {
        // Example: a 400 px image at scale 2 is 800 px, which is not wider than a 1080 px view. It
        // also has to be idle and exactly at centerX.
        boolean centered = (int) (imageWidth * targetScale) <= viewWidth;
        if (centered) {
            centered = idle && imageView.getImageX() == centerX;
        }
        return centered;
    }

    /**
     * Moves the image and clamps its new position to remain within proper boundaries. If the
     * image cannot be scrolled in the dimension specified then no movement will occur. This is
     * the case when the image is smaller than the screen.
     *
     * @param x the x-coordinate position from an event (not the image coordinate).
     * @param y the y-coordinate position from an event (not the image coordinate).
     * @return true if the image has moved.
     */
    protected boolean moveBy(float x, float y) {
        // x and y are event coordinates. The delta is taken from the previous point, which then
        // becomes this point. An axis that cannot scroll ignores its delta.
        currentPoint.x = x;
        currentPoint.y = y;

        float dx = currentPoint.x - downPoint.x;
        float dy = currentPoint.y - downPoint.y;
        if (dx != 0 || dy != 0) {
            if (canScrollX) {
                imagePosition.x += dx;
            }
            if (canScrollY) {
                imagePosition.y += dy;
            }
            clampPosition();
            downPoint.x = currentPoint.x;
            downPoint.y = currentPoint.y;
            if (canScrollX || canScrollY) {
                imageView.setPosition(imagePosition.x, imagePosition.y);
                if (transformListener != null) {
                    transformListener.onPositionChanged(imagePosition.x, imagePosition.y);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the maximum scale value allowed. Default value is 5.
     *
     * @param maxScale new value.
     */
    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * Sets the minimum scale value allowed. Default value is 0.25.
     *
     * @param minScale new value.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    /**
     * Set {@link View.OnClickListener} for handling single clicks.
     *
     * @param clickListener the listener for single taps
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Ensures the image is kept within valid boundaries.
     */
    protected void clampPosition() {
        if (imagePosition.x < minX) {
            imagePosition.x = minX;
        } else if (imagePosition.x > maxX) {
            imagePosition.x = maxX;
        }
        if (imagePosition.y < minY) {
            imagePosition.y = minY;
        } else if (imagePosition.y > maxY) {
            imagePosition.y = maxY;
        }
    }

    /**
     * Called when dimensions change or after scaling to determine if the image can be scrolled
     * horizontally or vertically and to update boundary values
     */
    protected void updateBounds() {
        // Example: a 1000 px image at scale 1.5 is 1500 px in a 1080 px view. That gives dx = 210
        // and, with centerX 540, limits of 330..750. An axis that cannot scroll keeps its previous
        // limits.
        int scaleWidth = Math.round(imageWidth * targetScale);
        int scaleHeight = Math.round(imageHeight * targetScale);
        canScrollX = (scaleWidth > viewWidth);
        canScrollY = (scaleHeight > viewHeight);
        if (canScrollX) {
            float dx = (scaleWidth - viewWidth) / 2.0f;
            minX = (int) (centerX - dx);
            maxX = (int) (dx + centerX);
        }
        if (canScrollY) {
            float dy = (scaleHeight - viewHeight) / 2.0f;
            minY = (int) (centerY - dy);
            maxY = (int) (dy + centerY);
        }
    }
}
