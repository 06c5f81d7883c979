/*
 * Submits a withdrawal of an integer amount with a chosen pay type to the order expertwithdraw
 * endpoint and parses the reply into ExpertWithdrawV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.ExpertWithdrawV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * expertwithdraw
 *
 */
public class ExpertWithdrawRequest extends RxBaseRequest<ExpertWithdrawV1Model> {

    /**
     * Sent exactly as given; no sign or range check is made here, so callers must validate it
     * first.
     */
    private int amount;

    /**
     * Integer code interpreted by the server.
     */
    private int payType;

    public ExpertWithdrawRequest(int amount, int payType) {
        this.amount = amount;
        this.payType = payType;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/order/expertwithdraw";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        // Both values are integers and go through putInt.
        params.putInt("amount", amount);
        params.putInt("payType", payType);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }

}
