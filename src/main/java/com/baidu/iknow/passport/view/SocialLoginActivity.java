/*
 * Runs a third-party account login, for the type given in EXTRA_SOCIAL_TYPE, inside a web view
 * that fills the screen. It reports the outcome to the caller through the activity result:
 * RESULT_AUTH_SUCCESS on submit, or RESULT_AUTH_FAILURE with the error code and message in extras.
 * The back callback steps back through web history before closing the page. Session cookies are
 * cleared when the activity is destroyed.
 */
package com.baidu.iknow.passport.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;

import com.baidu.iknow.passport.PassportManager;
import com.baidu.iknow.passport.PassportResources;
import com.baidu.iknow.passport.PassportWebView;
import com.baidu.iknow.passport.response.BackListener;
import com.baidu.iknow.passport.response.CloseListener;
import com.baidu.iknow.passport.response.LoginListener;

/**
 * 社交账号登录页面
 */
public class SocialLoginActivity extends PassportTitleActivity {

    /**
     * Intent extra key for the login type. A missing extra reads as 0.
     */
    public static final String EXTRA_SOCIAL_TYPE = "social_type";
    /**
     * Result extra key holding the errNo from a failed login.
     */
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_RESULT_MSG = "result_msg";
    /**
     * Custom result codes returned through setResult; they are distinct from the platform's
     * RESULT_OK and RESULT_CANCELED.
     */
    public static final int RESULT_AUTH_SUCCESS = 1001;
    public static final int RESULT_AUTH_FAILURE = 1002;

    private int socialType;
    private PassportWebView passportView;
    private PassportManager passportManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        socialType = intent.getIntExtra(EXTRA_SOCIAL_TYPE, 0);

        // 没有指定登录类型，不应该进到这里
        if (socialType == 0) {
            finish();
        }

        setupViews();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so session cookies from this login do not stay behind in
        // the shared cookie store.
        CookieManager.getInstance().removeSessionCookie();
        super.onDestroy();
    }

    protected void setupViews() {
        passportManager = PassportManager.getInstance();
        passportView = new PassportWebView(this);

        // 设置webview占据全部空间
        setContentView(passportView.getWebView());

        // 设置标题栏
        setTitleText(getString(PassportResources.StringRes2.sapi_social_start_title,
                PassportManager.getInstance().getLoginTypeName(this, socialType)));

        passportView.initWebView(this);
        passportView.setBackCallback(new BackListener() {
            @Override
            public void onBack() {
                // Back steps through the web view's history first, and finishes only when there is
                // no page to return to.
                if (passportView.getWebView().canGoBack()) {
                    passportView.getWebView().goBack();
                } else {
                    finish();
                }
            }
        }).setFinishCallback(new CloseListener() {
            @Override
            public void onClose() {
                finish();
            }
        }).setLoginCallback(new LoginListener() {
            @Override
            public void onSubmit() {
                // Success carries no data intent, so the caller gets only the result code.
                setResult(RESULT_AUTH_SUCCESS);
                finish();
            }

            @Override
            public void onLoginFailed(int errNo, String msg) {
                Intent data = new Intent();
                // The caller reads these through EXTRA_RESULT_CODE and EXTRA_RESULT_MSG on a
                // RESULT_AUTH_FAILURE result.
                data.putExtra(EXTRA_RESULT_CODE, errNo);
                data.putExtra(EXTRA_RESULT_MSG, msg);
                setResult(RESULT_AUTH_FAILURE, data);
                finish();
            }

            @Override
            public boolean onForgetPassword() {
                return false;
            }
        }).showSocialLogin(socialType);
    }

    /**
     * 处理点击 返回键
     */
    @Override
    public void onLeftButtonClicked(View view) {
        // When a focused view has a window token, the soft keyboard is hidden and the page closes
        // directly. Otherwise the base class handles the click.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            finish();
        } else {
            super.onLeftButtonClicked(view);
        }
    }
}
