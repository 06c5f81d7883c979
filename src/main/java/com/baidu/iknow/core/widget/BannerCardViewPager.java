/*
 * A ViewPager that moves on by one page every nextDuration milliseconds while it is attached and
 * focused. Through reflection it reaches ViewPager's private scroller, setCurrentItemInternal and
 * mPopulatePending, and swaps in a decelerating interpolator for a slower animated page change. If
 * scrollerField or setCurrentItemInternalMethod is missing, it drives a Scroller of its own with
 * scrollBy instead. Touches pause auto-advance on down and resume it on up or cancel, and mostly
 * vertical drags are handed to the parent. Attach, detach, temporary detach and window focus
 * events start and stop the timer, as do local screen on and off broadcasts.
 */
package com.baidu.iknow.core.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BannerCardViewPager extends ViewPager {
    /**
     * Default delay in milliseconds between auto-advances, also used when setNextDuration gets a
     * value that is not positive.
     */
    public static final int NEXT_DURATION = 3000;
    /**
     * Received only through LocalBroadcastManager, where they pause or resume auto-advance.
     */
    public static final String ACTION_SCREEN_ON = "com.baidu.appsearch.action.SCREEN_ON";
    public static final String ACTION_SCREEN_OFF = "com.baidu.appsearch.action.SCREEN_OFF";
    private float downX, downY;
    private int touchSlop;
    private Field scrollerField;
    private Field interpolatorField;
    private Field populatePendingField;
    private Scroller scroller;

    private Method setCurrentItemInternalMethod;

    /**
     * Auto-advance state: 0 before any call, 1 running and 2 stopped. It makes repeated start or
     * stop calls do nothing.
     */
    private int autoState;
    private int nextDuration = NEXT_DURATION;
    private boolean canAutoNextPage = true;

    private OnAutoScrollListener autoScrollListener;

    /**
     * Whether a screen-on broadcast may restart auto-advance.
     */
    private boolean attached;

    public BannerCardViewPager(Context context) {
        super(context);
        initScroller(context);
    }

    public BannerCardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    /**
     * Centres f on 0, scales it by 0.3π/2 and takes the sine. For f = 1: 0.5 × 0.4712 = 0.2356,
     * and sin gives about 0.2334.
     */
    float distanceInfluenceForSnapDuration(float f) {
        f -= 0.5f; // center the values about 0.
        f *= 0.3f * Math.PI / 2.0f;
        return (float)Math.sin(f);
    }

    /**
     * Any failure in the reflection chain lands in the catch, which puts a standalone Scroller in
     * place.
     */
    private void initScroller(Context context) {
        // we must get viewpager touchslop
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
        try {
            // get Viewpager field
            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            setCurrentItemInternalMethod = ViewPager.class.getDeclaredMethod("setCurrentItemInternal", new Class[] {
                    int.class, boolean.class, boolean.class, int.class });
            setCurrentItemInternalMethod.setAccessible(true);

            populatePendingField = ViewPager.class.getDeclaredField("mPopulatePending");
            populatePendingField.setAccessible(true);

            // get the pager's scroller
            scroller = (Scroller)scrollerField.get(this);
            // change interpolator
            interpolatorField = Scroller.class.getDeclaredField("mInterpolator");
            interpolatorField.setAccessible(true);
            interpolatorField.set(scroller, new DecelerateInterpolator());
        } catch (Exception e) {
            // This Scroller is not tied to the pager's own scrolling; scrollRunnable moves the
            // view from it with scrollBy.
            scroller = new Scroller(context, new DecelerateInterpolator());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While an animation runs, touches skip the gesture handling below, so auto-advance is
        // neither paused nor resumed.
        if (!scroller.isFinished()) {
            return super.dispatchTouchEvent(ev);
        }

        ViewParent vp = getParent();
        switch (ev.getAction() & MotionEventCompat.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                if (vp != null) {
                    vp.requestDisallowInterceptTouchEvent(true);
                }
                downY = ev.getY();
                downX = ev.getX();
                stopAutoNextPage();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float moveY = ev.getY();
                float moveX = ev.getX();

                float startY = Math.abs(moveY - downY);
                float startX = Math.abs(moveX - downX);

                // The parent may intercept only once movement passes the slop and is more vertical
                // than horizontal. With a slop of 16: dx 5 and dy 20 go to the parent, but dx 30
                // and dy 20 stay with the pager.
                if ((startX > touchSlop || startY > touchSlop) && startY > startX) {
                    if (vp != null) {
                        vp.requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    if (vp != null) {
                        vp.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                startAutoNextPage();
                break;
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    public void startAutoNextPage() {
        // Needs more than one page. Removing the runnable before posting keeps exactly one advance
        // pending.
        if (autoState != 1 && canAutoNextPage) {
            System.out.println("startAutoNextPage");
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                autoState = 1;
                removeCallbacks(autoNextRunnable);
                postDelayed(autoNextRunnable, nextDuration);
            }
        }
    }

    public void stopAutoNextPage() {
        // Moves to state 2 even if auto-advance never started, so a later start goes through.
        if (autoState != 2) {
            System.out.println("stopAutoNextPage");
            autoState = 2;
            removeCallbacks(autoNextRunnable);
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        stopAutoNextPage();
        attached = false;
        Log.i("BANNER", "onStartTemporaryDetach");
    }

    @Override
    public void onFinishTemporaryDetach() {
        startAutoNextPage();
        attached = true;
        Log.i("BANNER", "onFinishTemporaryDetach");
    }

    public static interface OnAutoScrollListener {
        public void onAutoNext(int position);

        public void onAutoScrollFinished(int position);
    }

    public void setOnAutoScrollListener(OnAutoScrollListener autoScrollListener) {
        this.autoScrollListener = autoScrollListener;
    }

    /**
     * It polls the scroller and reposts itself each frame until the scroller finishes. Only in
     * fallback mode does it apply the scroller delta with scrollBy and, at the end, step to the
     * next item without animation.
     */
    private Runnable scrollRunnable = new Runnable() {
        int lastX;

        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                if (scrollerField == null || setCurrentItemInternalMethod == null) {
                    int currX = scroller.getCurrX();
                    scrollBy(currX - lastX, 0);
                    lastX = currX;
                    invalidate();
                }

                // If auto-advance stopped mid-animation, it jumps without animation instead of
                // reposting: to the next item while less than half a width has scrolled, otherwise
                // to the current item.
                if (autoState == 2) {
                    if (scroller.getCurrX() - scroller.getStartX() < getWidth() / 2) {
                        setCurrentItem(getCurrentItem() + 1, false);
                    } else {
                        setCurrentItem(getCurrentItem(), false);
                    }
                } else {
                    post(this);
                }
            } else {
                if (scrollerField == null || setCurrentItemInternalMethod == null) {
                    lastX = 0;
                    int currentItem = getCurrentItem();
                    currentItem++;
                    setCurrentItem(currentItem, false);
                }
                if (autoScrollListener != null) {
                    autoScrollListener.onAutoScrollFinished(getCurrentItem());
                }
            }
        }
    };

    private Runnable autoNextRunnable = new Runnable() {

        @Override
        public void run() {
            if (autoState == 1 && canAutoNextPage) {
                // Fallback: restarts the standalone scroller for one pager width over 600 ms.
                if (setCurrentItemInternalMethod == null || scrollerField == null) {
                    scroller.forceFinished(true);
                    scroller.startScroll(0, 0, getWidth(), 0, 600);
                } else {
                    int current = getCurrentItem();
                    try {
                        // mPopulatePending is cleared before the call.
                        populatePendingField.set(BannerCardViewPager.this, false);

                        int halfValue = getWidth() / 2;
                        float distanceratio = distanceInfluenceForSnapDuration(1f);
                        float distance = halfValue + halfValue * distanceratio;
                        // For a width of 1080: half is 540, the distance is 540 + 540 × 0.2334 ≈
                        // 666, and the value is about 2664. It is passed as the last argument of
                        // setCurrentItemInternal.
                        int duration = (int) (distance * 4.0f);
                        setCurrentItemInternalMethod.invoke(BannerCardViewPager.this, current + 1, true, false, duration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // start
                scrollRunnable.run();

                if (autoScrollListener != null) {
                    autoScrollListener.onAutoNext(getCurrentItem());
                }

                // Reschedules itself, so the cycle repeats until stopAutoNextPage or
                // setCanAutoNextPage(false) removes it.
                removeCallbacks(this);
                postDelayed(this, nextDuration);
            }
        }
    };

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_SCREEN_OFF)) {
                stopAutoNextPage();
            } else if (action.equals(ACTION_SCREEN_ON)) {
                // Screen-on restarts auto-advance only while attached, so a detached pager stays
                // idle.
                if (attached) {
                    startAutoNextPage();
                }
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i("BANNER", "onAttachedToWindow");
        startAutoNextPage();
        attached = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SCREEN_OFF);
        filter.addAction(ACTION_SCREEN_ON);
        // Registered here and unregistered in onDetachedFromWindow, which keeps the two balanced
        // per attach.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(screenReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.i("BANNER", "onDetachedFromWindow");
        stopAutoNextPage();
        attached = false;

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(screenReceiver);
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.i("BANNER", "onWindowFocusChanged");

        // Regaining focus also calls notifyDataSetChanged so the pages are refreshed.
        if (hasFocus) {
            startAutoNextPage();
            attached = true;
            PagerAdapter adapter = getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            stopAutoNextPage();
            attached = false;
        }

    }

    public void setCanAutoNextPage(boolean canAutoNextPage) {
        this.canAutoNextPage = canAutoNextPage;
        // autoState is left as it was, so while it is 1 a later startAutoNextPage does nothing
        // until stopAutoNextPage runs.
        if (!this.canAutoNextPage) {
            removeCallbacks(autoNextRunnable);
        }
    }

    public void setNextDuration(int nextDuration) {
        // Values that are not positive fall back to NEXT_DURATION. The new delay applies from the
        // next posting of autoNextRunnable.
        if (nextDuration > 0) {
            this.nextDuration = nextDuration;
        } else {
            this.nextDuration = NEXT_DURATION;
        }
    }

}
