// Stand-in for the pay SDK's polymer pay callback: 0 paid, 1 paying, 2 cancelled, 3 failed.
package com.baidu.android.lbspay;

public interface LBSPayBack {
    void onPayResult(int resultCode, String resultDesc);
}
