package com.baidu.common.widgets.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.common.helper.LogUtils2;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class HybridWebView extends WebView {

    public interface ActionListener {
        public void onAction(String actionName, JSONObject actionParams, JsCallback jsCallback);
    }

    /**
     * Pairs the callback id sent by the page with this view, for a listener's use.
     */
    public static class JsCallback {
        private String callbackId;
        private WebView webView;

        private JsCallback(String callbackId, WebView webView) {
            this.webView = webView;
            // Missing or empty ids are stored as "void"; a URL without __callback__ reaches here
            // with null.
            if (TextUtils.isEmpty(callbackId)) {
                this.callbackId = "void";
            } else {
                this.callbackId = callbackId;
            }
        }
    }

    /**
     * Every listener receives every action, in the order it was added.
     */
    private List<ActionListener> actionListeners = new ArrayList<ActionListener>();
    private PageStatusListener pageStatusListener;

    public HybridWebView(Context context) {
        super(context);
        initialize();
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public HybridWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    @Override
    @Deprecated
    public void setWebViewClient(WebViewClient client) {
        LogUtils2.logWarning(HybridWebView.class.getSimpleName(), "Cannot set WebViewClient on a HybridWebView");
    }

    @Override
    @Deprecated
    public void addJavascriptInterface(Object object, String name) {
        LogUtils2.logWarning(HybridWebView.class.getSimpleName(), "Cannot add JavascriptInterface on a HybridWebView");
    }

    public void addActionListener(ActionListener actionListener) {
        actionListeners.add(actionListener);
    }

    public void setPageStatusListener(PageStatusListener pageStatusListener) {
        this.pageStatusListener = pageStatusListener;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initialize() {
        setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
        getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(android.view.View.LAYER_TYPE_SOFTWARE, null);
        }
        super.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("iknowhybrid://")) {
                    String passedString = url.substring("iknowhybrid://".length());
                    String actionName = passedString.indexOf("?") >= 0 ? passedString.substring(0, passedString.indexOf("?")) : passedString;
                    // Query pairs are decoded as UTF-8; if a name appears twice, the last value
                    // wins, because JSONObject.put replaces the earlier one.
                    List<NameValuePair> actionParams = URLEncodedUtils.parse(URI.create(url), "UTF-8");
                    // 默认为null, 标示不需要回调
                    String callbackId = null;
                    JSONObject paramsObject = new JSONObject();
                    for (NameValuePair pair : actionParams) {
                        if (pair.getName().equals("__callback__")) {
                            callbackId = pair.getValue();
                        } else {
                            try {
                                paramsObject.put(pair.getName(), pair.getValue());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Each listener gets its own JsCallback, all built from the same id.
                    for (ActionListener actionListener : actionListeners) {
                        actionListener
                                .onAction(actionName, paramsObject, new JsCallback(callbackId, HybridWebView.this));
                    }
                    // Returning true stops the WebView from loading the custom-scheme URL.
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pageStatusListener != null) {
                    pageStatusListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (pageStatusListener != null) {
                    pageStatusListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Errors are only forwarded to the listener; the superclass handler is not called
                // here.
                if (pageStatusListener != null) {
                    pageStatusListener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
    }

    public interface PageStatusListener {
        public void onPageStarted(WebView view, String url, Bitmap favicon);
        public void onPageFinished(WebView view, String url);
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }
}
