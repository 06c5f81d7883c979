/*
 * Sends one videoId to the user videocount path and reads the reply as VideoCountV1Model. The
 * class has the same single-id shape as DelVideoRequest and differs only in path and model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.VideoCountV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class VideoCountRequest extends RxBaseRequest<VideoCountV1Model> {
    /**
     * Set in the constructor and read each time createParams runs.
     */
    private String videoId;

    public VideoCountRequest(String videoId) {
        this.videoId = videoId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/videocount";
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
