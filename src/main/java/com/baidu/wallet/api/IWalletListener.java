/*
 * The wallet uses this one contract to read the host's login state, tokens and data, to ask it to
 * log in with a callback, to open URLs, and to report errors as integer codes.
 */
package com.baidu.wallet.api;

import android.content.Context;

import java.util.Map;

/**
 * What the host app gives the wallet: its login state and data, and the pages it can open.
 */
public interface IWalletListener {
    boolean isLogin();

    void login(ILoginBackListener listener);

    String getLoginToken();

    Map<String, String> getLoginData(String tpl);

    String getLoginStoken(String tpl);

    void onLoginChanaged(Context context, Map map);

    int getLoginType();

    void startPage(String url);

    boolean realizeStartPage();

    void handlerWalletError(int errorCode);
}
