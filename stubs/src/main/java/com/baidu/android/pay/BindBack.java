// Stand-in for the pay SDK's card binding result.
package com.baidu.android.pay;

public interface BindBack {
    void onBindResult(int statusCode, String payDesc);

    boolean isHideLoadingDialog();
}
