/*
 * Fetches one order, as an OrderDetailV2Model, from the orderdetail endpoint using the order id
 * given to the constructor.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.OrderDetailV2Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class OrderDetailRequest extends RxBaseRequest<OrderDetailV2Model> {

    private String orderId;

    public OrderDetailRequest(String orderId) {
        this.orderId = orderId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/order/orderdetail";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        // The order id is the only parameter; it is put as a string with no format check.
        params.putParam("orderId", orderId);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
