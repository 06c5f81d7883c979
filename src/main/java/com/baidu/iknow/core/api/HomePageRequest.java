/*
 * Requests home page data, a HomePageV2Model, for one city; the city id given to the constructor
 * is the only parameter createParams adds.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.HomePageV2Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class HomePageRequest extends RxBaseRequest<HomePageV2Model> {

    private int cityId;

    public HomePageRequest(int cityId) {
        this.cityId = cityId;
    }

    @Override
    protected String getBaseUrl() {
        // The host is read from AppConfig on every call rather than cached, so a host change
        // applies to the next URL built.
        return AppConfig.getHost() + "/capi/home/homepage";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        params.putInt("cityId", cityId);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
