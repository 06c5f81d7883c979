// Stand-in for the IM SDK's LoginManager (com.baidu.android.imsdk, not served by Maven Central):
// holds the IM login state and user.
package com.baidu.android.imsdk.account;

import android.content.Context;

public final class LoginManager {

    public enum LoginState {
        NOT_LOGIN, LOGINING, LOGINED
    }

    private static final LoginManager INSTANCE = new LoginManager();

    private volatile LoginState state = LoginState.NOT_LOGIN;
    private volatile String uid;

    private LoginManager() {
    }

    public static LoginManager getInstance(Context context) {
        return INSTANCE;
    }

    public LoginState getCurrentState() {
        return state;
    }

    public void setCurrentState(LoginState state) {
        this.state = state;
        if (state == LoginState.NOT_LOGIN) {
            uid = null;
        }
    }

    public String getUid() {
        return state == LoginState.LOGINED ? uid : null;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
