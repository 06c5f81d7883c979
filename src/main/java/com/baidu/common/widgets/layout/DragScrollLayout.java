/*
 * Lets DragLayout pull a ScrollView only when its content is at the top while the finger moves
 * down, or at the bottom while it moves up. Other drag views fall back to the base rule.
 */
package com.baidu.common.widgets.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class DragScrollLayout extends DragLayout {

    public DragScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DragScrollLayout(Context context) {
        super(context);
    }

    @Override
    protected boolean needInterceptTouchEvent(View mDragView, int diffY, MotionEvent ev) {
        boolean inter = false;
        if(mDragView instanceof ScrollView){
            ScrollView scroll = (ScrollView)mDragView;
            View child = scroll.getChildAt(0);
            int childTop = child.getTop();
            int offset = scroll.getScrollY();
            // dragTop is the content's bottom inside the ScrollView's visible frame. Example:
            // content 2000 tall, scrollY 1200 and a ScrollView 800 tall give 800, which means the
            // content is at the bottom.
            int dragTop = child.getBottom() - offset;
            int scrollHeight = scroll.getMeasuredHeight();
            if((childTop == 0 && diffY > 0 && offset == 0)// 如果滑到顶
                || dragTop == scrollHeight && diffY < 0){// 如果滑到底
                return super.needInterceptTouchEvent(mDragView, diffY, ev);
            }
        }else{
            return super.needInterceptTouchEvent(mDragView, diffY, ev);
        }
        // While the content is scrolled part-way, the ScrollView keeps the gesture.
        return inter;
    }

}
