/*
 * Fetches one chat audio item by id from the chat getaudio endpoint. It extends StorageFileRequest
 * rather than RxBaseRequest, so it names no response model and the reply is handled by that base
 * class.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.net.StorageFileRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * getaudio
 *
 */
public class ChatAudioRequest extends StorageFileRequest {

    /**
     * Audio id given at construction.
     */
    private String aid;

    public ChatAudioRequest(String aid) {
        this.aid = aid;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/chat/getaudio";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        // The id goes out as the single parameter "aid".
        params.putParam("aid", aid);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }

}
