/*
 * Sends one roomId to the livemanage startlive path and yields a StartLiveV1Model through
 * RxBaseRequest.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.StartLiveV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 板块-原声直播间-开始直播
 */
public class StartLiveRequest extends RxBaseRequest<StartLiveV1Model> {

    private String roomId;

    /**
     * The id is kept as given and read only by createParams.
     */
    public StartLiveRequest(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/livemanage/startlive";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    /**
     * Builds the same single roomId parameter as StopLiveRoomRequest and RoomInfoRequest; only the
     * path tells these calls apart.
     */
    @Override
    protected RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("roomId", roomId);
        return requestParams;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
