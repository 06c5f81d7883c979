/*
 * Shows the forgot-password web page under the shared title bar. setupViews creates the
 * PassportWebView, installs its web view as content, initialises it, then chains back and close
 * callbacks before showForgetPwd loads the page.
 */
package com.baidu.iknow.passport.view;

import android.os.Bundle;
import android.view.View;

import com.baidu.iknow.passport.PassportManager;
import com.baidu.iknow.passport.PassportResources.StringRes2;
import com.baidu.iknow.passport.PassportWebView;
import com.baidu.iknow.passport.response.BackListener;
import com.baidu.iknow.passport.response.CloseListener;

/**
 * 忘记密码页.
 */
public class ForgetPwdActivity extends PassportTitleActivity {
    private PassportWebView layout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    protected void setupViews() {
        final PassportManager manager = PassportManager.getInstance();
        layout = new PassportWebView(this);
        setContentView(layout.getWebView());
        setTitleText(StringRes2.sapi_forget_password_title);
        layout.initWebView(this);
        // Back from the page steps through web history and closes the activity only when none
        // remains.
        layout.setBackCallback(new BackListener() {
            @Override
            public void onBack() {
                if (layout.getWebView().canGoBack()) {
                    layout.getWebView().goBack();
                } else {
                    ForgetPwdActivity.this.finish();
                }
            }
        }).setFinishCallback(new CloseListener() {
            @Override
            public void onClose() {
                ForgetPwdActivity.this.finish();
            }
        }).showForgetPwd();
    }

    /**
     * The title bar's left button applies the same history-first rule, instead of the base class
     * behaviour of finishing at once.
     */
    @Override
    public void onLeftButtonClicked(final View v) {
        if (layout.getWebView().canGoBack()) {
            layout.getWebView().goBack();
        } else {
            finish();
        }
    }
}
