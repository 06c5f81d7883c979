/*
 * Builds the expert-confirm request for one order. The constructor's order id is its only
 * parameter, it is sent to a path under AppConfig's host, and the reply is typed as
 * ExpertConfirmV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.ExpertConfirmV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class ExpertConfirmRequest extends RxBaseRequest<ExpertConfirmV1Model> {
    private String orderId;

    public ExpertConfirmRequest(String orderId){
        this.orderId = orderId;
    }

    @Override
    protected String getBaseUrl() {
        // The host is read on every call rather than stored, so the URL follows AppConfig's
        // current value.
        return AppConfig.getHost() + "/capi/order/expertconfirm";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams requestParams=new RequestParams();
        requestParams.putParam("orderId",orderId);
        return requestParams ;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }

}
