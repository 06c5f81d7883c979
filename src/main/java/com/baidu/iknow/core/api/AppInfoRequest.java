/*
 * Fetches app info from the common appinfo path with no parameters. It only fills in the URL, URL
 * mode, empty parameter set and deferred flag that RxBaseRequest asks for, and the reply is typed
 * as AppInfoV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.AppInfoV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class AppInfoRequest extends RxBaseRequest<AppInfoV1Model> {

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/common/appinfo";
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
        // Returns false, unlike most requests in this package, which return true.
        return false;
    }
}
