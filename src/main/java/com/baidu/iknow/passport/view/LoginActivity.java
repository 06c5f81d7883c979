/*
 * Runs the login flow on a PassportWebView login page. A submit from the page, or a social login
 * that returns result 1001, reads the uid and BDUSS from PassportManager, shows a non-cancelable
 * waiting dialog and hands them, with the chosen social type, to the registered ILoginHandler. The
 * activity then waits for an EventAccountRefresh broadcast. If the user is logged in it closes
 * after 100 ms; otherwise it shows a toast, logs out and closes. The event handler is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.baidu.iknow.passport.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.common.event.EventHandler;
import com.baidu.common.widgets.dialog.core.WaitingDialog;
import com.baidu.iknow.passport.PassportManager;
import com.baidu.iknow.passport.PassportResources.StringRes2;
import com.baidu.iknow.passport.PassportWebView;
import com.baidu.iknow.passport.event.EventAccountRefresh;
import com.baidu.iknow.passport.response.CloseListener;
import com.baidu.iknow.passport.response.ILoginHandler;
import com.baidu.iknow.passport.response.LoginListener;
import com.baidu.iknow.passport.response.SocialTypeListener;

public class LoginActivity extends PassportTitleActivity {
    public static final int INPUT_TYPE_NORMAL = 1;
    public static final int INPUT_TYPE_WITHOUT_ALL = 3;
    private PassportWebView layout;
    private PassportManager accountManager;
    private LoginListener loginListener;
    private ILoginHandler loginHandler;
    private WaitingDialog loadingDialog;
    private InnerEventHandler eventHandler;
    /**
     * Intent extra key for the login type; createIntent stores INPUT_TYPE_NORMAL under it.
     */
    public static final String LOGIN_TYPE = "type";
    int loginType = 1;
    /**
     * Social type passed to the login handler. It is set when the user picks a social login and
     * reset to 0 whenever that social login does not return 1001.
     */
    private int socialType = 0;

    public static Intent createIntent(final Context context) {
        final Intent ii = new Intent(context, LoginActivity.class);
        ii.putExtra(LOGIN_TYPE, INPUT_TYPE_NORMAL);
        return ii;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The waiting dialog is dismissed here so it does not outlive the activity.
        loadingDialog.dismiss();
        // Unregistering stops account-refresh broadcasts from reaching this destroyed activity.
        eventHandler.unregister();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = PassportManager.getInstance();
        layout = new PassportWebView(this);
        setContentView(layout.getWebView());
        setTitleVisible(false);
        loadingDialog =
            WaitingDialog.create(this, StringRes2.loading_user_info);
        // The user cannot dismiss the dialog while a login is pending. Only a failure, forget
        // password or an account refresh closes it.
        loadingDialog.setCancelable(false);
        // The handler may be null; onSubmit then shows the dialog but makes no login call.
        loginHandler = PassportManager.getInstance().getLoginHandler();
        // Reads the same key as LOGIN_TYPE, defaulting to 1 (INPUT_TYPE_NORMAL) when the extra is
        // absent.
        loginType = getIntent().getIntExtra("type", 1);
        setupViews();
        eventHandler = new InnerEventHandler(this);
        eventHandler.register();
    }


    protected void setupViews() {
        layout.initWebView(this);
        loginListener = new LoginListener() {
            @Override
            public void onSubmit() {
                // The uid and BDUSS come from PassportManager at submit time, not from the page
                // itself.
                final String uid = PassportManager.getInstance().getUid();
                final String bduss = PassportManager.getInstance().getBduss();
                loadingDialog.show();
                if (loginHandler != null) {
                    loginHandler.login(uid, bduss, socialType);
                }
                
            }

            @Override
            public void onLoginFailed(final int errorCode, 
                                      final String errorMsg) {
                loadingDialog.dismiss();
                Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_SHORT)
                    .show();
            }

            @Override
            public boolean onForgetPassword() {
                // The dialog is dismissed before the forgot-password page opens. Returning true
                // tells the page the click was handled.
                loadingDialog.dismiss();
                final Intent intent =
                    new Intent(LoginActivity.this, ForgetPwdActivity.class);
                LoginActivity.this.startActivity(intent);
                return true;
            }
        };
        layout.setFinishCallback(new CloseListener() {
            @Override
            public void onClose() {
                LoginActivity.this.finish();
            }
        }).setLoginCallback(loginListener).setSocialLoginCallback(
            new SocialTypeListener() {
                @Override
                public void onSocialTypeSelected(final int socialType) {
                    final Intent i = new Intent(LoginActivity.this,
                        SocialLoginActivity.class);
                    // Stored on the activity so the later onSubmit reports which social type
                    // logged in.
                    LoginActivity.this.socialType = socialType;
                    i.putExtra("social_type", 
                        LoginActivity.this.socialType);
                    // Request code 1001 is the one onActivityResult matches.
                    LoginActivity.this.startActivityForResult(i, 1001);
                }
            });
        
        layout.showLogin();
    }

    @Override
    protected void onActivityResult(final int requestCode, 
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the web layout first, whatever the request code.
        layout.onActivityResult(requestCode, resultCode, data);
        // Trace for request 1001: result 1001 calls onSubmit; result 1002 reports failure with
        // "result_code" (default 0) and "result_msg"; any other result, such as the user backing
        // out, silently resets socialType to 0.
        if (requestCode == 1001) {
            if (resultCode == 1001) {
                loginListener.onSubmit();
            } else {
                if (resultCode == 1002) {
                    loginListener.onLoginFailed(data.getIntExtra("result_code", 0),
                        data.getStringExtra("result_msg"));
                }
                socialType = 0;
            }
        }
    }

    /**
     * Receives EventAccountRefresh broadcasts once register is called in onCreate.
     */
    class InnerEventHandler extends EventHandler
        implements EventAccountRefresh {
        public InnerEventHandler(final Context context) {
            super(context);
        }

        @Override
        public void onAccountRefresh(final boolean changeUser,
                                     final boolean hasBlock) {
            // Login state decides the outcome; hasBlock only changes the failure message and
            // changeUser is not read.
            if (PassportManager.getInstance().isLogin()) {
                // After a 100 ms delay, the dialog dismissal and finish are run through
                // runOnUiThread because they touch the UI.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                LoginActivity.this.finish();
                            }
                        });
                    }
                }, 100L);
            } else {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String errorMsg = "登录失败";
                        // A blocked account gets its own message instead of the generic login
                        // failure.
                        if (hasBlock) {
                            errorMsg = "您已经被封禁";
                        }
                        Toast.makeText(LoginActivity.this, errorMsg, 
                            Toast.LENGTH_SHORT).show();
                        // Logs out before finishing, so a failed refresh does not leave the user
                        // in a logged-in state.
                        PassportManager.getInstance().logout();
                        LoginActivity.this.finish();
                    }
                });
            }
        }
    }
}
