/*
 * Updates the introduction text of an order through the order usereditintroduction path. orderId
 * and introduction are sent as two string parameters, built fresh on each createParams call.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.UserEditIntroductionV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class UserEditIntroductionRequest extends RxBaseRequest<UserEditIntroductionV1Model> {
    private String orderId;
    /**
     * The text is passed through as given; this class applies no length or content limits.
     */
    private String introduction;

    public UserEditIntroductionRequest(String orderId, String introduction) {
        this.orderId = orderId;
        this.introduction = introduction;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/order/usereditintroduction";
    }
    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        params.putParam("orderId", orderId);
        params.putParam("introduction", introduction);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
