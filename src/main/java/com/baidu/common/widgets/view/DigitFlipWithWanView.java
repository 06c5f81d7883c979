/*
 * Shows an animated rolling counter that moves from one integer to another over 80 redrawn frames.
 * The constructor renders the digits 0–9 three times into one tall column bitmap. setNumber picks
 * a display mode, splits both values into digit arrays, and computes per-column start offsets, end
 * offsets and travel distances. onDraw then slides that bitmap in each column a step per frame and
 * calls invalidate until the final frame. Values of 10000 and up are shown in units of 万 with one
 * decimal, either as digit columns with a drawn separator and suffix or, when only one value is
 * that large, as two pre-rendered text lines scrolled together. The digit path of setNumber writes
 * into getLayoutParams(), so the view needs layout params before it is called.
 */
package com.baidu.common.widgets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.baidu.common.widgets.ResourceIds;

/**
 * 数字翻转控件，附带“万”字标识
 * 
 */
public class DigitFlipWithWanView extends View {
	/**
	 * Number of digit columns shown, and the length of the three offset arrays.
	 */
	private int digitCount;
	private float digitWidth;
	private float digitHeight;
	/**
	 * Signed travel per column in pixels; only its absolute value sets the speed.
	 */
	private float[] flipDistances;
	/**
	 * Starting y of the digit strip per column. -(d+10)*digitHeight puts the middle copy of digit
	 * d at the top of the view, leaving a full copy above and below to roll into.
	 */
	private float[] initialOffsets;
	private float[] finalOffsets;
	/**
	 * Frame counter: frames 0–79 animate, frame 80 draws the final state, then redrawing stops.
	 */
	private int animationFrame;

	private String decimalSeparator = ".";// 小数点(小数分割线)
	private float separatorWidth;

	private String wanSuffix = "万";
	private float wanWidth;

	private boolean hasWanUnit = false;

	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Bitmap digitBitmap;
	/**
	 * True when the former value exceeds the latter. The strip then slides down, so each column
	 * counts down through smaller digits.
	 */
	private boolean increasing = false;

	/**
	 * In text mode the composed two-line bitmap is drawn instead of digit columns.
	 */
	private boolean textMode = false;
	private Bitmap composedBitmap;
	String leftText = null;
	String rightText = null;

	public DigitFlipWithWanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor this is skipped, leaving the paint defaults and no bitmaps.
		if (!isInEditMode()) {
			TypedArray config = context.obtainStyledAttributes(attrs,
					ResourceIds.Styleable.DigitFlipWithWanView);

			float textSize = config.getDimension(
					ResourceIds.Styleable.DigitFlipWithWanView_textSize, 20f);
			int textColor = config
					.getColor(
							ResourceIds.Styleable.DigitFlipWithWanView_textColor,
							Color.WHITE);

			textPaint.setAntiAlias(true);
			textPaint.setColor(textColor);
			textPaint.setTextSize(textSize);
			textPaint.setFakeBoldText(true);
			textPaint.setTextAlign(Align.CENTER);

			digitWidth = textPaint.measureText("8");
			Rect bounds = new Rect();
			textPaint.getTextBounds("8", 0, 1, bounds);

			// Row height covers the glyph bounds of "8" plus 8 pixels of spacing; every strip row
			// and the view height use it.
			digitHeight = Math.abs(bounds.top) + Math.abs(bounds.bottom);
			digitHeight += 8f;

			separatorWidth = textPaint.measureText(decimalSeparator);
			wanWidth = textPaint.measureText(wanSuffix);

			// Room for 40 rows is allocated, though only 30 are drawn below.
			digitBitmap = Bitmap.createBitmap((int) (digitWidth),
					(int) (digitHeight * 10 * 4), Bitmap.Config.ARGB_4444);

			Canvas canvas = new Canvas(digitBitmap);
			int value = 0;
			// Rows 0–29 hold 0–9 three times, so row r shows r % 10; the ascent/descent term
			// centers each glyph vertically in its row.
			for (int i = 0; i < 30; ++i) {
				if (i < 10) {
					value = i;
				} else if (i < 20) {
					value = i - 10;
				} else {
					value = i - 20;
				}

				float dx = digitWidth / 2f;
				float dy = digitHeight / 2f
						- (textPaint.descent() + textPaint.ascent()) / 2f
						+ i * digitHeight;

				canvas.drawText(value + "", dx, dy, textPaint);
			}

			config.recycle();
		}
	}

	/**
	 * Chooses the mode from the 10000 threshold. If both values are below it, the plain numbers
	 * are shown. If both are at or above it, the numbers divided by 1000 are shown, e.g. 12345 →
	 * "12", drawn as "1.2万". If exactly one is at or above it, the view switches to text mode.
	 * Otherwise this then builds the per-column arrays and restarts the animation.
	 */
	public void setNumber(int formerNumber, int latterNumber) {
		if (formerNumber < 10000 && latterNumber < 10000) {
			hasWanUnit = false;
			textMode = false;
			leftText = String.valueOf(formerNumber);
			rightText = String.valueOf(latterNumber);
		} else {

			// Mixed case: the text is whole 万 plus the thousands digit, e.g. 12345 → "1.2万", while
			// 9876 stays "9876".
			if (formerNumber < 10000 || latterNumber < 10000) {
				hasWanUnit = false;
				textMode = true;
				animationFrame = 0;
				requestLayout();
				invalidate();

				if (formerNumber >= 10000) {
					leftText = String.valueOf(formerNumber / 10000);
					leftText += decimalSeparator;
					leftText += String.valueOf(((formerNumber % 10000) / 1000));
					leftText += wanSuffix;
				} else {
					leftText = String.valueOf(formerNumber);
				}
				if (latterNumber >= 10000) {
					rightText = String.valueOf(latterNumber / 10000);
					rightText += decimalSeparator;
					rightText += String
							.valueOf((latterNumber % 10000) / 1000);
					rightText += wanSuffix;
				} else {
					rightText = String.valueOf(latterNumber);
				}

				// both texts are drawn one above the other and scrolled as a whole
				if (textMode) {
					float formerWidth = leftText != null ? textPaint
							.measureText(leftText) : 0f;
					float latterWidth = rightText != null ? textPaint
							.measureText(rightText) : 0f;
					float textWidth = formerWidth > latterWidth ? formerWidth
							: latterWidth;
					if (textWidth == 0f) {
						textWidth = textPaint.measureText("0");
					}

					// Two rows tall, with the former text centered in the top row and the latter
					// in the row below, so scrolling up by digitHeight reveals the latter.
					composedBitmap = Bitmap.createBitmap((int) textWidth,
							(int) digitHeight * 2, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(composedBitmap);
					if (leftText != null) {
						canvas.drawText(leftText, textWidth / 2f, digitHeight
								/ 2f
								- (textPaint.descent() + textPaint.ascent())
								/ 2f, textPaint);
					}
					if (rightText != null) {
						canvas.drawText(rightText, textWidth / 2f, digitHeight
								/ 2f
								- (textPaint.descent() + textPaint.ascent())
								/ 2f + digitHeight, textPaint);
						return;
					}
				}
				// Returns before the digit arrays and layout params are touched, so digit state
				// from earlier calls stays as it was.
				return;

			} else {
				hasWanUnit = true;
				textMode = false;
				leftText = String.valueOf(formerNumber / 1000);
				rightText = String.valueOf(latterNumber / 1000);
			}
		}

		int[] formerNums;
		int[] latterNums;
		int formerNumLength = leftText.length();
		int latterNumLength = rightText.length();
		// Former shorter: it is padded with leading zeros to the latter's length, e.g. "7" vs
		// "123" gives 0,0,7 and 1,2,3.
		if (formerNumLength < latterNumLength) {
			digitCount = Math.max(formerNumLength, latterNumLength);

			formerNums = new int[digitCount];
			latterNums = new int[digitCount];

			int length = Math.max(formerNumLength, latterNumLength)
					- Math.min(formerNumLength, latterNumLength);

			for (int i = 0; i < digitCount; ++i) {

				formerNums[i] = i < length ? 0 : digitValue(leftText.charAt(i
						- length));
				latterNums[i] = digitValue(rightText.charAt(i));
			}
		} else if (formerNumLength == latterNumLength) {
			digitCount = latterNumLength;
			formerNums = new int[digitCount];
			latterNums = new int[digitCount];

			for (int i = 0; i < digitCount; ++i) {
				formerNums[i] = digitValue(leftText.charAt(i));
				latterNums[i] = digitValue(rightText.charAt(i));
			}
		} else {
			// Former longer: only its last digits are kept, matching the latter's length, e.g.
			// "1234" vs "56" gives 3,4 and 5,6.
			digitCount = Math.min(formerNumLength, latterNumLength);
			formerNums = new int[digitCount];
			latterNums = new int[digitCount];

			int length = Math.max(formerNumLength, latterNumLength)
					- Math.min(formerNumLength, latterNumLength);

			for (int i = 0; i < digitCount; ++i) {
				formerNums[i] = digitValue(leftText.charAt(length + i));
				latterNums[i] = digitValue(rightText.charAt(i));
			}
		}

		flipDistances = new float[digitCount];
		initialOffsets = new float[digitCount];
		finalOffsets = new float[digitCount];

		animationFrame = 0;

		/**
		 * <pre>
		 *       012345678910|
		 * 012345|678910-----|
		 *  	 |0123456789-|
		 * </pre>
		 * 
		 * digit= 7, (former), 6 (latter) <br/>
		 * flip+ = 9 - 7 + 6 + 1 <br/>
		 * 
		 * digit= 6, (former), 7 (latter) <br/>
		 * flip+ = 7 - 6 <br/>
		 * 
		 * digit= 7, (former), 7 (latter) <br/>
		 * flip = 0 <br/>
		 * 
		 * 
		 */
		for (int i = 0; i < digitCount; i++) {
			int digitA = formerNums[i];
			int digitB = latterNums[i];

			initialOffsets[i] = -(digitA + 10) * digitHeight;
			finalOffsets[i] = -(digitB + 10) * digitHeight;
			// Direction comes from comparing the whole numbers, not the digits, so all columns
			// roll the same way.
			if (formerNumber > latterNumber) {
				increasing = true;

				if (digitA < digitB) {
					// Rolling down from 2 to 7 wraps: (9-7)+(2+1) = 5 rows, 2→1→0→9→8→7, strip row
					// 12 down to row 7.
					flipDistances[i] = (9 - digitB) * digitHeight
							+ (digitA + 1) * digitHeight;
				} else if (digitA == digitB) {
					flipDistances[i] = 0;
				} else {
					flipDistances[i] = (digitB - digitA) * digitHeight;
				}
			} else if (formerNumber == latterNumber) {
				flipDistances[i] = 0;
			} else {
				increasing = false;

				if (digitA < digitB) {
					flipDistances[i] = (digitB - digitA) * digitHeight;
				} else if (digitA == digitB) {
					flipDistances[i] = 0;
				} else {
					// Rolling up from 7 to 2 wraps: (9-7)+(2+1) = 5 rows, 7→8→9→0→1→2, strip row
					// 17 up to row 22, still within the 30 drawn rows.
					flipDistances[i] = (9 - digitA) * digitHeight
							+ (digitB + 1) * digitHeight;
				}
			}
		}

		LayoutParams layoutParams = getLayoutParams();

		// WRAP_CONTENT plus setLayoutParams requests a new layout, so onMeasure picks up the new
		// digitCount and mode.
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		setLayoutParams(layoutParams);

		invalidate();
	}

	private int digitValue(char ch) {
		return Character.getNumericValue(ch);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// From frame 80 on, columns sit at their end offsets, and text mode is shifted up a full
		// row to show the latter text.
		if (animationFrame >= 80) {
			if (textMode) {
				canvas.drawBitmap(composedBitmap, 0, -digitHeight, textPaint);
			} else {
				for (int i = 0; i < digitCount; ++i) {
					// In 万 mode the last column is the decimal digit: the separator is drawn
					// before it and the column is shifted right by separatorWidth.
					if (i == (digitCount - 1) && hasWanUnit) {
						canvas.drawText(decimalSeparator, i * digitWidth
								+ separatorWidth / 2f, getHeight()
								- separatorWidth / 2f, textPaint);

						canvas.drawBitmap(digitBitmap, i * digitWidth
								+ separatorWidth, finalOffsets[i], textPaint);
					} else {
						canvas.drawBitmap(digitBitmap, i * digitWidth,
								finalOffsets[i], textPaint);
					}
				}
			}
		} else {
			if (textMode) {
				float y = (digitHeight / 80F) * animationFrame;
				canvas.drawBitmap(composedBitmap, 0, -y, textPaint);
			} else {
				for (int i = 0; i < digitCount; ++i) {

					// Dividing each distance by 80 makes every column finish on the same frame
					// however far it travels; e.g. 5 rows move 5*digitHeight/80 pixels per frame.
					float velocity = Math.abs(flipDistances[i]) / 80F;
					float dx = i * digitWidth;
					float dy = initialOffsets[i];

					// Adding moves the strip down toward smaller digits; subtracting moves it up
					// toward larger ones.
					dy += increasing ? velocity * animationFrame
							: -velocity * animationFrame;

					if (i == (digitCount - 1) && hasWanUnit) {
						canvas.drawText(decimalSeparator, dx + separatorWidth
								/ 2f, getHeight() - separatorWidth / 2f,
								textPaint);

						canvas.drawBitmap(digitBitmap, dx + separatorWidth, dy,
								textPaint);
					} else {
						canvas.drawBitmap(digitBitmap, dx, dy, textPaint);
					}
				}
			}
		}

		if (hasWanUnit) {
			// The suffix sits after all columns and the separator, with its baseline 8 pixels
			// above the bottom.
			canvas.drawText(wanSuffix, digitWidth * digitCount + separatorWidth
					+ wanWidth / 2f, getHeight() - 8f, textPaint);
		}

		animationFrame++;

		// Redraws continue through frame 80, so the final state is drawn once; after that the
		// counter exceeds 80 and the loop stops.
		if (animationFrame <= 80) {
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);

		setMeasuredDimension(width, height);
	}

	/**
	 * EXACTLY uses the spec size; otherwise the width comes from the current mode and is capped by
	 * an AT_MOST size.
	 */
	private int measureWidth(int widthMeasureSpec) {
		int result = 0;

		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);

		if (MeasureSpec.EXACTLY == specMode) {
			// We were told how big to be
			result = specSize;
		} else {
			// Text mode width is the wider of the two texts alone, without padding.
			if (textMode) {
				if (leftText == null) {
					leftText = "";
				}
				if (rightText == null) {
					rightText = "";
				}
				int former = (int) textPaint.measureText(leftText);
				int latter = (int) textPaint.measureText(rightText);

				result = former > latter ? former : latter;
			} else {
				// digit width
				if (hasWanUnit) {
					result = (int) (getPaddingLeft()
							+ getPaddingRight()
							+ digitCount * digitWidth + separatorWidth + wanWidth);
				} else {
					result = (int) (getPaddingLeft() + getPaddingRight() + (digitCount * digitWidth));
				}
			}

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
			result = (int) (getPaddingTop() + getPaddingBottom() + digitHeight);

			// respect AT_MOST value if that was what is called for by
			// measureSpec
			if (MeasureSpec.AT_MOST == specMode) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}
}
