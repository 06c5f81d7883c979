/*
 * Reports a completed payment for one order to the order userpaysuccess path. The orderId from the
 * constructor is the sole parameter, and the reply is typed as UserPaySuccessV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.UserPaySuccessV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class UserPaySuccessRequest extends RxBaseRequest<UserPaySuccessV1Model> {
    /**
     * Fixed after construction, since there is no setter.
     */
    private String orderId;

    public UserPaySuccessRequest(String orderId) {
        this.orderId = orderId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/order/userpaysuccess";
    }
    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        params.putParam("orderId", orderId);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
