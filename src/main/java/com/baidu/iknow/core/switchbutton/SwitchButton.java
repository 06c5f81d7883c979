/*
 * A CompoundButton that draws its own two-colour background by checked state and takes a minimum
 * size from screen density; checking and clicks are left to CompoundButton.
 */
package com.baidu.iknow.core.switchbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a click toggles the checked state and tells the OnCheckedChangeListener.
 * Green when on, grey when off.
 */
public class SwitchButton extends CompoundButton {

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        StateListDrawable background = new StateListDrawable();
        // The checked entry must come before the empty state set, which matches every state; in
        // the other order the checked colour would never show.
        background.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(Color.rgb(0x3c, 0xb3, 0x71)));
        background.addState(new int[]{}, new ColorDrawable(Color.rgb(0xcc, 0xcc, 0xcc)));
        setBackground(background);
        setClickable(true);
        setFocusable(true);
        // 40 dp wide and half that high: at density 2 that is 80 by 40 pixels.
        int minSize = (int) (getResources().getDisplayMetrics().density * 40);
        setMinWidth(minSize);
        setMinHeight(minSize / 2);
    }
}
