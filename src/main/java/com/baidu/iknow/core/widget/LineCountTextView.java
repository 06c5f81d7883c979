/*
 * A TextView with the three standard view constructors and no behaviour of its own. getLineCount
 * is TextView's, and it returns 0 until a layout exists, so read it after layout.
 */
package com.baidu.iknow.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Title text view of the question rows (question and expert lists). It shows its text like a
 * plain TextView; getLineCount tells how many lines the text took after layout.
 */
public class LineCountTextView extends TextView {

    public LineCountTextView(Context context) {
        super(context);
    }

    public LineCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineCountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
