/*
 * Loads the city list from the city citylist path. It takes no input and sends an empty parameter
 * set, so every instance issues the same request.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.CityListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class CityListRequest extends RxBaseRequest<CityListV1Model> {

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/city/citylist";
    }
    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        return params;
    }

    @Override
    public boolean isDeferred() {
        // True here, as for most requests in this package.
        return true;
    }
}
