/*
 * Draws a circular progress display: a white disc, an inner disc, a gradient arc whose sweep
 * follows currentValue against maxValue, a centred number with a unit character, and a caption
 * below. onSizeChanged derives the radius and calls initParams, which builds every paint, the arc
 * rectangle and a mirrored colour table. The colour, size, font and angle setters only store
 * fields that initParams reads. start() makes each draw add a ring of ticks coloured from that
 * table, while a Timer thread shifts the table offset and posts redraws until stop() or detachment
 * cancels it.
 */
package com.baidu.common.widgets.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.widgets.ResourceIds;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class QuestionPushCircleProgress extends View {

    //当前进度
    private float currentValue = 0;

    // 最大进度
    private int maxValue = 1000;

    // 中心每一个字体的颜色
    private int centerTextColor = Color.parseColor("#37b059");

    // 中心文字的字号占半径的比重
    private float centerTextSizeProprotion = 0.4f;

    /**
     * Number drawn in the centre; setDisplayNum does not redraw, so it shows at the next draw.
     */
    private int displayNum;

    private String watchedText;

     // 圆弧宽度占半径的比重
    private float arcWidthProportion = 0.06896552f;

    // 初始化默认颜色
    private int startColor = 0xffa5efba;
    private int endColor = 0xff85c5ed;
    /**
     * Per-channel average of startColor and endColor, alpha included, placed at the gradient's
     * joins.
     */
    private int midColor;

    // 当前亮线下亮环数目
    private int downShiningLineNum = 6;

    // 闪动的速度
    private int speed = 45;

    // 背景透明的间距角度
    private float divideAngle = 6;
    // 当前闪动的偏移下标
    private int shiningOffset = 0;

    // 中心实心圆的颜色
    private int centerCircleColor = 0xFFF8F8F8;

    // 闪动时,线段的长外半径占半径的比例
    private float shiningLongRadiusProprotion = 0.87f;
    // 闪动时,线段的短半径占半径的比例
    private float shiningShortRadiusProprotion = 0.82f;
    // 是否在进行闪烁
    private boolean running = false;

    // 画笔
    private Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
    private Paint unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint centerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint shiningPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 控件宽高
    private int diameter = 200;
    // 控件半径
    private float radius = 0.0f;
    // 控件绘制渐变色的圆环区域
    private RectF arcRect = null;
    // 背景色的范围
    private RectF outerRect;

    // 色段数量
    private int dividerCount;
    // 保存渐变色的颜色组
    private int[] segmentColors;

    // 圆环宽度
    private float arcWidth;

    // 当前颜色下标
    private int colorIndex;

    // 刷新闪动状态的定时器
    private Timer timer = null;

    // 中心文字字号
    private float centerTextSize;
    /**
     * 0.21 of the radius; it also spaces the caption below the centre.
     */
    private float unitTextSize;
    // 文字字体
    private String fontName = null;

    /**
     * Kept for the caption string lookup in initParams.
     */
    private Context context;



    public QuestionPushCircleProgress(Context context) {
        super(context);
        this.context = context;
    }

    public QuestionPushCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public QuestionPushCircleProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Runs from onSizeChanged once radius and outerRect are known, rebuilding every derived size,
     * paint and the colour table from the current fields.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initParams() {

        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        arcWidth = radius * arcWidthProportion;
        centerTextSize = radius * centerTextSizeProprotion;

        // Insetting by half the stroke keeps the arc's stroke inside outerRect, flush with the
        // white disc's edge.
        arcRect = new RectF(outerRect.left + arcWidth / 2, outerRect.top
                + arcWidth / 2, outerRect.right - arcWidth / 2, outerRect.bottom
                - arcWidth / 2);

        centerTextPaint.setStyle(Paint.Style.FILL);
        if (fontName != null) {
            centerTextPaint.setTypeface(Typeface.createFromAsset(getContext()
                    .getAssets(), fontName));
        }
        centerTextPaint.setColor(centerTextColor);
        centerTextPaint.setTextSize(centerTextSize);
        centerTextPaint.setFakeBoldText(true);

        // Copies colour and typeface from centerTextPaint, then drops the bold flag and uses a
        // smaller size.
        unitPaint = new Paint(centerTextPaint);
        unitPaint.setFakeBoldText(false);
        unitTextSize = radius * 0.21f;
        unitPaint.setTextSize(unitTextSize);

        centerCirclePaint.setStyle(Paint.Style.FILL);
        centerCirclePaint.setColor(centerCircleColor);

        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.WHITE);

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth((int) arcWidth);
        midColor = Color.argb((Color.alpha(startColor) + Color.alpha(endColor)) / 2,
                (Color.red(startColor) + Color.red(endColor)) / 2,
                (Color.green(startColor) + Color.green(endColor)) / 2,
                (Color.blue(startColor) + Color.blue(endColor)) / 2);
        // A SweepGradient starts at 3 o'clock and runs clockwise. endColor therefore sits at the
        // bottom, startColor at the top and midColor at both sides and at 3 o'clock.
        arcPaint.setShader(new SweepGradient(getWidth() / 2.0f, getHeight() / 2.0f, new int[] {
                midColor, endColor, midColor, startColor, midColor }
                , new float[] { 0f, 0.25f, 0.5f, 0.75f, 1f }));

        shiningPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shiningPaint.setStrokeCap(Paint.Cap.ROUND);
        shiningPaint.setStrokeWidth(AppEnvironment.dpToPx(3f) / 2);
        shiningPaint.setColor(0xFF000000);

        // 总的色段数量
        dividerCount = (int) (360 / divideAngle);
        watchedText = context.getString(ResourceIds.String.user_watched);
        // 初始化渐变色的颜色组
        initColors();
    }

    /**
     * Builds a table running from startColor at index 0 to endColor at index dividerCount / 2,
     * with index dividerCount - i copying index i. With 60 entries, red goes from 165 to 133,
     * stepping -32 / 30 per index, so index 15 gets 165 - 16 = 149. Blended entries come from
     * Color.rgb and are opaque.
     */
    private void initColors() {
        segmentColors = new int[dividerCount];
        int colorA = startColor;
        int colorB = endColor;

        // 颜色的渐变:由于从colotA-->colorB再-->colorB-->colorA,除以2为单向的
        int redC = Color.red(colorA);
        int greenC = Color.green(colorA);
        int blueC = Color.blue(colorA);

        int redInterval = Color.red(colorB) - redC;
        int greenInterval = Color.green(colorB) - greenC;
        int blueInterval = Color.blue(colorB) - blueC;

        // 2边的颜色固定
        segmentColors[0] = colorA;
        segmentColors[dividerCount / 2] = colorB;

        for (int i = 1; i < dividerCount / 2; ++i) {
            segmentColors[i] = blendColor(
                    i,
                    redC, greenC, blueC,
                    redInterval, greenInterval, blueInterval
            );
            segmentColors[dividerCount - i] = segmentColors[i];
        }
    }

    /**
     * 开始闪动
     */
    public void start() {
        running = true;
        invalidate();
    }

    /**
     * 停止闪动
     */
    public void stop() {
        this.running = false;

        if(timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    private int blendColor(int division,
                           int redOld, int grenOld, int blueOld,
                           int redInterval, int greenInterval, int blueInterval) {
        int red = interpolate(division, redOld, redInterval);
        int green = interpolate(division, grenOld, greenInterval);
        int blue = interpolate(division, blueOld, blueInterval);

        return Color.rgb(red, green, blue);
    }

    /**
     * Adds division steps of colorInterval * 2 / dividerCount to the base and rounds half up. At
     * division dividerCount / 2 the steps add up to the whole interval.
     */
    private int interpolate(int division, int color, int colorInterval) {
        float chunk = colorInterval * 2.0f / dividerCount;
        return new BigDecimal(chunk * division + color).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    private void drawShining(final Canvas canvas) {
        // Created on the first draw while running. The task runs on the Timer's own thread, hence
        // postInvalidate. The period is 1000 / speed ms in integer arithmetic, 22 ms at 45, so
        // speed must be 1 to 1000: zero throws ArithmeticException, and above 1000 the period is
        // 0, which Timer.schedule rejects.
        if(timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if(shiningOffset <  dividerCount) {
                        ++shiningOffset;
                    }else {
                        shiningOffset  = 0;
                    }
                    postInvalidate();
                }
            }, 0, 1000 / speed);
        }

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        // 长半径
        float longR = radius * shiningLongRadiusProprotion;
        // 短半径
        float shortR = radius * shiningShortRadiusProprotion;

        int styIndex = 0;
        // First loop: ticks from downShiningLineNum * divideAngle back to 0°. With the defaults
        // this is 36° down to 0°, seven ticks on the lower right.
        for(int i = downShiningLineNum; i >=  0; --i) {
            float divide = i * divideAngle;
            // styIndex carries on across both loops, 0 to 42 with the defaults, so the colours run
            // on continuously from tick to tick.
            shiningPaint.setColor(getShiningColor(styIndex));
            canvas.drawLine(calcX(cx, shortR, divide), calcY(cy, shortR, divide),
                    calcX(cx, longR, divide), calcY(cy, longR, divide), shiningPaint);
            ++styIndex;
        }

        // Second loop: from 354° counter-clockwise over the top down to 144° on the lower left, 36
        // ticks with the defaults. This leaves no ticks between 36° and 144°.
        for(int i = dividerCount - 1; i >=  dividerCount / 2 - downShiningLineNum; --i) {
            float divide = i * divideAngle;
            shiningPaint.setColor(getShiningColor(styIndex));
            canvas.drawLine(calcX(cx, shortR, divide), calcY(cy, shortR, divide),
                    calcX(cx, longR, divide), calcY(cy, longR, divide), shiningPaint);
            ++styIndex;
        }
    }

    /**
     * Indexes the colour table at shiningOffset + currentIndex, reduced modulo dividerCount - 1
     * once past the last index. For example, offset 30 and index 42 give 72, and 72 % 59 = 13.
     */
    private int getShiningColor(int currentIndex) {
        colorIndex = shiningOffset + currentIndex;
        return segmentColors[((colorIndex > (dividerCount - 1)) ? ((colorIndex) % (dividerCount - 1)) : (colorIndex))];
    }

    /**
     * Point at distance r from the centre at the given degrees, 0° at 3 o'clock. Screen y grows
     * downward, so angles increase clockwise.
     */
    private float calcX(float cx, float r, float divideAngle) {
        return (float) ((r * Math.cos(divideAngle * Math.PI / 180)) + cx);
    }

    private float calcY(float cy, float r, float divideAngle) {
        return (float) ((r * Math.sin(divideAngle * Math.PI / 180)) + cy);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // running is kept, so the timer is created again on the first draw after reattaching.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Draw order builds the ring: the white disc, then the inner disc inset by arcWidth, leaving a
     * band for the arc, then text, then ticks on top.
     */
    private void drawContent(Canvas canvas) {
        // 背景白圆
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, radius,
                whitePaint);
        // 中心实心圆
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, radius - arcWidth, centerCirclePaint);

        // For example, 250 of 1000 sweeps 90°, from 273° just right of 12 o'clock round to 3
        // o'clock. A currentValue above maxValue is capped at a full circle.
        double angle = currentValue * 360.0 / maxValue;
        float sweepAngle = (float) (angle > 360 ? 360 : angle);
        canvas.drawArc(arcRect, 270 + 3, sweepAngle, false, arcPaint);

        float textLeft = centerTextPaint.measureText(String.valueOf(displayNum));
        float textRight = unitPaint.measureText("位");

        // The number and unit are centred as one block. For widths a and b, the number starts at
        // centre - (a + b) / 2, and the unit's x, centre + (a - b) / 2 + 2dp, is the number's
        // right edge plus 2dp.
        canvas.drawText(String.valueOf(displayNum),
                (getWidth() / 2.0f) - (textLeft + textRight) / 2f,
                (getHeight() / 2.0f) - AppEnvironment.dpToPx(1f), centerTextPaint);
        canvas.drawText("位", (textLeft - textRight) / 2f + (getWidth() / 2.0f) + AppEnvironment.dpToPx(2f),
                (getHeight() / 2.0f) - AppEnvironment.dpToPx(2f), unitPaint);

        float bottomTextLeft = unitPaint.measureText(watchedText);
        // Caption centred horizontally, with its baseline 3dp plus the unit text size below the
        // centre.
        canvas.drawText(watchedText,
                (getWidth() / 2.0f) - (bottomTextLeft / 2),
                (getHeight() / 2.0f) + AppEnvironment.dpToPx(3f) + unitTextSize,
                unitPaint);

        if(running) {
            drawShining(canvas);
        }
    }

    // 初始化数据;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 取最短的宽高为直径
        if (w > h) {
            diameter = h;
            radius = diameter / 2.0f - getPaddingTop();
        } else {
            diameter = w;
            radius = diameter / 2.0f - getPaddingLeft();
        }

        // Square of side 2 * radius centred in the view, so the ring stays centred along the
        // longer axis.
        RectF rect = new RectF(getWidth() / 2.0f - radius, getHeight() / 2.0f
                - radius, getWidth() / 2.0f + radius, getHeight() / 2.0f
                + radius);
        outerRect = (rect);

        initParams();
    }

    public synchronized float getCurrentValue() {
        return currentValue;
    }

    /**
     * Negative values throw IllegalArgumentException, and values above maxValue are clamped: 1500
     * with max 1000 stores 1000. postInvalidate lets callers set progress from a background
     * thread.
     */
    public synchronized void setCurrentValue(float mCurrentValue) {
        if (mCurrentValue < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (mCurrentValue > maxValue) {
            mCurrentValue = maxValue;
        }
        if (mCurrentValue <= maxValue) {
            this.currentValue = mCurrentValue;
            postInvalidate();
        }
    }

    public int getMaxValue() {
        return maxValue;
    }

    /**
     * Read at each draw; it neither clamps currentValue nor redraws.
     */
    public void setMaxValue(int mMaxValue) {
        this.maxValue = mMaxValue;
    }

    public int getCenterTextColor() {
        return centerTextColor;
    }

    public void setCenterTextColor(int mCenterTextColor) {
        this.centerTextColor = mCenterTextColor;
    }

    public float getCenterTextSizeProprotion() {
        return centerTextSizeProprotion;
    }

    public void setCenterTextSizeProprotion(float mCenterTextSizeProprotion) {
        this.centerTextSizeProprotion = mCenterTextSizeProprotion;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String mFontName) {
        this.fontName = mFontName;
    }

    public float getArcWidthProportion() {
        return arcWidthProportion;
    }

    public void setArcWidthProportion(float mArcWidthProportion) {
        this.arcWidthProportion = mArcWidthProportion;
    }

    public int getStartColor() {
        return startColor;
    }

    /**
     * Like the other colour setters, this takes effect only when initParams next runs on a size
     * change.
     */
    public void setStartColor(int mStartColor) {
        this.startColor = mStartColor;
    }

    public int getEndColor() {
        return endColor;
    }

    public void setEndColor(int mEndColor) {
        this.endColor = mEndColor;
    }

    public int getDownShiningLineNum() {
        return downShiningLineNum;
    }

    // 设置下方半圆上亮环线条数量
    public void setDownShiningLineNum(int mDownShiningLineNum) {
        this.downShiningLineNum = mDownShiningLineNum;
    }

    public int getSpeed() {
        return speed;
    }

    /**
     * Read only when the timer is created, so a running animation keeps its old period until
     * stop() or detachment.
     */
    public void setSpeed(int mSpeed) {
        this.speed = mSpeed;
    }

    public float getDivideAngle() {
        return divideAngle;
    }

    /**
     * dividerCount and the colour table change only at the next initParams, while drawShining
     * reads this value directly for tick angles.
     */
    public void setDivideAngle(float mDivideAngle) {
        this.divideAngle = mDivideAngle;
    }

    public int getCenterCircleColor() {
        return centerCircleColor;
    }

    public void setCenterCircleColor(int mCenterCircleColor) {
        this.centerCircleColor = mCenterCircleColor;
    }

    public float getShiningLongRadiusProprotion() {
        return shiningLongRadiusProprotion;
    }

    public void setShiningLongRadiusProprotion(float mShiningLongRadiusProprotion) {
        this.shiningLongRadiusProprotion = mShiningLongRadiusProprotion;
    }

    public float getShiningShortRadiusProprotion() {
        return shiningShortRadiusProprotion;
    }

    public void setShiningShortRadiusProprotion(float mShiningShortRadiusProprotion) {
        this.shiningShortRadiusProprotion = mShiningShortRadiusProprotion;
    }

    public void setDisplayNum(int mDisplayNum) {
        this.displayNum = mDisplayNum;
    }
}
