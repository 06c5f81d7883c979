// Stand-in for the pay SDK's scan code result.
package com.baidu.android.pay;

public interface ScanCodeCallBack {
    void onSuccess(String payCode);

    void onCancel();
}
