package com.baidu.wallet.api;

/**
 * Hears the wallet home tab configuration, or why it could not be had.
 */
public interface IHometabCallBack {
    void onSuccess(String json);

    void onFail(int errCode, String errMsg);
}
