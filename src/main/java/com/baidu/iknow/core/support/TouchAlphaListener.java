/*
 * Dims a touched view to half opacity on press and restores full opacity on release or cancel.
 */
package com.baidu.iknow.core.support;

import android.view.MotionEvent;
import android.view.View;

public class TouchAlphaListener implements View.OnTouchListener
{
    public static final TouchAlphaListener INSTANCE = new TouchAlphaListener();

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                v.setAlpha(1f);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
