/*
 * WebView base that tracks a paused flag, starting paused; pause only sets the flag, while resume
 * clears it and installs a long-click listener that returns true, which consumes every long press.
 */
package com.baidu.consult.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class FixedWebView extends WebView {

    protected boolean mPaused = true;

    public FixedWebView(Context context) {
        super(context);
    }

    public FixedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void pause() {
        mPaused = true;
    }

    /**
     * 页面重新可见时应该调用该方法
     */
    public void resume() {
        mPaused = false;
        // Each resume creates and installs a fresh listener.
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

}
