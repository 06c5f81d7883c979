// Stand-in for the sign-in SDK's (sapi2) listener that a SapiWebView page tells of a finished
// sign-in (login, register, SMS login, social login, profile fill).
package com.baidu.sapi2.shell.listener;

public abstract class AuthorizationListener {
    public abstract void onSuccess();

    public abstract void onFailed(int resultCode, String resultMsg);

    /**
     * The login page's "forgot password" link asks this first; false lets the page open its own
     * reset form.
     */
    public boolean onForgetPwd() {
        return false;
    }
}
