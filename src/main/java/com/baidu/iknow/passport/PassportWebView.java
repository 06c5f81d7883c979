/*
 * Drives one SapiWebView for the passport pages: login, SMS login, registration, password recovery
 * and social login. Callers set optional listeners through chained setters and then call a show
 * method. That method wraps each listener that is currently non-null in the matching SDK callback
 * and loads the page. Listeners must be set before the show call, because a listener that is still
 * null at that point is never installed. initWebView attaches helper views, and onActivityResult
 * forwards activity results into the SDK.
 */
package com.baidu.iknow.passport;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.baidu.iknow.passport.response.BackListener;
import com.baidu.iknow.passport.response.CloseListener;
import com.baidu.iknow.passport.response.LoginListener;
import com.baidu.iknow.passport.response.SocialTypeListener;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.enums.SocialType;

import java.lang.ref.WeakReference;

public class PassportWebView {

    private Context context;
    /**
     * Created once in the constructor with the context passed in, and never reassigned.
     */
    private SapiWebView webView;

    /**
     * Each of these listeners is optional; while one is null, the show methods skip installing the
     * matching SDK callback.
     */
    private CloseListener finishCallback;

    private LoginListener loginCallback;

    private BackListener backCallback;

    private SocialTypeListener socialLoginCallback;

    public PassportWebView(Context context){
        this.context = context;
        webView = new SapiWebView(this.context);
    }


    /**
     * Returns this so calls can be chained; it only takes effect at the next show call.
     */
    public PassportWebView setLoginCallback(LoginListener listener) {
        loginCallback = listener;
        return this;
    }

    public PassportWebView setFinishCallback(CloseListener listener) {
        this.finishCallback = listener;
        return this;
    }

    public PassportWebView setBackCallback(BackListener listener) {
        this.backCallback = listener;
        return this;
    }

    public PassportWebView setSocialLoginCallback(SocialTypeListener listener) {
        this.socialLoginCallback = listener;
        return this;
    }

    public SapiWebView getWebView(){
        return this.webView;
    }

    /**
     * Uses the context given here for the helper views, not the one stored by the constructor.
     */
    public void initWebView(Context context) {
        WebViewHelper.setupWebView(context, webView);
    }

    /**
     * Call this from the hosting activity's onActivityResult so the SDK can complete
     * authorizations it launched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (webView != null) {
            webView.onAuthorizedResult(requestCode, resultCode, data);
        }
    }

    public void showLogin(){
        if (webView != null) {
            // The wrapper reads the field when the page finishes. Replacing a non-null listener
            // later therefore takes effect, but a listener set only after this call, while the
            // field was null, is never used.
            if (finishCallback != null) {
                webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
                    @Override
                    public void onFinish() {
                        finishCallback.onClose();
                    }
                });
            }
            if (loginCallback != null) {
                // Login success is reported as onSubmit and failure as code plus message. The
                // listener's boolean from onForgetPassword is handed back to the SDK unchanged.
                webView.setAuthorizationListener(new AuthorizationListener() {
                    @Override
                    public void onSuccess() {
                        loginCallback.onSubmit();
                    }

                    @Override
                    public void onFailed(int resultCode, String resultMsg) {
                        loginCallback.onLoginFailed(resultCode, resultMsg);
                    }

                    @Override
                    public boolean onForgetPwd() {
                        return loginCallback.onForgetPassword();
                    }
                });
            }
            if(socialLoginCallback != null) {
                // The SDK posts the user's social login choice to this handler, which converts it
                // into the module's numeric codes.
                webView.setSocialLoginHandler(new SocialLoginHandler(socialLoginCallback));
            }
            webView.loadLogin();
        }
    }

    public void showForgetPwd() {
        if (webView != null) {
            if (finishCallback != null) {
                webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
                    @Override
                    public void onFinish() {
                        finishCallback.onClose();
                    }
                });
            }
            // Only the password recovery and social login pages install a back callback.
            if (backCallback != null) {
                webView.setOnBackCallback(new SapiWebView.OnBackCallback() {
                    @Override
                    public void onBack() {
                        backCallback.onBack();
                    }
                });
            }
            webView.loadForgetPwd();
        }
    }

    public void showRegist() {
        if (webView != null) {
            if (finishCallback != null) {
                webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
                    @Override
                    public void onFinish() {
                        finishCallback.onClose();
                    }
                });
            }
            if (loginCallback != null) {
                // Registration installs no onForgetPwd override, so AuthorizationListener's own
                // behaviour applies for it, unlike login and social login.
                webView.setAuthorizationListener(new AuthorizationListener() {
                    @Override
                    public void onSuccess() {
                        loginCallback.onSubmit();
                    }

                    @Override
                    public void onFailed(int resultCode, String resultMsg) {
                        loginCallback.onLoginFailed(resultCode, resultMsg);
                    }

                });
            }
            webView.loadRegist();
        }
    }

    public void showSmsLogin(){
        if (webView != null) {
            if (finishCallback != null) {
                webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
                    @Override
                    public void onFinish() {
                        finishCallback.onClose();
                    }
                });
            }
            if (loginCallback != null) {
                webView.setAuthorizationListener(new AuthorizationListener() {
                    @Override
                    public void onSuccess() {
                        loginCallback.onSubmit();
                    }

                    @Override
                    public void onFailed(int resultCode, String resultMsg) {
                        loginCallback.onLoginFailed(resultCode, resultMsg);
                    }

                });
            }
            webView.loadSmsLogin();
        }
    }

    public void showSocialLogin(int loginType){
        if (webView != null) {
            if (finishCallback != null) {
                webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
                    @Override
                    public void onFinish() {
                        finishCallback.onClose();
                    }
                });
            }
            if (loginCallback != null) {
                webView.setAuthorizationListener(new AuthorizationListener() {
                    @Override
                    public void onSuccess() {
                        loginCallback.onSubmit();
                    }

                    @Override
                    public void onFailed(int resultCode, String resultMsg) {
                        loginCallback.onLoginFailed(resultCode, resultMsg);
                    }

                    @Override
                    public boolean onForgetPwd() {
                        return loginCallback.onForgetPassword();
                    }
                });
            }
            if (backCallback != null) {
                webView.setOnBackCallback(new SapiWebView.OnBackCallback() {
                    @Override
                    public void onBack() {
                        backCallback.onBack();
                    }
                });
            }

            // Codes 1, 3 and 4 map to QQ, Sina Weibo and Tencent Weibo. Any other code, including
            // 2, which getLoginTypeName names Renren, loads SocialType.UNKNOWN.
            SocialType type = SocialType.UNKNOWN;
            switch (loginType) {
                case 1:
                    type = SocialType.QQ;
                    break;
                case 3:
                    type = SocialType.SINA_WEIBO;
                    break;
                case 4:
                    type = SocialType.TENCENT_WEIBO;
            }
            webView.loadSocialLogin(type);
        }
    }

    /**
     * Holds the listener only weakly, so this handler does not keep it alive. Once the listener is
     * collected, incoming messages are ignored.
     */
    public static class SocialLoginHandler extends Handler {
        private WeakReference<SocialTypeListener> callbackRef;

        public SocialLoginHandler(SocialTypeListener listener) {
            callbackRef = new WeakReference<SocialTypeListener>(listener);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (callbackRef.get() != null) {
                // msg.what carries an SDK social type code, which is converted back to the
                // module's codes. For example, QQ gives 1, Sina Weibo 3, Tencent Weibo 4, and any
                // other type gives 0.
                SocialType type = SocialType.getSocialType(msg.what);
                if (type == SocialType.QQ) {
                    callbackRef.get().onSocialTypeSelected(1);
                } else if (type == SocialType.SINA_WEIBO) {
                    callbackRef.get().onSocialTypeSelected(3);
                } else if (type == SocialType.TENCENT_WEIBO) {
                    callbackRef.get().onSocialTypeSelected(4);
                } else {
                    callbackRef.get().onSocialTypeSelected(0);
                }
            }
        }
    }
}
