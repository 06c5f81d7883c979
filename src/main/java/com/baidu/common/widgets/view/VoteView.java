package com.baidu.common.widgets.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.common.widgets.ResourceIds;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Draws a content text centred in the view. In Mode.ALL it also draws a progress bar drawable, a
 * percentage text and an optional tag drawable. Progress runs from 0 to max and can step there one
 * unit per tick on a Timer thread.
 */
public class VoteView extends View {

    /**
     * CONTENT_ONLY draws the content text alone and clears the tag flag. ALL adds the bar and the
     * percentage text and leaves the tag flag as it was.
     */
    public enum Mode {
        CONTENT_ONLY, ALL
    }

    private int direction;
    private int max;

    // the default sets
    private boolean isInitializing;
    private Timer timer;
    private TimerTask timerTask;
    private OnAnimationListener onAnimationListener;
    private boolean isRunning;

    // paints
    private Paint paint;

    private Paint borderLeftPaint;
    private Paint borderRightPaint;
    private Paint borderBottomPaint;
    private Paint borderTopPaint;

    private TextPaint contentPaint;
    private TextPaint progressPaint;

    // display parts
    private boolean showProgressText;
    private boolean showProgressDrawable;
    private boolean showTagDrawable;
    private boolean showContentText;

    // progress maintenance
    private boolean isAnim;
    private int progress;
    private int targetProgress;
    private int duration;                       // the loop to run the progress, in ms

    // if ellipsize is null, do not ellipsize, otherwise ellipsize the text
    private TextUtils.TruncateAt ellipsize;
    private String ellipsizeString;

    // text content
    private String contentText;
    private int contentTextColor;
    private int contentTextSize;
    private int contentMarginLeft;
    private int contentMarginRight;
    private int contentMarginTop;
    private int contentMarginBottom;
    private Rect contentRect;

    // progress text
    private String progressPrefix;
    private String progressSuffix;
    private int progressTextSize;
    private int progressTextColor;
    private int progressMarginLeft;
    private int progressMarginRight;
    private int progressMarginTop;
    private int progressMarginBottom;
    private Rect progressRect;

    private Drawable progressDrawable;
    private Drawable tagDrawable;

    // border
    private int borderLeft;
    private int borderRight;
    private int borderBottom;
    private int borderTop;
    private int borderColor;

    // display mode
    private Mode mode;

    /**
     * Defaults only; no XML attributes are read.
     */
    public VoteView(Context context) {
        super(context);
        init();
        initPaint();
    }

    public VoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init() must run before the attribute loop, because each getter falls back to the value
     * already in the field. isInitializing keeps postInvalidate quiet while fields are half set.
     * initPaint runs last so the paints take the parsed colours, sizes and border widths.
     */
    public VoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        isInitializing = true;
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.Styleable.VoteView, defStyle, 0);
        if (typedArray != null) {
            int index;
            int count = typedArray.getIndexCount();
            for (int i = 0; i < count; ++i) {
                index = typedArray.getIndex(i);
                if (index == ResourceIds.Styleable.VoteView_direction) {
                    direction = typedArray.getInt(index, direction);
                }
                else if (index == ResourceIds.Styleable.VoteView_progress) {
                    progress = typedArray.getInt(index, progress);
                }
                else if (index == ResourceIds.Styleable.VoteView_max) {
                    max = typedArray.getInt(index, max);
                }
                else if (index == ResourceIds.Styleable.VoteView_duration) {
                    duration = typedArray.getInt(index, duration);
                }
                else if (index == ResourceIds.Styleable.VoteView_contentText) {
                    contentText = typedArray.getString(index);
                }
                else if (index  == ResourceIds.Styleable.VoteView_contentTextSize) {
                    contentTextSize = typedArray.getDimensionPixelSize(index, contentTextSize);
                }
                else if (index == ResourceIds.Styleable.VoteView_contentTextColor) {
                    contentTextColor = typedArray.getColor(index, contentTextColor);
                }
                else if (index == ResourceIds.Styleable.VoteView_contentMarginLeft) {
                    contentMarginLeft = typedArray.getDimensionPixelSize(index, contentMarginLeft);
                }
                else if (index == ResourceIds.Styleable.VoteView_contentMarginRight) {
                    contentMarginRight = typedArray.getDimensionPixelSize(index, contentMarginRight);
                }
                else if (index == ResourceIds.Styleable.VoteView_contentMarginTop) {
                    contentMarginTop = typedArray.getDimensionPixelSize(index, contentMarginTop);
                }
                else if (index == ResourceIds.Styleable.VoteView_contentMarginBottom) {
                    contentMarginBottom = typedArray.getDimensionPixelSize(index, contentMarginBottom);
                }
                else if (index == ResourceIds.Styleable.VoteView_ellipsize) {
                    // Only value 2 turns on middle ellipsizing. Any other value, or an absent one
                    // read as -1, leaves the text whole.
                    int ellipsizeIntValue = typedArray.getInt(index, -1);
                    switch (ellipsizeIntValue) {
                        case 2:
                            ellipsize = TextUtils.TruncateAt.MIDDLE;
                            break;
                        default:
                            ellipsize = null;
                            break;
                    }
                }
                else if (index == ResourceIds.Styleable.VoteView_ellipsizeString) {
                    ellipsizeString = typedArray.getString(index);
                }
                else if (index == ResourceIds.Styleable.VoteView_progressTextSize) {
                    progressTextSize = typedArray.getDimensionPixelSize(index, progressTextSize);
                }
                else if (index == ResourceIds.Styleable.VoteView_progressTextColor) {
                    progressTextColor = typedArray.getColor(index, progressTextColor);
                }
                else if (index == ResourceIds.Styleable.VoteView_progressPrefix) {
                    progressPrefix = typedArray.getString(index);
                }
                else if (index == ResourceIds.Styleable.VoteView_progressSuffix) {
                    progressSuffix = typedArray.getString(index);
                }
                else if (index == ResourceIds.Styleable.VoteView_progressDrawable) {
                    progressDrawable = typedArray.getDrawable(index);
                }
                else if (index == ResourceIds.Styleable.VoteView_progressMarginLeft) {
                    progressMarginLeft = typedArray.getDimensionPixelSize(index, progressMarginLeft);
                }
                else if (index == ResourceIds.Styleable.VoteView_progressMarginRight) {
                    progressMarginRight = typedArray.getDimensionPixelSize(index, progressMarginRight);
                }
                else if (index == ResourceIds.Styleable.VoteView_progressMarginTop) {
                    progressMarginTop = typedArray.getDimensionPixelSize(index, progressMarginTop);
                }
                else if (index == ResourceIds.Styleable.VoteView_progressMarginBottom) {
                    progressMarginBottom = typedArray.getDimensionPixelSize(index, progressMarginBottom);
                }
                else if (index == ResourceIds.Styleable.VoteView_borderColor) {
                    borderColor = typedArray.getColor(index, borderColor);
                }
                else if (index == ResourceIds.Styleable.VoteView_borderLeft) {
                    borderLeft = typedArray.getDimensionPixelSize(index, borderLeft);
                }
                else if (index == ResourceIds.Styleable.VoteView_borderRight) {
                    borderRight = typedArray.getDimensionPixelSize(index, borderRight);
                }
                else if (index == ResourceIds.Styleable.VoteView_borderBottom) {
                    borderBottom = typedArray.getDimensionPixelSize(index, borderBottom);
                }
                else if (index == ResourceIds.Styleable.VoteView_borderTop) {
                    borderTop = typedArray.getDimensionPixelSize(index, borderTop);
                }
                else if (index == ResourceIds.Styleable.VoteView_tagDrawable) {
                    tagDrawable = typedArray.getDrawable(index);
                }
            }
            typedArray.recycle();
        }
        initPaint();
        isInitializing = false;
    }

    /**
     * Defaults shared by both constructors. Border widths stay 0, so no border is drawn unless one
     * is set. The two Rects are reused by every draw so no Rect is allocated per frame.
     */
    public void init() {
        setMode(Mode.CONTENT_ONLY);

        // common
        max = 100;
        duration = 300;
        progressSuffix = "%";
        progressPrefix = "";
        isAnim = true;

        // border
        borderColor = Color.rgb(0, 0, 0);

        // content
        contentText = "";
        contentTextSize = 48;
        contentTextColor = Color.rgb(0, 0, 0);
        contentMarginLeft = 0;
        contentMarginRight = 0;
        contentMarginTop = 0;
        contentMarginBottom = 0;

        ellipsize = null;
        ellipsizeString = "...";

        // progress
        progressTextSize = 48;
        progressTextColor = Color.rgb(0, 0, 0);
        progressMarginLeft = 20;
        progressMarginRight = 20;
        progressMarginTop = 20;
        progressMarginBottom = 20;

        contentRect = new Rect();
        progressRect = new Rect();
    }

    /**
     * Rebuilds every paint from the current fields, so it has to follow any direct change to them.
     * The setters below update the existing paints instead.
     */
    public void initPaint() {
        Resources res = getResources();

        borderLeftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderLeftPaint.setColor(borderColor);
        borderLeftPaint.setStrokeWidth(borderLeft);

        borderRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderRightPaint.setColor(borderColor);
        borderRightPaint.setStrokeWidth(borderRight);

        borderBottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderBottomPaint.setColor(borderColor);
        borderBottomPaint.setStrokeWidth(borderBottom);

        borderTopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderTopPaint.setColor(borderColor);
        borderTopPaint.setStrokeWidth(borderTop);

        contentPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        contentPaint.density = res.getDisplayMetrics().density;
        contentPaint.setColor(contentTextColor);
        contentPaint.setTextSize(contentTextSize);

        progressPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.density = res.getDisplayMetrics().density;
        progressPaint.setColor(progressTextColor);
        progressPaint.setTextSize(progressTextSize);

        paint = new Paint();
    }

    /**
     * Later draws paint over earlier ones. The bar lies under both texts, and the content text is
     * on top of everything.
     */
    @Override
    synchronized protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBorders(canvas);
        if (showProgressDrawable) {
            drawProgressDrawable(canvas);
        }
        if (showProgressText) {
            drawProgressText(canvas);
        }
        if (showTagDrawable) {
            drawTagDrawable(canvas);
        }
        if (showContentText) {
            drawContentText(canvas);
        }
    }

    /**
     * Each line lies on the view edge with its stroke centred there, so roughly half its width
     * falls outside the drawn area; a 4 px border shows about 2 px. A width of 0 skips that side.
     */
    private void drawBorders(Canvas canvas) {
        int canvasWidth = getMeasuredWidth();
        int canvasHeight = getMeasuredHeight();
        if (borderLeft > 0) {
            float x = 0;
            canvas.drawLine(x, 0, x, canvasHeight, borderLeftPaint);
        }
        if (borderRight > 0) {
            float x = canvasWidth;
            canvas.drawLine(x, 0, x, canvasHeight, borderRightPaint);
        }
        if (borderBottom > 0) {
            float y = canvasHeight;
            canvas.drawLine(0, y, canvasWidth, y, borderBottomPaint);
        }
        if (borderTop > 0) {
            float y = 0;
            canvas.drawLine(0, y, canvasWidth, y, borderTopPaint);
        }
    }

    private void drawTagDrawable(Canvas canvas) {
        if (tagDrawable != null) {
            int width = tagDrawable.getMinimumWidth();
            int height = tagDrawable.getMinimumHeight();
            // The gap to the right edge is the sum of both progress margins. Width 600, margins 20
            // and 20, tag 40 gives left 520 and right 560. The tag is centred vertically.
            int left = getMeasuredWidth() - progressMarginRight - progressMarginLeft - width;
            int top = (getMeasuredHeight() - height) / 2;
            tagDrawable.setBounds(left, top, width + left, height + top);
            tagDrawable.draw(canvas);
        }
    }

    private void drawContentText(Canvas canvas) {
        // get the text first
        String showString = getContentDisplayText();

        // center horizontally and vertically
        contentPaint.getTextBounds(showString, 0, showString.length(), contentRect);
        Paint.FontMetrics fm = contentPaint.getFontMetrics();
        // Centres the measured ink width of the text.
        float baseX = (getMeasuredWidth() - contentRect.width()) / 2.0f;
        // Centres the font's top-to-bottom box, then shifts by -top (top is negative) to reach the
        // baseline. Height 100, top -50, bottom 13: (100 - 63) / 2 + 50 = 68.5.
        float baseY = (getMeasuredHeight() - fm.bottom + fm.top) / 2.0f - fm.top;

        // draw text
        canvas.drawText(showString, baseX, baseY, contentPaint);
    }

    private void drawProgressText(Canvas canvas) {
        // get the text first
        StringBuilder showString = new StringBuilder();
        // Integer percentage, truncated: progress 150 of max 200 gives 75. max must not be 0, or
        // the division throws ArithmeticException.
        showString.append(progressPrefix).append(String.format("%d", progress * 100 / max)).append(progressSuffix);

        // center vertically, anchored at the right margin
        String progressText = showString.toString();
        progressPaint.getTextBounds(progressText, 0, progressText.length(), progressRect);
        Paint.FontMetrics fm = progressPaint.getFontMetrics();
        float baseX = (getMeasuredWidth() - progressMarginRight - progressRect.width());
        float baseY = (getMeasuredHeight() - fm.bottom + fm.top) / 2.0f - fm.top;

        // draw text
        canvas.drawText(progressText, baseX, baseY, progressPaint);
    }

    private void drawProgressDrawable(Canvas canvas) {
        if (progressDrawable != null) {
            // set bounds
            int width = getMeasuredWidth() * progress / max;
            progressDrawable.setBounds(0, 0, width, getMeasuredHeight());

            // draw drawable
            if (progressDrawable instanceof ColorDrawable && Build.VERSION.SDK_INT < 11) {
                // clip color explicitly before api 11
                canvas.save();
                canvas.clipRect(0, 0, width, getMeasuredHeight());
                progressDrawable.draw(canvas);
                canvas.restore();
            }
            else {
                // other drawable properly cares padding, just draw it
                progressDrawable.draw(canvas);
            }
        }
    }

    /**
     * A width that is not EXACTLY takes the whole offered size, or the minimum plus horizontal
     * padding if that is larger. A height that is not EXACTLY is the larger text size plus the
     * minimum height and vertical padding, never more than an AT_MOST size. Sizes 48 and 36 with
     * padding 8 and 8 give 64.
     */
    @Override
    synchronized protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthSize;
        int height = heightSize;

        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.max(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthSize);
            }
        }

        // the height follows the larger text size
        if (heightMode != MeasureSpec.EXACTLY) {
            // Text sizes are in pixels here and serve as a rough line height.
            int heightNeeded = Math.max(contentTextSize, progressTextSize);

            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(heightNeeded + (getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom()), heightSize);
            }
            else { // undefined
                height = heightNeeded + (getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom());
            }
        }

        setMeasuredDimension(width, height);
    }

    /**
     * set the progress.
     *
     * @param progress the progress
     */
    synchronized public void setProgress(int progress) {
        // Keeps the current mode, animation flag and tag flag.
        setProgress(progress, mode);
    }

    /**
     * set the progress and the mode.
     *
     * @param progress the progress
     * @param mode     the mode
     */
    synchronized public void setProgress(int progress, Mode mode) {
        this.setProgress(progress, mode, isAnim);
    }

    /**
     * Keeps the current tag flag.
     */
    synchronized public void setProgress(int progress, Mode mode, boolean isAnim) {
        this.setProgress(progress, mode, isAnim, showTagDrawable);
    }

    /**
     * set the progress, mode, whether to animate, is showing TagDrawable
     *
     * @param progress
     * @param mode
     * @param isAnim
     * @param isShowTagDrawable
     */
    synchronized public void setProgress(int progress, Mode mode, boolean isAnim, boolean isShowTagDrawable) {
        // cancel set progress while running
        if (isRunning) {
            // The call is dropped, not queued. The running animation keeps its own target, and
            // this progress is lost.
            return;
        }

        // Clamps to [0, max]; with max 100, -5 becomes 0 and 130 becomes 100.
        if (progress < 0) {
            progress = 0;
        }

        if (progress > max) {
            progress = max;
        }

        // Compares against the shown progress, not targetProgress. The tag flag is part of the
        // test because changing it alone needs a redraw.
        if (progress == this.progress && mode == this.mode && isShowTagDrawable == this.showTagDrawable) {
            return; // nothing changes
        }

        this.isAnim = isAnim;
        // Set before setMode, so CONTENT_ONLY clears it again while ALL keeps it.
        this.showTagDrawable = isShowTagDrawable;
        targetProgress = progress;
        // setMode must come before refreshProgress, which branches on the new mode.
        setMode(mode);
        refreshProgress();
    }

    /**
     * refresh the progress. Start animation or just redraw
     */
    private void refreshProgress() {
        // Only ALL with animation on steps through the values; every other case jumps straight to
        // the target.
        if (mode == Mode.ALL) {
            if (isAnim) {
                // if the mode is ALL. Then animate immediately
                startAnimation();
            }
            else {
                progress = targetProgress;
                postInvalidate();
            }
        }
        else if (mode == Mode.CONTENT_ONLY) {
            // while the mode is CONTENT_ONLY, we do not animate. Just set the progress and redraw
            progress = targetProgress;
            postInvalidate();
        }
    }

    /**
     * set the {@link android.graphics.drawable.Drawable} as the progress background
     *
     * @param progressDrawable the progress background
     */
    public void setProgressDrawable(Drawable progressDrawable) {
        // No redraw is requested; the drawable shows from the next draw.
        this.progressDrawable = progressDrawable;
    }

    /**
     * set the {@link android.graphics.drawable.Drawable} drawn near the right edge of the view
     *
     * @param tagDrawable
     */
    public void setTagDrawable(Drawable tagDrawable) {
        // No redraw is requested. Its width is also reserved by getContentDisplayText, so it must
        // be set whenever the tag flag is on in ALL mode with ellipsizing.
        this.tagDrawable = tagDrawable;
    }

    /**
     * get the duration
     * while {@link VoteView} need to run a loop from 0 to the target progress,
     * this duration specify how long it takes the progress to beyond from 0 to the target progress
     *
     * @return the duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * set the duration for {@link VoteView} runing a loop from 0 to the target progress
     *
     * @param duration the duration
     */
    public void setDuration(int duration) {
        // Read only when an animation starts; a running timer keeps its interval.
        this.duration = duration;
    }

    /**
     * reset the {@link VoteView} to the original state
     */
    public void reset() {
        // Stops the timer first so no later tick moves progress away from 0.
        if (isRunning) {
            stopAnimation();
        }
        setMode(Mode.CONTENT_ONLY);
        progress = 0;
        targetProgress = 0;
        this.postInvalidate();
    }

    /**
     * set the display mode for {@link VoteView}.
     *
     * @param mode the display mode
     */
    public void setMode(Mode mode) {
        // A null mode throws NullPointerException in the switch.
        this.mode = mode;
        switch (mode) {
            case CONTENT_ONLY:
                showContentText = true;
                showProgressText = false;
                showProgressDrawable = false;
                showTagDrawable = false;
                break;
            case ALL:
                showContentText = true;
                showProgressText = true;
                showProgressDrawable = true;
                break;
        }
    }

    /**
     * calculate the interval for the animation.
     * while the {@link VoteView} is running a loop from the current to the target progress,
     * it need an interval to specify the delay between two steps, in ms.
     *
     * @return the interval
     */
    private int calculateInterval() {
        // Spreads duration over the remaining steps with integer division: 300 ms from 0 to 60
        // gives 5 ms per step. When the target equals progress, the whole duration is used. The
        // interval is never below 1 ms.
        return Math.max(1, (targetProgress - progress) == 0 ? duration : Math.abs(duration / (targetProgress - progress)));
    }

    /**
     * get the display text for content
     *
     * @return the content the display
     */
    private String getContentDisplayText() {
        if (ellipsize == null) {
            return contentText;
        }
        else {
            // calculate the paddings, margins etc to get the actual size of the content area
            // if the content width is enough for the text, we don't ellipsize
            int width = getMeasuredWidth();
            // In ALL mode the space for the percentage is taken off both sides. Width 600, right
            // margin 20 and content margins 0 give 560. A 40 px tag with margins 20 and 20 gives
            // 600 - 160 = 440. In CONTENT_ONLY the full width is used and the content margins are
            // ignored.
            if (mode == Mode.ALL) {
                // for showing percentage, we should consider the width reserved for the percent
                if (showTagDrawable) {
                    width = getMeasuredWidth() - (progressMarginRight + progressMarginLeft  + tagDrawable.getMinimumWidth()) * 2 - contentMarginLeft - contentMarginRight;
                }
                else {
                    width = getMeasuredWidth() - progressMarginRight * 2 - contentMarginLeft - contentMarginRight;
                }
            }

            contentPaint.getTextBounds(contentText, 0, contentText.length(), contentRect);
            // Strictly narrower: a text exactly as wide as the area still goes through
            // ellipsizing.
            if (contentRect.width() < width) {
                return contentText;
            }
            else {
                // ellipsize goes here
                int half = contentText.length() / 2 + 1;
                StringBuilder showString = new StringBuilder(contentText);

                int leftOfs = 0;
                int rightOfs = 0;
                int mod = 0;
                switch (ellipsize) {
                    case MIDDLE:
                        // An even length widens to the left first; an odd length widens to the
                        // right first.
                        mod = showString.length() % 2 == 0 ? 1 : 0;
                        while (contentRect.width() > width) {
                            int left = half - leftOfs - 1;
                            // The loop also stops when the span reaches either end, so the result
                            // can still be wider than the area.
                            if (left <= 0) {
                                break;
                            }
                            int right = half + rightOfs;
                            if (right >= contentText.length()) {
                                // out of bound, finish this !!
                                break;
                            }
                            showString.replace(0, showString.length(), contentText);
                            showString.replace(left, right, ellipsizeString);
                            contentPaint.getTextBounds(showString.toString(), 0, showString.toString().length(), contentRect);
                            if (mod++ % 2 == 0) {
                                rightOfs++;
                            }
                            else {
                                leftOfs++;
                            }
                        }
                        break;
                    default:
                        break;
                }
                return showString.toString();
            }
        }
    }

    /**
     * stop the animation
     */
    private void stopAnimation() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so it is dropped and startAnimation creates
            // a new one.
            timer.cancel();
            timer.purge();
            timer = null;
        }
        // Clears the flag so setProgress is accepted again.
        isRunning = false;
    }

    /**
     * start the animation
     */
    private void startAnimation() {
        // Set first, so setProgress calls made while running are dropped, including calls from the
        // start callback.
        isRunning = true;
        if (onAnimationListener != null) {
            // Runs on the caller's thread, before the first tick.
            onAnimationListener.onAnimationStart(this);
        }
        if (timer == null) {
            timer = new Timer();
        }

        int interval = calculateInterval();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. The tick after the last step detects the end, so the
                // end callback comes one interval after the final value.
                if (progress == targetProgress) {
                    // end animation and cancel timer
                    stopAnimation();
                    if (onAnimationListener != null) {
                        // Posted so the end callback runs on the view's UI thread, not the Timer
                        // thread.
                        VoteView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                onAnimationListener.onAnimationEnd(VoteView.this);
                            }
                        });
                    }
                }
                else {
                    // continue to animate
                    if (targetProgress > progress) {
                        progress++;
                    }
                    else {
                        progress--;
                    }
                    // postInvalidate may be called off the UI thread, unlike invalidate.
                    postInvalidate();
                }
            }
        };

        // The first tick runs at once. Going from 0 to 60 takes 60 stepping ticks plus one end
        // tick.
        timer.schedule(timerTask, 0, interval);
    }

    /**
     * get the final target progress
     *
     * @return
     */
    public int getTargetProgress() {
        return targetProgress;
    }

    /**
     * get the intermediate progress while running the animation. Of course you can get the current
     * progress if you don't run the animation.
     *
     * @return the intermediate progress
     */
    public int getProgress() {
        return progress;
    }

    /**
     * get the max percent, default 100. That is, the range of progress is [0, 100]
     *
     * @return max the max of percentage
     */
    public int getMax() {
        // setProgress clamps progress to [0, max], so the range is [0, 100] only with the default
        // max.
        return max;
    }

    /**
     * set the max percent, default 100. That is, the range of progress is [0, 100]
     *
     * @param max the max of percentage
     */
    public void setMax(int max) {
        // The current progress is not re-clamped. max must not be 0 while the bar or the
        // percentage is drawn.
        this.max = max;
    }

    /**
     * set the content text showing. The text will be ellipsize if the ellipsize attribute
     * is set and the text is too long to display
     *
     * @param text the content text
     */
    public void setContentText(final String text) {
        // No redraw or layout is requested. A null text throws NullPointerException once drawn.
        contentText = text;
    }

    /**
     * set the content text size, in pixels
     *
     * @param size the content text size, in pixels
     */
    public void setContentTextSize(final int size) {
        // Also sets the height onMeasure asks for, but no new layout is requested here.
        contentTextSize = size;
        contentPaint.setTextSize(contentTextSize);
    }

    /**
     * set the content text color
     *
     * @param color the content text color
     */
    public void setContentTextColor(final int color) {
        contentTextColor = color;
        contentPaint.setColor(contentTextColor);
    }

    /**
     * set the progress text size, in pixels
     *
     * @param size the progress text size, in pixels
     */
    public void setProgressTextSize(final int size) {
        progressTextSize = size;
        progressPaint.setTextSize(progressTextSize);
    }

    /**
     * set the progress text color
     *
     * @param color the progress text color
     */
    public void setProgressTextColor(final int color) {
        progressTextColor = color;
        progressPaint.setColor(progressTextColor);
    }

    /**
     * set the border color
     *
     * @param color the border color
     */
    public void setBorderColor(final int color) {
        borderColor = color;
        borderLeftPaint.setColor(color);
        borderRightPaint.setColor(color);
        borderBottomPaint.setColor(color);
        borderTopPaint.setColor(color);
    }

    /**
     * set borders
     *
     * @param left   the left border size
     * @param top    the top border size
     * @param right  the right border size
     * @param bottom the bottom border size
     */
    public void setBorders(int left, int top, int right, int bottom) {
        // No redraw is requested; the widths take effect on the next draw.
        borderLeft = left;
        borderLeftPaint.setStrokeWidth(borderLeft);
        borderTop = top;
        borderTopPaint.setStrokeWidth(borderTop);
        borderRight = right;
        borderRightPaint.setStrokeWidth(borderRight);
        borderBottom = bottom;
        borderBottomPaint.setStrokeWidth(borderBottom);
    }

    /**
     * is showing TagDrawable
     *
     * @return
     */
    public boolean isShowTagDrawable() {
        return showTagDrawable;
    }

    /**
     * set is showing TagDrawable
     *
     * @param isShowTagDrawable
     */
    public void setIsShowTagDrawable(boolean isShowTagDrawable) {
        // A later setMode(CONTENT_ONLY) clears this again.
        this.showTagDrawable = isShowTagDrawable;
    }

    @Override
    public void postInvalidate() {
        // Suppressed while the XML constructor is still reading attributes.
        if (!isInitializing) {
            super.postInvalidate();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Stops the timer. The saved progress is whatever value the animation had reached.
        stopAnimation();
        // save state here
        ss.savedProgress = progress;
        ss.savedTargetProgress = targetProgress;
        ss.savedIsAnim = isAnim;
        ss.savedMode = mode;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // state must be the SavedState built above; anything else throws ClassCastException.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // recover state here
        progress = ss.savedProgress;
        isAnim = ss.savedIsAnim;
        setMode(ss.savedMode);
        setProgress(ss.savedTargetProgress);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks so the Timer thread no longer changes a detached view.
        stopAnimation();
    }

    /**
     * Fields must be read from the Parcel in the same order writeToParcel writes them.
     */
    private static class SavedState extends BaseSavedState {
        private int savedProgress;
        private int savedTargetProgress;
        private boolean savedIsAnim;
        private boolean savedShowTagDrawable;
        private Mode savedMode;

        private SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            savedProgress = in.readInt();
            savedTargetProgress = in.readInt();
            savedIsAnim = (in.readByte() != 0);
            savedShowTagDrawable = (in.readByte() != 0);
            savedMode = (Mode) in.readSerializable();
        }

        @Override
        public void writeToParcel(@NonNull Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(savedProgress);
            out.writeInt(savedTargetProgress);
            out.writeByte((byte) (savedIsAnim ? 1 : 0));
            out.writeByte((byte) (savedShowTagDrawable ? 1 : 0));
            out.writeSerializable(savedMode);
        }

        //required field that makes Parcelables from a Parcel
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        private static class SavedStateCreator implements Parcelable.Creator {
            @Override
            public Object createFromParcel(Parcel source) {
                return createSavedState(source);
            }

            @Override
            public Object[] newArray(int size) {
                return newSavedStateArray(size);
            }

            public SavedState createSavedState(Parcel source) {
                return new SavedState(source);
            }

            public SavedState[] newSavedStateArray(int size) {
                return new SavedState[size];
            }
        }
    }

    /**
     * Start is called on the thread that set the progress; end is posted to the view's UI thread.
     */
    public interface OnAnimationListener {
        public void onAnimationStart(View v);

        public void onAnimationEnd(View v);
    }

    public OnAnimationListener getOnAnimationListener() {
        return onAnimationListener;
    }

    /**
     * set the animation listener
     *
     * @param onAnimationListener
     */
    public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
        this.onAnimationListener = onAnimationListener;
    }


}
