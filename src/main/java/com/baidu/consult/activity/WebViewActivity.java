/*
 * Shows a single http or https page in a CustomWebView under the title bar. The url field must be
 * set before onCreate. An empty url or any other scheme shows a toast and closes the screen. On
 * creation and on each resume, finishLoading adds an app-version cookie for the page host and runs
 * the account web login. Lifecycle changes are passed to the page as JavaScript calls. The share
 * button stays hidden until toggleShareBtn shows it, and tapping it asks the page to start
 * sharing.
 */
package com.baidu.consult.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.R;
import com.baidu.consult.widget.CustomWebView;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.sapi2.SapiAccountManager;

public class WebViewActivity extends KsTitleActivity {

    String url;
    private CustomWebView webView;
    private ImageView shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        if (TextUtils.isEmpty(url)) {
            showToast("页面加载链接错误");
            finish();
        } else {
            Uri uri = Uri.parse(url);
            // The scheme comparison is exact, so only lowercase "http" or "https" passes.
            if (!ObjectUtils.safeEquals(uri.getScheme(), "http")
                    && !ObjectUtils.safeEquals(uri.getScheme(), "https")) {
                showToast("页面加载链接错误");
                finish();
            } else {
                shareButton = mTitleBar.addRightImageBtn(R.drawable.share1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.callJsMethod("startShareInWenka");
                    }
                });
                shareButton.setVisibility(View.GONE);
                // Sets the cookie before loadUrl, so the first request to the host already carries
                // the version.
                finishLoading();
                webView = (CustomWebView) findViewById(R.id.custom_webview);
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        finishLoading();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        webView.callJsMethod("activityOnRestart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // webView stays null when onCreate rejected the url.
        if (webView == null) {
            return;
        }
        webView.callJsMethod("activityOnStop");
        CommonUtils.hideKeyboardForView(this, webView);
    }

    /**
     * Scopes the APP_VERSION cookie to the url's host. On API 21 and above, flush writes it to
     * storage at once.
     */
    private void finishLoading() {
        if (!TextUtils.isEmpty(url)) {
            // 在cookie里加上版本号
            Uri uri = Uri.parse(url);
            CookieManager manager = CookieManager.getInstance();
            manager.setCookie(uri.getHost(), "APP_VERSION=android_" + AppEnvironment.getVersionName());
            if (Build.VERSION.SDK_INT >= 21) {
                manager.flush();
            }
        }
        SapiAccountManager.getInstance().getAccountService().webLogin(this);
    }
    @Override
    public void onBackPressed() {
        // Steps back through the page history first, and leaves the screen only when there is no
        // history.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Closes the activity first, then destroys the web view 100 ms later on its own message
        // queue. It is skipped when the url was rejected and webView is null.
        super.finish();

        if (webView == null) {
            return;
        }
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.destroy();
            }
        }, 100);
    }

    /**
     * A String argument selects this overload, which writes to the title bar.
     */
    public void setTitle(String title) {
        mTitleBar.setTitle(title);
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button takes no space in the title bar.
     */
    public void toggleShareBtn(boolean isShow) {
        if (isShow) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }
}
