/*
 * A WebView for WebViewActivity that sets up its own settings, progress bar, URL routing and title
 * and progress callbacks in init. Navigation is routed by scheme: wenka links trigger native
 * sharing, an account refresh or the app navigator, http and https are reloaded in place, and any
 * other scheme is dropped. onPageFinished records the current URL, which later becomes the link in
 * shared content, and toggles the activity's share button. pause and resume build on
 * FixedWebView's mPaused flag, so each reaches the superclass only on a real state change.
 */
package com.baidu.consult.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.R;
import com.baidu.consult.activity.WebViewActivity;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.support.MessageNavigator;
import com.baidu.iknow.core.util.ShareHelper;
import com.baidu.iknow.share.ShareManager;

public class CustomWebView extends FixedWebView implements ShareManager.ShareListener {

    protected WebChromeClient mWebChromeClient;

    protected WebViewClient mWebViewClient;

    /**
     * Set by casting the constructor context, so this view can only be created inside a
     * WebViewActivity; any other context throws ClassCastException in init.
     */
    protected WebViewActivity mWebViewActivity;

    /**
     * URL of the last page that finished loading; it is null until then and serves as the link
     * when a page asks for a native share.
     */
    private String currentUrl;

    private ProgressBar progressBar;

    public CustomWebView(Context context) {
        super(context);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    protected void init(Context context) {
        // In edit mode no cast and no setup run, so layout previews never touch the activity.
        if (this.isInEditMode()) {
            return;
        }

        mWebViewActivity = (WebViewActivity) context;

        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);

        // The progress bar is added before the chrome client exists, so onProgressChanged never
        // sees it null.
        addProgressBar();
        configureSettings();
        initWebViewClient();
        initWebChromeClient();

        removeUnsafeJsInterfaces();
        enableTouchFocus();

        // setWebContentsDebuggingEnabled exists only from API 19, and remote debugging follows the
        // app's debuggable flag.
        if (Build.VERSION.SDK_INT >= 19) {
            setWebContentsDebuggingEnabled(AppEnvironment.isDebuggable());
        }

    }

    private void enableTouchFocus() {
        this.setFocusableInTouchMode(true);
    }

    /**
     * 移除不安全的JS接口
     */
    private void removeUnsafeJsInterfaces() {
        // These two names are interfaces the platform itself injects on those older versions, so
        // newer levels skip the removal.
        if (Build.VERSION.SDK_INT < 19) {
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
    }

    private void addProgressBar() {
        progressBar = (ProgressBar) LayoutInflater.from(getContext())
                .inflate(R.layout.view_webview_loading_progress, this, false);
        addView(progressBar);
    }

    @Override
    public void resume() {
        // mPaused starts true in FixedWebView, so the first resume always reaches super.resume,
        // and later calls reach it only after a pause.
        if (mPaused) {
            super.resume();
        }
    }

    @Override
    public void pause() {
        // Guarded the same way, so pausing an already paused view does nothing.
        if (!mPaused) {
            super.pause();
        }
    }

    /**
     * Builds a javascript: URL that calls a no-argument function on window.wenka_local; for
     * example " refresh " becomes javascript:window.wenka_local.refresh(). Any exception,
     * including one from a null name, is swallowed.
     */
    public void callJsMethod(String jsMethod) {
        try {
            loadUrl("javascript:window.wenka_local." + jsMethod.trim() + "()");
        }
        catch (Exception ex) {

        }
    }

    private void configureSettings() {
        WebSettings settings = getSettings();

        // Zoom controls and the wide viewport are off, and the WebView will not save form
        // passwords.
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        settings.setUseWideViewPort(false);
        settings.setSavePassword(false);

        settings.setLoadsImagesAutomatically(true);
        // JavaScript must be on for callJsMethod's javascript: URLs, but scripts still cannot open
        // windows automatically.
        settings.setJavaScriptEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(false);
    }

    protected void initWebViewClient() {
        WebViewClient webViewClient = new WebViewClient() {
            // Always returns true, so the WebView never navigates on its own: http and https go
            // back through loadUrl, and other schemes that are not wenka are dropped without
            // effect.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Uri uri = Uri.parse(url);

                if (ObjectUtils.safeEquals(uri.getScheme(), "wenka")) {
                    if (ObjectUtils.safeEquals(uri.getPath(), "/shareNative")) {
                        ShareHelper.shareWithImageUrl(mWebViewActivity, uri.getQueryParameter("title"),
                                uri.getQueryParameter("content"), currentUrl, uri.getQueryParameter("img"),
                                CustomWebView.this);
                    }
                    else if (ObjectUtils.safeEquals(uri.getPath(), "/login")) {
                        AccountManager.getInstance().refreshAccount(mWebViewActivity);
                    }
                    else {
                        // Any other wenka path is handed whole to the app navigator.
                        MessageNavigator.openLink(getContext(), url);
                    }
                }
                else if (ObjectUtils.safeEquals(uri.getScheme(), "http") ||
                        ObjectUtils.safeEquals(uri.getScheme(), "https")) {
                    loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onFormResubmission(WebView webView, Message dontResend, Message resend) {

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (ObjectUtils.safeEquals(Uri.parse(url).getPath(), "/capi/wap/livepreviewpage")) {
                    mWebViewActivity.toggleShareBtn(true);
                } else {
                    mWebViewActivity.toggleShareBtn(false);
                }
                // Stored after the toggle, so any share this page triggers uses its URL.
                currentUrl = url;
            }
        };

        setWebViewClient(webViewClient);
        // Kept in the protected field as well, so subclasses can reach the installed client.
        mWebViewClient = webViewClient;
    }

    private void initWebChromeClient() {

        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {

                // Each page title received becomes the activity title.
                mWebViewActivity.setTitle(title);
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                    long estimatedDatabaseSize,
                    long totalQuota,
                    WebStorage.QuotaUpdater quotaUpdater) {

            }

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                    WebStorage.QuotaUpdater quotaUpdater) {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Only exactly 100 hides the bar; any other value, for example 40, shows it at
                // that progress, so a new load brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url,
                    String message,
                    String defaultValue,
                    JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        };

        setWebChromeClient(webChromeClient);
        mWebChromeClient = webChromeClient;
    }

    @Override
    public void onShareComplete() {

    }

    @Override
    public void onShareFail() {

    }
}
