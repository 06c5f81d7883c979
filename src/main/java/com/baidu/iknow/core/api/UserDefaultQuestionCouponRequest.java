/*
 * Requests the user userdefaultquestioncoupon path with no parameters and yields a
 * UserDefaultQuestionCouponV1Model through RxBaseRequest.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.UserDefaultQuestionCouponV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 我要发问-默认选中优惠券
 */
public class UserDefaultQuestionCouponRequest extends RxBaseRequest<UserDefaultQuestionCouponV1Model> {

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/userdefaultquestioncoupon";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    /**
     * Returns an empty RequestParams, as UserCouponRequest and UserCenterRequest do; the class has
     * no fields, so nothing varies between instances.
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
