/*
 * Draws a single string in a large digit paint with a small hint string after it, and sizes itself
 * to fit both. The paints, row height and hint come from styled attributes in the constructor.
 * setString updates the text and its cached width, then asks for a new layout and a redraw. onDraw
 * and the measure methods both rely on that cached width.
 */
package com.baidu.common.widgets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.common.widgets.ResourceIds;

public class DigitView extends View {
	private String text = "";
	private float textWidth;
	private float textHeight;

	private Paint digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String hint;
	private float hintWidth;

	public DigitView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (!isInEditMode()) {
			TypedArray config = context.obtainStyledAttributes(attrs,
					ResourceIds.Styleable.DigitalView);
			float textSize = config.getDimension(
					ResourceIds.Styleable.DigitalView_digitSize, 40f);
			int textColor = config.getColor(
					ResourceIds.Styleable.DigitalView_digitColor,
					Color.RED);

			digitPaint.setAntiAlias(true);
			digitPaint.setColor(textColor);
			digitPaint.setTextSize(textSize);
			digitPaint.setTextAlign(Align.CENTER);
			digitPaint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

			Rect bounds = new Rect();
			digitPaint.getTextBounds("8", 0, 1, bounds);

			// Height is the ink height of "8" plus 8 pixels, fixed here whatever text is set
			// later.
			textHeight = Math.abs(bounds.top) + Math.abs(bounds.bottom);
			textHeight += 8f;

			hintPaint.setAntiAlias(true);
			int hintColor = config
					.getColor(
							ResourceIds.Styleable.DigitalView_digitHintColor,
							Color.BLACK);
			hintPaint.setColor(hintColor);
			hintPaint
					.setTextSize(config
							.getDimension(
									ResourceIds.Styleable.DigitalView_digitHintSize,
									12f));
			hintPaint.setTextAlign(Align.LEFT);
			hint = config.getString(ResourceIds.Styleable.DigitalView_digitHint);
			// A missing hint attribute becomes an empty string, so its measured width is 0.
			if (hint == null) hint = "";
			hintWidth = hintPaint.measureText(hint);

			config.recycle();
		}
	}

	/**
	 * The text width feeds the measured width, so requestLayout is needed as well as invalidate.
	 */
	public void setString(String text) {
		this.text = text;
		textWidth = digitPaint.measureText(text);

		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int height = getHeight();

		// With centre alignment, x = textWidth / 2 puts the text's left edge at 0, and y centres
		// the glyphs in the textHeight row.
		float dx = textWidth / 2f;
		float dy = textHeight / 2f
				- (digitPaint.descent() + digitPaint.ascent()) / 2f;

		canvas.drawText(text, dx, dy, digitPaint);

		// The hint starts 4 pixels after the text, with its baseline 8 pixels above the bottom;
		// the 4 matches the gap added in measureWidth.
		canvas.drawText(hint, textWidth + 4, height - 8f, hintPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);

		setMeasuredDimension(width, height);
	}

	private int measureWidth(int widthMeasureSpec) {
		int result = 0;

		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);

		if (MeasureSpec.EXACTLY == specMode) {
			// We were told how big to be
			result = specSize;
		} else {
			// digit width
			result = (int) (getPaddingLeft() + getPaddingRight() + textWidth
					+ hintWidth + 4);

			// respect AT_MOST value if that was what is called for by
			// measureSpec
			if (MeasureSpec.AT_MOST == specMode) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	private int measureHeight(int heightMeasureSpec) {
		int result = 0;

		int specMode = MeasureSpec.getMode(heightMeasureSpec);
		int specSize = MeasureSpec.getSize(heightMeasureSpec);

		if (MeasureSpec.EXACTLY == specMode) {
			// We were told how big to be
			result = specSize;
		} else {
			// digit height
			result = (int) (getPaddingTop() + getPaddingBottom() + textHeight);

			// respect AT_MOST value if that was what is called for by
			// measureSpec
			if (MeasureSpec.AT_MOST == specMode) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

}
