/*
 * Ties one web view to the page's two callback function names, so native code can answer later
 * with onSuccess or onFailure; both go through LightappWebView.callJs.
 */
package com.baidu.apollon.lightapp;

/**
 * The page's success and failure functions for one native call still on its way.
 */
public class PendingJsCallback {
    private final LightappWebView webView;
    private final String failBackFunId;
    private final String okBackFunId;

    public PendingJsCallback(LightappWebView webView, String failBackFunId, String okBackFunId) {
        this.webView = webView;
        this.failBackFunId = failBackFunId;
        this.okBackFunId = okBackFunId;
    }

    /**
     * With no web view the value is dropped, and callJs ignores a null or empty function name.
     */
    public void onSuccess(String value) {
        if (webView != null) {
            webView.callJs(okBackFunId, value);
        }
    }

    public void onFailure(String value) {
        if (webView != null) {
            webView.callJs(failBackFunId, value);
        }
    }
}
