/*
 * Requests the user usercenter path with no parameters of its own, and RxBaseRequest maps the
 * reply to a UserCenterV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.UserCenterV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 我的信息
 */
public class UserCenterRequest extends RxBaseRequest<UserCenterV1Model> {

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/usercenter";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    /**
     * Returns an empty RequestParams rather than null, so the request carries no fields of its
     * own.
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
