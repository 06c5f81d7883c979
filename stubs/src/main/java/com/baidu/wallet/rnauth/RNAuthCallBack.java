// Stand-in for the wallet/pay SDK's real-name authentication result callback.
package com.baidu.wallet.rnauth;

public interface RNAuthCallBack {
    void onRNAuthResult(int resultCode, String result);
}
