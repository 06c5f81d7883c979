/*
 * Requests launch data as a LaunchV1Model from the common launch endpoint; with no fields, every
 * instance builds identical parameters.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.LaunchV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class LaunchRequest extends RxBaseRequest<LaunchV1Model> {


    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/common/launch";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        // The parameter object stays empty but is still a new instance on each call.
        final RequestParams params = new RequestParams();
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
