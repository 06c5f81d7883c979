/*
 * Fetches help page content from the common helppage path with no parameters. Like the other
 * request classes here, it only fills the URL, URL mode, parameter and deferred hooks of
 * RxBaseRequest.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.CommonHelpPageV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class CommonHelpPageRequest extends RxBaseRequest<CommonHelpPageV1Model> {

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/common/helppage";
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
        return true;
    }
}
