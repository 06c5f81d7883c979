/*
 * Sends the limitFreeAble flag to the user limitfreeableset endpoint and expects a
 * LimitFreeAbleSetV1Model back. The flag is fixed at construction and written once per
 * createParams call.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.LimitFreeAbleSetV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class LimitFreeAbleSetRequest extends RxBaseRequest<LimitFreeAbleSetV1Model> {

    private boolean limitFreeAble;

    public LimitFreeAbleSetRequest(boolean limitFreeAble) {
        this.limitFreeAble = limitFreeAble;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/limitfreeableset";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        // putBoolean keeps the value typed as a boolean; this class does not convert it to a
        // string.
        params.putBoolean("limitFreeAble", limitFreeAble);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
