// Stand-in for the pay SDK's init result.
package com.baidu.android.pay;

public interface InitCallBack {
    void onInitResult(int code, String msg);
}
