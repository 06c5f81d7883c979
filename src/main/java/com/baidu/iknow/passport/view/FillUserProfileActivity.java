/*
 * Shows the profile-completion web page for the BDUSS passed in the launch intent. onCreate builds
 * a PassportWebView, installs its web view as content through the base class, reads the extra, and
 * only then calls setupViews, which attaches back, finish and authorization callbacks before
 * loading the page. Back steps through web history before closing. Success shows a toast and
 * closes; failure shows the message with its error number and leaves the page open.
 */
package com.baidu.iknow.passport.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.iknow.passport.PassportManager;
import com.baidu.iknow.passport.PassportResources.StringRes2;
import com.baidu.iknow.passport.PassportWebView;
import com.baidu.iknow.passport.WebViewHelper;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;

/**
 * 补全用户信息页.
 */
public class FillUserProfileActivity extends PassportTitleActivity {
    /**
     * Intent extra key under which callers pass the BDUSS string this page loads with.
     */
    public static final String EXTRA_BDUSS = "EXTRA_BDUSS";
    private SapiWebView webView;
    private PassportManager accountManager;
    private String bduss;
    private PassportWebView layout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = PassportManager.getInstance();
        layout = new PassportWebView(this);
        setContentView(layout.getWebView());
        // Must be read before setupViews, which checks it for emptiness and passes it to the page
        // load.
        bduss = getIntent().getStringExtra(EXTRA_BDUSS);
        setupViews();
    }

    protected void setupViews() {
        setTitleText(StringRes2.account_info_fill);

        if (TextUtils.isEmpty(bduss)) {
            Toast.makeText(this, "参数错误，无法补全信息", Toast.LENGTH_SHORT).show();
            finish();
        }

        webView = layout.getWebView();
        WebViewHelper.setupWebView(this, webView);
        webView.setOnBackCallback(new SapiWebView.OnBackCallback() {
            @Override
            public void onBack() {
                // The page's own back request uses the same history-first rule as goBackOrFinish.
                goBackOrFinish();
            }
        });
        webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public void onFinish() {
                FillUserProfileActivity.this.finish();
            }
        });
        webView.setAuthorizationListener(new AuthorizationListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(FillUserProfileActivity.this, "信息补全成功", Toast.LENGTH_SHORT).show();
                FillUserProfileActivity.this.finish();
            }

            @Override
            public void onFailed(final int errorNo, final String errorMsg) {
                // Message and number are joined as "%s(%d)", so errorMsg "msg" with errorNo 3 is
                // shown as "msg(3)".
                Toast.makeText(FillUserProfileActivity.this,
                        String.format("%s(%d)", errorMsg, errorNo), Toast.LENGTH_SHORT).show();
            }
        });
        webView.loadFillUProfile(bduss, false);
    }

    /**
     * Steps back one entry in the web view's history when there is one; the activity closes only
     * once no history is left.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
