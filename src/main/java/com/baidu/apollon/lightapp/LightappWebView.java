/*
 * callJs builds a javascript: URL from the function name and argument and loads it, which runs the
 * call in the page currently shown.
 */
package com.baidu.apollon.lightapp;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view a light app runs in; JS callbacks reach the page through it.
 */
public class LightappWebView extends WebView {

    public LightappWebView(Context context) {
        super(context);
    }

    public LightappWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Calls the page's JS function with the given (already quoted) argument. */
    public void callJs(String function, String argument) {
        // A null or empty function name does nothing; the argument is inserted as is, so it must
        // already be a valid JS expression, e.g. callJs("ok", "'x'") loads javascript:ok('x');.
        if (function != null && function.length() > 0) {
            loadUrl("javascript:" + function + "(" + argument + ");");
        }
    }
}
