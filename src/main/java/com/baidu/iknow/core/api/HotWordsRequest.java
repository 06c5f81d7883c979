/*
 * Fetches the hot words list as a HotWordsV1Model from the topic endpoint; it holds no state, so
 * every instance builds the same URL and parameters.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.HotWordsV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class HotWordsRequest extends RxBaseRequest<HotWordsV1Model> {


    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/topic/hotwords";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        // An empty RequestParams is returned rather than null.
        final RequestParams params = new RequestParams();
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
