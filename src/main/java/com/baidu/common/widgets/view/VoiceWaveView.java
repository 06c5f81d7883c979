package com.baidu.common.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.common.widgets.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class VoiceWaveView extends View {

    /**
     * An inner class, so a new bar's amplitude defaults to the enclosing view's current
     * maxAmplitude.
     */
    public class WaveBar {
        public int x;
        public float amplitude = maxAmplitude;// 振幅
        public float weight = 1.0f;// 权重
    }

    private Paint paint = null;
    private List<WaveBar> waveBars;// 保存位置的集合
    private long frameCount = 0;// 帧计数
    private float phaseSpeed = 0.06f;// 速度
    private float centerRatio = 0.5f;// 中线位置
    private int alpha = 0xFF;// 初始透明度
    private float minAmplitude = 6.0f;// 最小振幅
    private float maxAmplitude = 80;// 最大振幅
    private float strokeWidth = 8.0f;// 画笔宽度
    private int barSpacing = 40;// 初始间隔
    private float amplitudeStep = 6;// 振幅步长
    private Handler handler;

    /** 初始化动画状态 */
    private int waveState = 1;// 1 为消退动画，2为出现动画
    private static final int speechEnd = 1;
    private static final int speechStart = 2;

    public VoiceWaveView(Context paramContext) {
        super(paramContext);
        initWave(paramContext);
    }

    public VoiceWaveView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initWave(paramContext);
    }

    private void initWave(Context context) {
        // Resource dimensions replace the field defaults above.
        strokeWidth = context.getResources().getDimensionPixelOffset(ResourceIds.Dimen.ds5);
        maxAmplitude = context.getResources().getDimensionPixelOffset(
                ResourceIds.Dimen.ds50);
        minAmplitude = context.getResources().getDimensionPixelOffset(ResourceIds.Dimen.ds4);
        paint = new Paint();// 生成画笔
        paint.setStrokeWidth(strokeWidth);// 设置画笔宽度
        paint.setColor(context.getResources().getColor(
                ResourceIds.Color2.global_green));// 填充颜色
        paint.setAlpha(alpha);
        paint.setAntiAlias(true);// 抗锯齿
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(20f));
        waveBars = new ArrayList<WaveBar>();

        // 初始化动画的状态
        frameCount = 0;
        waveState = speechEnd;
        // Redraws every 100 ms and reschedules itself until the view is detached.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                invalidate();
                handler.sendEmptyMessageDelayed(0, 100);// 100毫秒更新一次动画
            };
        };
        barSpacing = context.getResources().getDimensionPixelOffset(
                ResourceIds.Dimen.ds30);
        // The time is in uptime milliseconds, and 100 ms after boot has already passed, so the
        // first message is delivered immediately.
        handler.sendEmptyMessageAtTime(0, 100);
    }

    public void startSpeech() {
        waveState = speechStart;
    }

    public void stopSpeech() {
        waveState = speechEnd;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Both values are x positions: the first left and right bars, half a spacing either side
        // of centre. Width 300 with spacing 30 gives 135 and 165.
        int x = width / 2 - barSpacing / 2;
        int y = width / 2 + barSpacing / 2;
        float centerY = height * centerRatio;
        ++frameCount;
        // Wraps before the count grows large enough to lose precision in the float phase.
        if (frameCount >= Integer.MAX_VALUE) {
            frameCount = 0;
        }

        // The bars are built once, on the first draw with an empty list. Later draws only animate
        // them.
        if (width == 0 || height == 0 || waveBars.isEmpty()) {
            // 中线位置x，y轴最小振幅2个bar
            while (true) {
                // Bars are added strictly in left/right pairs, so the list size stays even, which
                // the index + 1 read below relies on.
                if (y >= width || x <= 0)
                    return;
                WaveBar bar1 = new WaveBar();
                bar1.x = x;
                bar1.amplitude = minAmplitude;
                canvas.drawCircle(bar1.x, centerY, strokeWidth / 2, paint);
                waveBars.add(bar1);
                x -= barSpacing;

                WaveBar bar2 = new WaveBar();
                bar2.x = y;
                bar2.amplitude = minAmplitude;
                canvas.drawCircle(bar2.x, centerY, strokeWidth / 2, paint);
                waveBars.add(bar2);
                y += barSpacing;
            }
        } else {
            int size = waveBars.size();
            for (int index = 0; index < size; index += 2) {
                WaveBar leftWaveBar = waveBars.get(index);
                WaveBar rightWaveBar = waveBars.get(index + 1);
                // 偏移量
                int offset = (int) (Math.cos(Math.PI * (2 * (leftWaveBar.x + frameCount
                        * width * phaseSpeed)) / width) * leftWaveBar.amplitude);
                int top = (int) (centerY + offset);
                // Offset may be negative, in which case top lies below bottom and the same line is
                // drawn.
                int bottom = (int) (centerY - offset);
                canvas.drawLine(leftWaveBar.x, top, leftWaveBar.x, bottom, paint);
                canvas.drawLine(rightWaveBar.x, top, rightWaveBar.x, bottom, paint);

                // Amplitudes move one amplitudeStep per frame toward the limit, and can overshoot
                // by less than a step before being clamped on a later frame.
                if (waveState == speechEnd) {
                    if (leftWaveBar.amplitude > minAmplitude) {
                        leftWaveBar.amplitude -= amplitudeStep;
                    } else {
                        leftWaveBar.amplitude = minAmplitude;
                    }

                    if (rightWaveBar.amplitude > minAmplitude) {
                        rightWaveBar.amplitude -= amplitudeStep;
                    } else {
                        rightWaveBar.amplitude = minAmplitude;
                    }
                } else if (waveState == speechStart) {
                    if (leftWaveBar.amplitude < maxAmplitude) {
                        leftWaveBar.amplitude += amplitudeStep;
                    } else {
                        leftWaveBar.amplitude = maxAmplitude;
                    }

                    if (rightWaveBar.amplitude < maxAmplitude) {
                        rightWaveBar.amplitude += amplitudeStep;
                    } else {
                        rightWaveBar.amplitude = maxAmplitude;
                    }
                }
            }
        }
    }

}
