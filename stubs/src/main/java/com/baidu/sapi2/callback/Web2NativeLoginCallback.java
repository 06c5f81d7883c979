// Stand-in for the sign-in SDK's (sapi2) callback of taking a web login over into the app.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.Web2NativeLoginResult;

public interface Web2NativeLoginCallback {
    void onStart();

    void onSuccess(Web2NativeLoginResult result);

    void onBdussEmpty(Web2NativeLoginResult result);

    void onBdussExpired(Web2NativeLoginResult result);

    void onFailure(Web2NativeLoginResult result);

    void onFinish();
}
