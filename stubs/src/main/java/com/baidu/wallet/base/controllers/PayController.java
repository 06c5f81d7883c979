// Stand-in for the wallet/pay SDK's pay result screen: keeps the last successful pay's content.
package com.baidu.wallet.base.controllers;

import android.content.Context;

import com.baidu.wallet.paysdk.payresult.datamodel.PayResultContent;

public final class PayController {
    private static final PayController INSTANCE = new PayController();
    private PayResultContent lastResult;

    private PayController() {
    }

    public static PayController getInstance() {
        return INSTANCE;
    }

    public void paySucess(Context context, PayResultContent content, boolean fromRemote, int from) {
        lastResult = content;
    }

    public PayResultContent getLastResult() {
        return lastResult;
    }
}
