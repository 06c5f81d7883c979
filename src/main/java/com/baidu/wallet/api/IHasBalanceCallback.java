package com.baidu.wallet.api;

import java.util.Map;

/**
 * Hears whether the wallet holds a new balance entry; null when it could not be asked.
 */
public interface IHasBalanceCallback {
    void onResult(Map<String, Object> result);
}
