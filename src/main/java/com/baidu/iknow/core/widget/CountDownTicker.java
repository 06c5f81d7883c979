/*
 * Counts down on the main thread by reposting one Runnable. start fixes the end time, each run
 * works out the time left from the clock, and pause keeps that remainder so that a later start
 * resumes from it. The ticking flag and the pending Runnable are the shared state, and reset
 * pauses before refilling the time.
 */
package com.baidu.iknow.core.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main looper that can be paused and resumed: onTick with the time left every
 * interval, onFinish when none is left. reset puts the full time back and stops.
 */
public abstract class CountDownTicker {

    private final long totalMillis;
    private final long intervalMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private long remainingMillis;
    private long stopAt;
    private boolean ticking;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!ticking) {
                return;
            }
            // The time left comes from the clock, not from counting ticks, so late runs add no
            // drift.
            long left = stopAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                ticking = false;
                remainingMillis = 0;
                onFinish();
                return;
            }
            remainingMillis = left;
            onTick(left);
            // The wait is cut to the time left so the finish is not late. For example, 3000 ms at
            // 1000 ms ticks gives onTick near 3000, 2000 and 1000, then onFinish.
            handler.postDelayed(this, Math.min(intervalMillis, left));
        }
    };

    public CountDownTicker(long totalMillis, long intervalMillis) {
        this.totalMillis = totalMillis;
        this.intervalMillis = intervalMillis;
        this.remainingMillis = totalMillis;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public CountDownTicker reset() {
        pause();
        remainingMillis = totalMillis;
        return this;
    }

    /**
     * Counts down the time left; does nothing while already counting.
     */
    public CountDownTicker start() {
        if (ticking) {
            return this;
        }
        ticking = true;
        stopAt = SystemClock.elapsedRealtime() + remainingMillis;
        handler.post(tick);
        return this;
    }

    public void pause() {
        if (ticking) {
            // The remainder is saved only while counting, so a second pause keeps the first one's
            // value.
            remainingMillis = Math.max(0, stopAt - SystemClock.elapsedRealtime());
        }
        ticking = false;
        handler.removeCallbacks(tick);
    }
}
