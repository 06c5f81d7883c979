/*
 * Draws a ring-shaped progress gauge made of a grey track, a rounded arc and a gradient-filled
 * inner disc, with the whole-number percentage and a smaller "%" in the centre. The arc starts at
 * the top and sweeps clockwise in proportion to currentValue/maxValue. onSizeChanged derives the
 * radius, stroke width, arc bounds and text sizes from the view size, then rebuilds the paints
 * through initPaints. onDraw relies on that having run, since arcBounds starts null and radius
 * starts at 0. setCurrentValue clamps the value and notifies the listener, but does not trigger a
 * redraw itself.
 */
package com.baidu.common.widgets.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import com.baidu.common.helper.AppEnvironment;

/**
 * 圆形进度条
 *
 */
public class CircleProgress extends View {

	/**
	 * Held at or below maxValue by setCurrentValue; it drives both the arc sweep and the percent
	 * text.
	 */
	private float currentValue = 0;

	private int maxValue = 1000;

	private RectF bounds;

	private float radius = 0;

	private int diameter = 200;

	/**
	 * Degrees the arc covers when currentValue equals maxValue; 360 closes the ring.
	 */
	private int sweepAngle = 360;

	private int baseColor = Color.WHITE;

	private OnValueChangedListener valueListener;

	private int centerTextColor = Color.parseColor("#10682e");

	private int progressColor = Color.parseColor("#38bd66");

	private float centerTextSize = 20 * 4;
	
	private float secondTextSize = 0;

	private float textHeight = 0;

	/**
	 * Recomputed inside drawProgress on each draw, not when the value is set.
	 */
	private int percent = 0;

	private int maxChangeValue = maxValue;

	private String fontName = null;

	private String secondString = null;

	/**
	 * Ring thickness, set to 16% of radius in onSizeChanged; the inner disc is also inset by this
	 * amount.
	 */
	private float strokeWidth = 0.f;

	/**
	 * Set only in onSizeChanged; drawArc needs it, so no draw may happen before the first size
	 * change.
	 */
	private RectF arcBounds = null;

	private Paint centerTextPaint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

	private Paint secondTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Paint percentTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Paint baseColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleProgress(Context context) {
		super(context);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(11)
	private void initPaints() {

		// Renders this view in software from Honeycomb on, before the shadow layers below are set
		// on the paints.
		if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		Rect rect = new Rect(0, 0, diameter, diameter);
		bounds = new RectF(rect);

		centerTextPaint.setStyle(Paint.Style.FILL);

		if (fontName != null)
			centerTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontName));

		centerTextPaint.setColor(centerTextColor);
		centerTextPaint.setTextSize(centerTextSize);
		centerTextPaint.setShadowLayer(1, 1, 1, Color.WHITE);

		// Measured before fake bold is switched on, from the size and typeface just applied.
		textHeight = (float) Math.ceil(centerTextPaint.getFontMetrics().descent - centerTextPaint.getFontMetrics().ascent);
		centerTextPaint.setFakeBoldText(true);

		// Copies the centre paint's colour, typeface, shadow and bold setting, so only the size
		// needs changing for the "%" sign.
		percentTextPaint = new Paint(centerTextPaint);
		percentTextPaint.setTextSize(centerTextSize / 2);

		secondTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		secondTextPaint.setTextSize(secondTextSize);
		secondTextPaint.setColor(Color.parseColor("#2b8b4c"));
		secondTextPaint.setShadowLayer(1, 1, 1, Color.WHITE);

		baseColorPaint.setColor(baseColor);
		baseColorPaint.setShadowLayer(1, 1, 1, Color.BLACK);

		backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The gradient spans the full view height, which is known here because initPaints runs
		// from onSizeChanged.
		backgroundPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.parseColor("#f9f9f9"),
				Color.parseColor("#eeeff1"), Shader.TileMode.CLAMP));

		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		// The width is truncated to whole pixels, e.g. 24.96 becomes 24.
		progressPaint.setStrokeWidth((int) strokeWidth);
		progressPaint.setColor(progressColor);

		trackPaint.setColor(Color.parseColor("#e8e8e8"));
		trackPaint.setDither(true);

		borderPaint.setColor(Color.parseColor("#cccccc"));
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawProgress(canvas);
	}

	private void drawProgress(Canvas canvas) {
		// The grey border is drawn 1px higher, and the track drawn over it at the true centre
		// leaves only a thin rim showing at the top.
		canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f - 1.f, radius, borderPaint);
		canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, radius, trackPaint);
		if (currentValue <= maxValue) {
			// Worked example: currentValue 333.7 with maxValue 1000 gives 333.7 * 360 / 1000 =
			// 120.13 degrees.
			double progressSweep = (double) currentValue * sweepAngle / maxValue;
			// The int cast binds to currentValue * 100 only, and the division is integer, so 333.7
			// gives 33370 / 1000 = 33; a maxValue of 0 would throw here.
			percent = (int) (currentValue * 100) / maxValue;
			// 270 degrees is the top of the circle, and a positive sweep runs clockwise from
			// there.
			canvas.drawArc(arcBounds, 270, (float) progressSweep, false, progressPaint);
		}
		// draw background
		canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f + 1.f, radius - strokeWidth, borderPaint);
		// The inner disc, of radius minus strokeWidth, is drawn after the track and arc, so the
		// track shows only as a band of strokeWidth around it.
		canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, radius - strokeWidth, backgroundPaint);


		final float textWidth = centerTextPaint.measureText(String.valueOf(percent));
		final float percentWidth = percentTextPaint.measureText("%");
		final float offsetY = radius / 6.0f;
		// The number starts half of the combined number-plus-"%" width left of centre, so the pair
		// sits centred; the baseline is radius/6 below centre.
		canvas.drawText(String.valueOf(percent), getWidth() / 2.0f - (textWidth + percentWidth) / 2, getHeight() / 2.0f + offsetY, centerTextPaint);
		// This works out to start + textWidth, placing "%" straight after the number, e.g. centre
		// 200, textWidth 60, percentWidth 20 puts it at x = 220.
		canvas.drawText("%", (textWidth - percentWidth) / 2 + getWidth() / 2.0f, getHeight() / 2.0f + offsetY, percentTextPaint);
	}

	public void setSecondString(String second) {
		this.secondString = second;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The smaller side sets the diameter, so the ring fits a non-square view.
		if (w > h) {
			diameter = h;
			// diameter / 2 is integer division, and both paddings on that axis come off the
			// radius, e.g. h 300 with no padding gives radius 150.
			radius = diameter / 2 - (getPaddingTop() + getPaddingBottom());

		} else {
			diameter = w;
			radius = diameter / 2 - (getPaddingLeft() + getPaddingRight());
		}

		float left = getWidth() / 2.0f - radius + getPaddingLeft();
		float right = getWidth() / 2.0f + radius - getPaddingRight();
		float top = getHeight() / 2.0f - radius +getPaddingTop();
		float bottom = getHeight() / 2.0f + radius - getPaddingBottom();
		bounds = new RectF(left, top, right, bottom);
		strokeWidth = (float) (radius * 0.16);
		// The arc's stroke centre sits this far inside bounds; radius 150 gives strokeWidth 24 and
		// an offset of 12px minus 2dp.
		final float offset = strokeWidth / 2.f - AppEnvironment.dpToPx(2f);
		arcBounds = new RectF(bounds.left + offset, bounds.top + offset, bounds.right - offset, bounds.bottom - offset);
		// Text scales with the ring; radius 150 gives a centre size of 83.3 and a second size of
		// 20.
		centerTextSize = (radius * 10) / 18;
		secondTextSize = (radius * 10) / 75;

		// Must come last, because the text sizes, stroke width and gradient height used by the
		// paints are only known now.
		initPaints();
	}

	public float getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(float mCurrentValue) {
		// Values above maxValue are stored as maxValue, but the listener receives the unclamped
		// value cast to int.
		currentValue = (mCurrentValue > maxValue) ? maxValue : mCurrentValue;
		if (valueListener != null)
			valueListener.onValueChanged((int) mCurrentValue);

	}

	public void setOnRadialViewValueChanged(OnValueChangedListener callback) {
		this.valueListener = callback;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int mMaxValue) {
		this.maxValue = mMaxValue;
	}

	public int getBaseColor() {
		return baseColor;
	}

	public int getCenterTextColor() {
		return centerTextColor;
	}

	public void setCenterTextColor(int mCenterTextColor) {
		this.centerTextColor = mCenterTextColor;
	}

	public float getCenterTextSize() {
		return centerTextSize;
	}

	public void setCenterTextSize(float mCenterTextSize) {
		// Only reaches the paint when initPaints runs, and the next onSizeChanged replaces it with
		// a size derived from the radius.
		this.centerTextSize = mCenterTextSize;
	}

	public int getMaxChangeValue() {
		return maxChangeValue;
	}

	public void setMaxChangeValue(int mMaxChangeValue) {
		this.maxChangeValue = mMaxChangeValue;
	}

	public void setFontName(final String mFont) {
		this.fontName = mFont;
	}

	public interface OnValueChangedListener {
		void onValueChanged(final int value);
	}
}
