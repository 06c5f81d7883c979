package com.baidu.wallet.api;

/**
 * Hears how a login asked for by the wallet ended.
 */
public interface ILoginBackListener {
    void onSuccess(int resultCode, String token);

    void onFail(int resultCode, String errorMsg);
}
