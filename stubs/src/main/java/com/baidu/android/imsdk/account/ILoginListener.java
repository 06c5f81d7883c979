// Stand-in for the IM SDK's ILoginListener (com.baidu.android.imsdk, not served by Maven Central).
package com.baidu.android.imsdk.account;

public interface ILoginListener {

    void onLoginResult(int resultCode, String msg);

    void onLogoutResult(int resultCode, String msg);
}
