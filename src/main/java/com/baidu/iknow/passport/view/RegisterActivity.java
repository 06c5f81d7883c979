/*
 * Runs the account registration flow in a web view that fills the screen, with the title bar
 * hidden. When the page submits, a waiting dialog is shown and the manager's current uid and bduss
 * go to the registration handler, if one was set. A login failure shows the message in a toast and
 * closes the page. An inner event handler lives from onCreate to onDestroy and closes the page on
 * each account refresh. Activity results are passed on to the web view.
 */
package com.baidu.iknow.passport.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.common.event.EventHandler;
import com.baidu.common.widgets.dialog.core.WaitingDialog;
import com.baidu.iknow.passport.PassportManager;
import com.baidu.iknow.passport.PassportResources;
import com.baidu.iknow.passport.PassportWebView;
import com.baidu.iknow.passport.event.EventAccountRefresh;
import com.baidu.iknow.passport.response.CloseListener;
import com.baidu.iknow.passport.response.IRegistHandler;
import com.baidu.iknow.passport.response.LoginListener;

/**
 * 注册页面
 */
public class RegisterActivity extends PassportTitleActivity {

    /**
     * The user cannot dismiss it. It is shown on submit and dismissed only on login failure.
     */
    private WaitingDialog loadingDialog;

    private PassportWebView passportView;

    /**
     * Read once from the manager in onCreate. When it is null, a submit only shows the waiting
     * dialog.
     */
    private IRegistHandler registHandler;
    private InnerEventHandler eventHandler;

    /**
     * The extras bundle is empty, so the launch intent carries no parameters.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtras(new Bundle());

        return intent;
    }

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
        loadingDialog.setCancelable(false);

        getIntent().getExtras();
        // Read after the dialog exists and before setupViews, so the submit callback sees the
        // handler.
        registHandler = PassportManager.getInstance().getRegistHandler();

        setupViews();

        // Paired with unregister in onDestroy, so account refresh events reach this page only
        // while the activity exists.
        eventHandler = new InnerEventHandler(RegisterActivity.this);
        eventHandler.register();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventHandler.unregister();
    }

    protected void setupViews() {
        PassportManager.getInstance();
        passportView = new PassportWebView(this);
        // 设置webview占据全部空间
        setContentView(passportView.getWebView());
        setTitleVisible(false);
        // The callbacks are chained after init, and showRegist comes last, so all callbacks are in
        // place before the registration page is shown.
        passportView.initWebView(this);
        passportView.setFinishCallback(new CloseListener() {
            @Override
            public void onClose() {
                RegisterActivity.this.finish();
            }
        }).setLoginCallback(new LoginListener() {
            @Override
            public void onSubmit() {
                loadingDialog.show();
                // The uid and bduss are read from the manager at submit time, not cached, so they
                // reflect whatever session the web flow just set.
                String uid = PassportManager.getInstance().getUid();
                String bduss = PassportManager.getInstance().getBduss();
                if (null != registHandler) {
                    registHandler.login(uid, bduss);
                }
            }

            @Override
            public void onLoginFailed(int errNo, String msg) {
                loadingDialog.dismiss();
                Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public boolean onForgetPassword() {
                return false;
            }
        }).showRegist();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on so the web view receives results of activities started for it.
        passportView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reacts to account refresh events while registered. Whether or not a session exists, the page
     * ends with finish().
     */
    class InnerEventHandler extends EventHandler implements EventAccountRefresh {
        public InnerEventHandler(Context context) {
            super(context);
        }

        @Override
        public void onAccountRefresh(boolean change, boolean hasBlock) {
            // Both branches close the page. When not logged in, the session is also cleared
            // through logout.
            if (PassportManager.getInstance().isLogin()) {
                finish();
            } else {
                // For example, hasBlock true gives "您已经被封禁" and hasBlock false gives "登录失败". The
                // change flag is not used.
                String message = hasBlock ? "您已经被封禁" : "登录失败";

                Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                PassportManager.getInstance().logout();
                finish();
            }
        }
    }
}
