/*
 * Shows the SMS login page in a web view that fills the screen; the title bar is left as the base
 * class sets it. Unlike registration, a submit only shows a waiting dialog and leaves the page
 * open. A login failure shows the message in a toast and closes the page. Closing from the web
 * page ends the activity, and activity results are passed on to the web view.
 */
package com.baidu.iknow.passport.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.common.widgets.dialog.core.WaitingDialog;
import com.baidu.iknow.passport.PassportManager;
import com.baidu.iknow.passport.PassportResources;
import com.baidu.iknow.passport.PassportWebView;
import com.baidu.iknow.passport.response.CloseListener;
import com.baidu.iknow.passport.response.LoginListener;

/**
 * 登录页面
 */
public class SmsLoginActivity extends PassportTitleActivity {

    private WaitingDialog loadingDialog;

    private PassportWebView passportView;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化loadingDialog内容
        loadingDialog = WaitingDialog.create(this, PassportResources.StringRes2.loading_user_info);
        // Non-cancelable, so the dialog stays up until the page closes.
        loadingDialog.setCancelable(false);

        setupViews();
    }

    protected void setupViews() {
        PassportManager.getInstance();
        passportView = new PassportWebView(this);
        // 设置webview占据全部空间
        setContentView(passportView.getWebView());
        // The callbacks are attached before showSmsLogin, which is last in the chain, so the page
        // starts with them in place.
        passportView.initWebView(this);
        passportView.setFinishCallback(new CloseListener() {
            @Override
            public void onClose() {
                SmsLoginActivity.this.finish();
            }
        }).setLoginCallback(new LoginListener() {
            @Override
            public void onSubmit() {
                // Only the dialog is shown here, and the activity stays open after a submit.
                loadingDialog.show();
            }

            @Override
            public void onLoginFailed(int errNo, String msg) {
                Toast.makeText(SmsLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public boolean onForgetPassword() {
                return false;
            }
        }).showSmsLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on so the web view receives results of activities started for it.
        passportView.onActivityResult(requestCode, resultCode, data);
    }
}
