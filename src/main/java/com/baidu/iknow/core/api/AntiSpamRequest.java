/*
 * Posts a single key string to the common antispam path and lets RxBaseRequest turn the reply into
 * an AntiSpamV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.AntiSpamV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 反垃圾接口
 */
public class AntiSpamRequest extends RxBaseRequest<AntiSpamV1Model> {

    /**
     * Set once in the constructor and read only by createParams.
     */
    private String key;

    public AntiSpamRequest(String key) {
        this.key = key;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/common/antispam";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("key", key);
        return requestParams;
    }

    /**
     * Returns false, the only class among these requests that does; every other one returns true.
     */
    @Override
    public boolean isDeferred() {
        return false;
    }
}
