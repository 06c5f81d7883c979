/*
 * Animates a number changing to another as a row of odometer-style digit columns, followed by a
 * hint label. The constructor reads the size, colour and hint attributes and renders a tall strip
 * bitmap holding the digits 0-9 three times over, one digitHeight per cell. Each column is drawn
 * as that strip shifted to a vertical offset. setNumber aligns the two numbers' digits, computes
 * each column's start offset, end offset and scroll distance, and resets the frame counter. onDraw
 * moves each column by distance/30 per frame, invalidating itself until 30 frames have passed,
 * then draws the end offsets.
 */
package com.baidu.common.widgets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import com.baidu.common.widgets.ResourceIds;

/**
 * 数字翻牌效果
 */
public class DigitFlipView extends View{
    // 齿轮的总偏移量
	private float[] distances; 
	// 滑动的起始位置
    private float[] startOffsets; 
    // 滑动的终点位置
    private float[] endOffsets; 
    // 数字总数
    private int   digitCount;
   
    /**
     * Frames 0-29 draw interpolated offsets; from frame 30 on, the exact end offsets are drawn and
     * redrawing stops.
     */
    private int   animFrame;

    private float digitWidth;
    private float digitHeight;
    private String hint;
    private float hintWidth;

    private Paint digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    /**
     * Set true when curNum > destNum; offsets then grow, so lower digits slide into view. It is
     * left unchanged when the two numbers are equal.
     */
    private boolean countingUp = false;

    private static final int ANIM_FRAME_COUNT = 30;

    private Bitmap digitBitmap;
    public DigitFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
        	TypedArray a = context.obtainStyledAttributes(attrs,
        									ResourceIds.Styleable.DigitalView);
        	float digitSize = a.getDimension(ResourceIds.Styleable.DigitalView_digitSize,
        										40.0f);
        	int digitColor = a.getColor(ResourceIds.Styleable.DigitalView_digitColor,
        								Color.RED);
        	
        	digitPaint.setAntiAlias(true);
        	digitPaint.setColor(digitColor);
        	digitPaint.setTextSize(digitSize);
        	digitPaint.setTextAlign(Paint.Align.CENTER);
        	digitPaint.setShadowLayer(1.0f, 0, 1.0f, Color.WHITE);

        	Rect digitBounds = new Rect();
        	digitPaint.getTextBounds("8", 0, 1, digitBounds);
            // The cell height is the ink height of "8" plus 8px of spacing; every digit uses the
            // width of "8".
            digitHeight = Math.abs(digitBounds.top) + Math.abs(digitBounds.bottom);
            digitHeight += 8.0f;
            digitWidth = digitBounds.width();

            float hintSize = a.getDimension(ResourceIds.Styleable.DigitalView_digitHintSize, 12.0f);
            int hintColor = a.getColor(ResourceIds.Styleable.DigitalView_digitHintColor, Color.BLACK);

        	hintPaint.setAntiAlias(true);
        	hintPaint.setColor(hintColor);
        	hintPaint.setTextSize(hintSize);
        	hintPaint.setTextAlign(Paint.Align.LEFT);

            hint = a.getString(ResourceIds.Styleable.DigitalView_digitHint);
            if (hint == null) hint = "";
            // A missing digitHint attribute gives an empty hint, which is measured here and drawn
            // on every frame.
            hintWidth = hintPaint.measureText(hint);

            try {
                // createBitmap throws IllegalArgumentException for a zero width or height, which
                // is caught below and leaves digitBitmap null.
                digitBitmap = Bitmap.createBitmap((int) digitWidth,(int)(digitHeight * 10 * 4), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(digitBitmap);
                // 30 cells hold three copies of 0-9, so a column can scroll past 9 or 0 and still
                // land on a drawn digit.
                for (int i = 0; i < 30; i++) {
                	int number = 0;
                    if (i < 10) {
                        number = i;
                    } else if (i < 20) {
                        number = i - 10;
                    } else {
                        number = i - 20;
                    }

                    float x = digitWidth / 2.0f;
                    // Subtracting half of (descent + ascent) centres the glyph vertically in cell
                    // i, whose top is at digitHeight * i.
                    float y = digitHeight / 2.0f - (digitPaint.descent() + digitPaint.ascent()) / 2 + digitHeight * i;
                    canvas.drawText("" + number, x, y, digitPaint);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            a.recycle();
        }
    }

   public void setNumber(int curNum, int destNum) {
        String curS = String.valueOf(curNum);
        String destS = String.valueOf(destNum);

        int t1 = curS.length();
        int t2 = destS.length();

        // The digits are right-aligned: a shorter current number gets leading zeros, and a longer
        // one loses its leading digits.
        int[] curN,destN;
        int digitCount;
        if (t1 < t2) {
            digitCount = Math.max(t1, t2);
            curN = new int[digitCount];
            destN = new int[digitCount];
            int diff = Math.max(t1, t2) - Math.min(t1, t2);
            for (int i = 0; i < digitCount; i++) {
                // Example: cur 7, dest 123 gives diff 2, curN [0,0,7] and destN [1,2,3].
                curN[i] = (i < diff) ? 0 : parseDigit(curS.charAt(i - diff));
                destN[i] = parseDigit(destS.charAt(i));
            }
        } else if (t1 == t2) {
            digitCount = t2;
            curN = new int[digitCount];
            destN = new int[digitCount];
            for (int i = 0; i < digitCount; i++) {
                curN[i] = parseDigit(curS.charAt(i));
                destN[i] = parseDigit(destS.charAt(i));
            }
        } else {
            digitCount = Math.min(t1, t2);
            curN = new int[digitCount];
            destN = new int[digitCount];
            int diff = Math.max(t1, t2) - Math.min(t1, t2);
            for (int i = 0; i < digitCount; i++) {
                // Example: cur 1234, dest 56 gives digitCount 2, curN [3,4] and destN [5,6].
                curN[i] = parseDigit(curS.charAt(i + diff));
                destN[i] = parseDigit(destS.charAt(i));
            }
        }
        this.digitCount = digitCount;
        this.distances = new float[digitCount];
        this.startOffsets = new float[digitCount];
        this.endOffsets = new float[digitCount];
        this.animFrame = 0;

        for (int i = 0; i < digitCount; i++) {
            int curVal = curN[i];
            int destVal = destN[i];
            // The offsets use the middle copy (cells 10-19), so -(v + 10) * digitHeight brings
            // digit v to the top of the view.
            startOffsets[i] = -(curVal + 10) * digitHeight;
            endOffsets[i] = -(destVal + 10) * digitHeight;
            // When descending with curVal < destVal, the column wraps through 0, e.g. 3 to 7 is 10
            // - 7 + 3 = 6 cells: 3,2,1,0,9,8,7. It ends on the first copy's 7, drawn the same as
            // the second.
            if (curNum > destNum) {
                countingUp = true;
                if (curVal < destVal) {
                    // 经过0绕回到相应位置
                    distances[i] = (9 - destVal + curVal + 1) * digitHeight;
                }
                else if (curVal == destVal) {
                    // 相同数字，无需移动
                    distances[i] = 0;
                } else {
                    distances[i] = (destVal - curVal) * digitHeight;
                }
            } else if (curNum == destNum) {
                distances[i] = 0;
            } else {
                // When ascending with curVal > destVal, the column wraps past 9 into the third
                // copy, e.g. 8 to 2 is 10 - 8 + 2 = 4 cells: 8,9,0,1,2.
                countingUp = false;
                if (curVal < destVal) {
                    // 移动到相应位置即可
                    distances[i] = (destVal - curVal) * digitHeight;
                } else if (curVal == destVal) {
                    // 相同数字，无需移动
                    distances[i] = 0;
                } else {
                    // 先滑到0，再滑到推进到相应位置
                    distances[i] = (9 - curVal + destVal + 1) * digitHeight;
                }
            }
        }

        // The view must already have layout params, that is, be attached to a parent.
        // setLayoutParams requests a new layout, so onMeasure picks up the new digitCount.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.setLayoutParams(layoutParams);
        this.invalidate();
    }
    
    private int parseDigit(char digitChar) {
        int n = Character.getNumericValue(digitChar);
        return n;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before the first setNumber nothing is drawn, not even the hint.
        if (0 == digitCount) {
            return;
        }

        if (animFrame >= ANIM_FRAME_COUNT) {
            for (int i = 0; i < digitCount; i++) {
                float x = i * digitWidth ;
                canvas.drawBitmap(digitBitmap, x, this.endOffsets[i], digitPaint);
            }
        } else {
            for (int i = 0; i < digitCount; i++) {
                float x = i * digitWidth;
                // Each frame adds distance/30 in the chosen direction, e.g. 6 cells of 50px move
                // 10px per frame and reach the target at frame 30.
                float offset = this.startOffsets[i] + (countingUp ? 1 : -1)
                        * (Math.abs(this.distances[i]) / (float) ANIM_FRAME_COUNT)
                        * (float) this.animFrame;
                canvas.drawBitmap(digitBitmap, x, offset , digitPaint);
            }
        }
        // The hint sits 4px right of the last column, with its baseline 8px above the bottom edge.
        canvas.drawText(hint, digitWidth * digitCount + 4, getHeight() - 8, hintPaint);
        this.animFrame++;
        // Redrawing continues through frame 30 so that the exact end offsets get drawn once.
        if (this.animFrame <= ANIM_FRAME_COUNT) {
            this.invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = this.measureWidth(widthMeasureSpec);
        int height = this.measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
         
        if(MeasureSpec.EXACTLY != mode){
        	// MeasureSpec.AT_MOST == mode或MeasureSpec.UNSPECIFIED == mode,按我们的实际大小进行显示
        	result = (int) (getPaddingLeft() + getPaddingRight() + this.digitCount * this.digitWidth + hintWidth + 4);
        	
        	if(MeasureSpec.AT_MOST == mode){
        		// AT_MOST caps the content size at the parent's limit; UNSPECIFIED keeps it as
        		// computed.
        		result = Math.min(result,size);
        	}
        } else {
        	result = size;
        }
        
        return result;
    }
    
    private int measureHeight(int measureSpec) {
    	int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
         
        if(MeasureSpec.EXACTLY!=mode){
        	//MeasureSpec.AT_MOST == mode或MeasureSpec.UNSPECIFIED == mode,按我们的实际大小进行显示    	
        	result = (int)(getPaddingTop() + getPaddingBottom() + this.digitHeight);
        	if(MeasureSpec.AT_MOST == mode){
        		result = Math.min(result, size);
        	}
        } else {
        	//match_parent或者给定具体大小如dp时，给定大小是怎样就显示怎样。
        	result = size; 
        }
       
        return result;
    }
}
