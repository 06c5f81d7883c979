/*
 * Requests the user usercoupon path with no parameters of its own; RxBaseRequest maps the reply to
 * a UserCouponV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.UserCouponV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 优惠券
 */
public class UserCouponRequest extends RxBaseRequest<UserCouponV1Model> {

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/usercoupon";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    /**
     * A fresh, empty RequestParams is returned on each call; there is no constructor state to add.
     */
    @Override
    protected RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        return requestParams;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
