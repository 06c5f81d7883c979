/*
 * A ListView that changes its pressed-row selector drawable according to the touched row's
 * position, so the first, last, middle and single rows can each have their own background. Callers
 * pass the four drawable resource ids and a flag through setSelecors first. onInterceptTouchEvent
 * then reads them on each finger-down and calls setSelector before the list handles the touch. The
 * corner setters only store a pixel value in cornerPx.
 */
package com.baidu.common.widgets.dialog.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.baidu.common.helper.AppEnvironment;

public class RoundCornerListView extends ListView {
    
    private int cornerPx;
    
    private int normalSelector;
    private int topSelector;
    private int bottomSelector;
    private int roundSelector;
    private boolean hasTopSelector;

    public RoundCornerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RoundCornerListView(Context context) {
        super(context);
    }
    
    /**
     * 设置圆角的大小
     * @param corner 圆角大小（px）
     */
    public void setCorner(int corner){
        cornerPx = corner;
    }
    
    /**
     * 设置圆角的大小
     * @param dipCorner 圆角大小（dip）
     */
    public void setCorner(float dipCorner){
        // This overload treats the value as dip and converts it with AppEnvironment.dpToPx. An int
        // literal such as 8 picks the pixel overload instead, so pass 8f for dip.
        cornerPx = AppEnvironment.dpToPx(dipCorner);
    }
    
    /**
     * 设置item被点击时到的背景处理
     * @param normal 默认的背景
     * @param top 顶部的背景
     * @param bottom 底部的背景
     * @param round 一项只有一个item的背景
     * @param hastop 为true时第一项使用默认的背景
     */
    public void setSelecors(int normal,int top,int bottom,int round,boolean hastop){
        this.normalSelector = normal;
        this.topSelector = top;
        this.bottomSelector = bottom;
        this.roundSelector = round;
        this.hasTopSelector = hastop;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // This runs only on ACTION_DOWN, ahead of the list's own press handling, so the
            // selector is swapped before the row shows as pressed. pointToPosition maps the touch
            // point to an adapter position.
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());  
            if(position!=INVALID_POSITION) {
                if(position==0){
                    
                    // When hasTopSelector is true, row 0 gets the normal selector even if it is
                    // the only row. Otherwise a one-row list (0 == count - 1) gets the round
                    // selector and longer lists get the top one.
                    if(hasTopSelector){
                        setSelector(normalSelector);
                    }else{
                        if(position==getAdapter().getCount()-1)
                            setSelector(roundSelector);
                        else setSelector(topSelector);
                    }
                }
                else if(position==getAdapter().getCount()-1)
                    setSelector(bottomSelector);
                else setSelector(normalSelector);
                
            }

            break;
        }

        return super.onInterceptTouchEvent(ev);

    }
    
}
