/*
 * An EditText that scrolls its own text vertically, with a scrollbar. On touch-down over text
 * taller than the box, it asks every ancestor ViewGroup not to intercept, so a drag scrolls the
 * text instead of an enclosing scrolling container.
 */
package com.baidu.iknow.core.widget;

import android.content.Context;
import android.text.Layout;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

public class ScrolledEditTextView extends EditText {

    public ScrolledEditTextView(Context context) {
        super(context);
        init();
    }

    public ScrolledEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(true);
        // ScrollingMovementMethod lets a drag move the text inside the view once its lines exceed
        // the view's height.
        setMovementMethod(new ScrollingMovementMethod());
    }

    public ScrolledEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // INFO: 增加长文区域的可滑动功能
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            // Without a layout or a parent, the default handling applies.
            if (getLayout() == null || getParent() == null) {
                return super.onTouchEvent(event);
            }

            Layout layout = getLayout();

            ViewGroup vg = (ViewGroup) getParent();

            // Only overflowing text claims the gesture. For example, a 500px text layout in a
            // 200px box does; a 150px one does not.
            if (layout.getHeight() > getHeight()) {
                while (true) {
                    vg.requestDisallowInterceptTouchEvent(true);
                    ViewParent vp = vg.getParent();
                    // Stops at the first ancestor that is not a ViewGroup, the top of the view
                    // tree.
                    if (vp instanceof ViewGroup == false) {
                        break;
                    } else {
                        vg = (ViewGroup) vp;
                    }
                }
                // Returning true after the default handling keeps the following move events coming
                // to this view.
                super.onTouchEvent(event);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
