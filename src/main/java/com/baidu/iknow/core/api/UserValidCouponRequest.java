/*
 * Queries the user uservalidcoupon path for one order and coupon type, sending orderId as a string
 * and couponType as an int.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.UserValidCouponV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class UserValidCouponRequest extends RxBaseRequest<UserValidCouponV1Model> {
    private String orderId;
    private int couponType;

    public UserValidCouponRequest(String orderId, int couponType) {
        this.orderId = orderId;
        this.couponType = couponType;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/uservalidcoupon";
    }
    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        params.putParam("orderId", orderId);
        // couponType is sent as an int. The values it may take are not defined here, so callers
        // must pass values the server accepts.
        params.putInt("couponType", couponType);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
