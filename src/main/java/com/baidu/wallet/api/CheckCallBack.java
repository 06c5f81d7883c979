package com.baidu.wallet.api;

/**
 * Hears the result of a pay password check.
 */
public interface CheckCallBack {
    void onCheckResult(int result, String msg);
}
