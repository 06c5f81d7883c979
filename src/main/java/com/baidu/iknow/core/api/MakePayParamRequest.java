/*
 * Requests payment parameters for an order from the makepayparam endpoint and yields a
 * MakePayParamV1Model. The constructor takes the order id, option key, pay type, the wxInstalled
 * flag and a coupon id, and createParams puts all five under keys named like the fields.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.MakePayParamV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class MakePayParamRequest extends RxBaseRequest<MakePayParamV1Model> {

    private String orderId;
    private String optionKey;
    private int payType;
    private boolean wxInstalled;
    private int couponId;

    /**
     * Nothing is validated here; a couponId of 0 is put into the params like any other value.
     */
    public MakePayParamRequest(String orderId, String optionKey, int payType, boolean wxInstalled, int couponId) {
        this.orderId = orderId;
        this.optionKey = optionKey;
        this.payType = payType;
        this.wxInstalled = wxInstalled;
        this.couponId = couponId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/order/makepayparam";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        params.putParam("orderId", orderId);
        params.putParam("optionKey", optionKey);
        params.putInt("payType", payType);
        // The boolean goes through putBoolean while the two ints use putInt, so each value keeps
        // its Java type at the call.
        params.putBoolean("wxInstalled", wxInstalled);
        params.putInt("couponId", couponId);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
