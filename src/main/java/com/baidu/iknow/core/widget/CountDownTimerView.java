/*
 * A TextView that works as a countdown button. setTime stores the listener and builds a ticker. A
 * click starts the countdown only when the view is idle and the listener's canStart agrees. Each
 * tick relabels the view with the whole seconds left. When the ticker finishes, or when stopTime
 * is called, the view gets back its blue idle look and onReset is called. The running flag is
 * shared by the click handler and by the window, visibility and focus callbacks, which pause the
 * ticker while the view is hidden, unfocused or detached and start it again afterwards. setTime
 * has to run before stopTime or any click can do anything.
 */
package com.baidu.iknow.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.core.R;

public class CountDownTimerView extends TextView {

    public interface CountDownListener {

        /**
         * Asked before the countdown starts.
         *
         * @return whether the countdown may start
         */
        public boolean canStart();

        /**
         * Called when the countdown finishes or is stopped and the button is reset.
         */
        public void onReset();
    }

    /**
     * Created only in setTime, so it is null until then.
     */
    private CountDownTicker ticker;

    private long totalMillis;

    /**
     * True from a successful click until onFinish or stopTime; it gates the click handler and
     * every pause or resume callback below.
     */
    private boolean running;

    private CountDownListener listener;

    public CountDownTimerView(Context context) {
        super(context);
        initView();
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        running = false;
        setGravity(Gravity.CENTER);
        setText("获取验证码");
        setTextColor(getResources().getColor(R.color.ik_common_blue));
        setBackgroundResource(R.drawable.small_blue_corner_bg);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is set only in setTime, which also creates ticker, so a non-null
                // listener means the ticker exists here.
                if (!running && null != listener && listener.canStart()) {
                    // Reset before starting; setting running then makes further clicks do nothing
                    // until the countdown finishes or is stopped.
                    ticker.reset().start();
                    running = true;
                }
            }
        });
    }

    /**
     * set count down time and listener
     *
     * @param millis   countdown length in milliseconds
     * @param l        listener
     */
    public void setTime(long millis, CountDownListener l) {
        totalMillis = millis;
        listener = l;
        // The 1000 passed alongside the length matches the whole-second label that showCountdown
        // draws.
        ticker = new CountDownTicker(totalMillis, 1000) {
            @Override
            public void onFinish() {
                // Same restore steps as stopTime, so onReset also fires when the countdown ends on
                // its own.
                running = false;
                setText("获取验证码");
                setTextColor(getResources().getColor(R.color.ik_common_blue));
                setBackgroundResource(R.drawable.small_blue_corner_bg);
                if (null != listener) {
                    listener.onReset();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                showCountdown(millisUntilFinished);
            }
        };
    }

    /**
     * Stops the countdown and resets the button.
     */
    public void stopTime() {
        // Needs setTime to have run first, since ticker is created there.
        ticker.pause();
        running = false;
        setText("获取验证码");
        setTextColor(getResources().getColor(R.color.ik_common_blue));
        setBackgroundResource(R.drawable.small_blue_corner_bg);
        if (null != listener) {
            listener.onReset();
        }
    }

    private void showCountdown(long millisUntilFinished) {
        // Integer division truncates, so 59500 ms shows "59s" and anything under 1000 ms shows
        // "0s"; text turns white on a gray background while counting.
        setText((int) (millisUntilFinished / 1000) + "s");
        setTextColor(0xFFFFFFFF);
        setBackgroundResource(R.drawable.gray_corner_bg);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {

        } else {
            // Only a countdown that was already running is resumed when the view returns to a
            // window.
            if (running) {
                showCountdown(totalMillis);
                ticker.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps the ticker from driving a view that is off screen; onAttachedToWindow starts it
        // again.
        if (running) {
            ticker.pause();
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        // Mirrors onStartTemporaryDetach below, resuming what that call paused.
        if (running) {
            ticker.start();
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        if (running) {
            ticker.pause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus pauses the countdown and regaining it resumes it, but only while
        // running.
        if (running) {
            if (hasWindowFocus) {
                ticker.start();
            } else {
                ticker.pause();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (running) {
            // Any state other than VISIBLE, so both INVISIBLE and GONE, pauses the ticker.
            if (visibility == VISIBLE) {
                ticker.start();
            } else {
                ticker.pause();
            }
        }
    }
}
