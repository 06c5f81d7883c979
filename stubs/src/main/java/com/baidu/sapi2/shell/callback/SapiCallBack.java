// Stand-in for the sign-in SDK's (sapi2) callback of account service calls such as relogin.
package com.baidu.sapi2.shell.callback;

public interface SapiCallBack<R> {
    void onSuccess(R response);

    void onNetworkFailed();

    void onSystemError(int errorCode);
}
