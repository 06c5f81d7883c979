/*
 * Deletes a video by sending its videoId to the user delvideo path, and types the reply as
 * DelVideoV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.DelVideoV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class DelVideoRequest extends RxBaseRequest<DelVideoV1Model> {
    /**
     * Only input; it is read each time createParams builds parameters.
     */
    private String videoId;

    public DelVideoRequest(String videoId) {
        this.videoId = videoId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/delvideo";
    }
    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        params.putParam("videoId", videoId);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
