// Stand-in for the pay SDK's pay result (0 paid, 1 paying, 2 cancelled, 3 failed).
package com.baidu.android.pay;

public interface PayCallBack {
    void onPayResult(int stateCode, String payDesc);

    boolean isHideLoadingDialog();
}
