/*
 * Posts to the order expertaccept path for one order, sending the orderId and an optionStr that
 * the caller produces and this class passes through unchanged.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.ExpertAcceptV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class ExpertAcceptRequest extends RxBaseRequest<ExpertAcceptV1Model> {
    private String orderId;
    /**
     * Sent as one string; any structure inside it is built by the caller, and this class does not
     * parse it.
     */
    private String optionStr;

    public ExpertAcceptRequest(String orderId, String optionStr) {
        this.orderId = orderId;
        this.optionStr = optionStr;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/order/expertaccept";
    }
    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        params.putParam("orderId", orderId);
        params.putParam("optionStr", optionStr);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
