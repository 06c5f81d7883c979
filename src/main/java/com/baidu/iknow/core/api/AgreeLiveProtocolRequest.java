/*
 * Builds a call to the common agreeliveprotocol endpoint with no parameters of its own;
 * RxBaseRequest reads the overridden hooks to form the request and parse the reply into
 * AgreeLiveProtocolV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.AgreeLiveProtocolV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * agreeliveprotocol
 *
 */
public class AgreeLiveProtocolRequest extends RxBaseRequest<AgreeLiveProtocolV1Model> {

    @Override
    protected String getBaseUrl() {
        // The path is appended to whatever host AppConfig.getHost returns when the URL is built.
        return AppConfig.getHost() + "/capi/common/agreeliveprotocol";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        // An empty parameter set, since this endpoint takes no inputs from this class.
        RequestParams params = new RequestParams();
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
