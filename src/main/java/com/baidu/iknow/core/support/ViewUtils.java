/*
 * Typed view lookup, and enlargement of a view's touch area by installing a TouchDelegate on its
 * parent.
 */
package com.baidu.iknow.core.support;

import android.app.Activity;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class ViewUtils
{
    public static <V extends View> V findView(Activity activity, int id)
    {
        // Unchecked cast: a wrong type fails with ClassCastException where the result is assigned.
        return (V) activity.findViewById(id);
    }

    public static <V extends View> V findView(View view, int id)
    {
        return (V) view.findViewById(id);
    }

    public static void expandTouchArea(View view, int amount)
    {
        expandTouchAreaEdges(view, amount, amount, amount, amount);
    }

    public static void expandTouchAreaEdges(final View view, final int top, final int bottom, final int left,
            final int right)
    {
        // Posting to the parent defers the work until after layout, so getHitRect returns real
        // bounds in parent coordinates.
        View parent = (View) view.getParent();
        parent.post(new Runnable()
        {
            @Override
            public void run()
            {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                TouchDelegate delegate = new TouchDelegate(bounds, view);

                // A parent holds only one TouchDelegate, so expanding a second child of the same
                // parent replaces the first one's delegate.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(delegate);
                }
            }
        });
    }
}
